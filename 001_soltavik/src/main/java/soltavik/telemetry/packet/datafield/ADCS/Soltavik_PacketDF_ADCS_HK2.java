/*
 * Decodes an ADCS sensor byte block into gyro, accelerometer, magnetometer and bridge readings,
 * and appends each to TMDataValueList with a numeric id in the data constructor. The gyro
 * conversions read the static ADCS_BOARD_TEMP, which the HK1 decoder overwrites each time it is
 * built. Gyro results therefore depend on which HK1 packet was decoded last. That value is shared
 * by every instance of this class.
 */
package soltavik.telemetry.packet.datafield.ADCS;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

public final class Soltavik_PacketDF_ADCS_HK2 extends Soltavik_TCTMPacketDatafield implements Serializable{
	/**
	 * Written by HK1's data constructor. It is read only when the getters run, so a later change
	 * does not alter values already stored in TMDataValueList.
	 */
	public static double ADCS_BOARD_TEMP = 0.0;
	
	public Soltavik_PacketDF_ADCS_HK2(){
		super();
	}
	
	public Soltavik_PacketDF_ADCS_HK2(byte[] data){
		super(data);
		
		this.TMDataValueList.add(new Soltavik_TMDataValue(137, this.getGyroSensor_X()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(138, this.getGyroSensor_45X()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(139, this.getGyroSensor_Y()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(140, this.getGyroSensor_45Y()));		
		this.TMDataValueList.add(new Soltavik_TMDataValue(133, this.getGyroSensor_Z()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(134, this.getGyroSensor_45Z()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(141, this.getAcceleration_X()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(142, this.getAcceleration_Y()));		
		this.TMDataValueList.add(new Soltavik_TMDataValue(143, this.getAcceleration_Z()));		
		this.TMDataValueList.add(new Soltavik_TMDataValue(144, this.getMagnetic_X()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(145, this.getMagnetic_Y()));		
	  this.TMDataValueList.add(new Soltavik_TMDataValue(146, this.getMagnetic_Z()));
	  this.TMDataValueList.add(new Soltavik_TMDataValue(129, this.getBridge_1_Voltage()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(130, this.getBridge_2_Voltage()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(131, this.getBridge_1_Current()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(132, this.getBridge_2_Current()));
	}

	public double getGyroSensor_X(){
		// Temperature-compensated gain and offset applied to the 2-byte raw count; the plain
		// variant divides the count by 4.5, the 45 variant reads the next word and does not.
		return (-0.0054*ADCS_BOARD_TEMP+3.2684)*(getLong(0,2)/4.5) + 16.721*ADCS_BOARD_TEMP - 7495.0;
	}
	
	public double getGyroSensor_45X(){
		// At ADCS_BOARD_TEMP 25.0 the gain is -0.0054*25+3.2684 = 3.1334 and the offset is
		// 418.025-7495 = -7076.975. A raw word of 2000 then gives 6266.8-7076.975 = -810.175.
		return (-0.0054*ADCS_BOARD_TEMP+3.2684)*getLong(2,2) + 16.721*ADCS_BOARD_TEMP - 7495.0;
	}
	
	public double getGyroSensor_Y(){
		// Dividing the long count by the double 4.5 is floating-point division, so no fraction is
		// lost. For example, raw 9000 becomes 2000.0 before the gain is applied.
		return (-0.0047*ADCS_BOARD_TEMP+3.187)*(getLong(4,2)/4.5) + 15.811*ADCS_BOARD_TEMP - 7210.0;
	}
	
	public double getGyroSensor_45Y(){
		return (-0.0047*ADCS_BOARD_TEMP+3.187)*getLong(6,2) + 15.811*ADCS_BOARD_TEMP - 7210.0;
	}
	
	public double getGyroSensor_Z(){
		return (-0.0048*ADCS_BOARD_TEMP+3.385)*(getLong(8,2)/4.5) + 11.048*ADCS_BOARD_TEMP - 7433.0;
	}
	
	public double getGyroSensor_45Z(){
		return (-0.0048*ADCS_BOARD_TEMP+3.385)*getLong(10,2) + 11.048*ADCS_BOARD_TEMP - 7433.0;
	}
	
	public double getAcceleration_X(){
		// Dividing by 8200.0 keeps the fraction. Raw 8200 gives 1.0 and raw 4100 gives 0.5.
		return this.getLong(12,2)/8200.0;
	}
	
	public double getAcceleration_Y(){
		return this.getLong(14,2)/8200.0;
	}
	
	public double getAcceleration_Z(){
		return this.getLong(16,2)/8200.0;
	}
	
	public double getMagnetic_X(){
		// The magnetometer words are read with getLongRev instead of the getLong used elsewhere.
		// Each axis has its own offset and gain, so raw 1000 gives 3120+806.9 = 3926.9 here.
		return 3120+ (double)(this.getLongRev(18,2))*0.8069;
	}
	
	public double getMagnetic_Y(){
		return 434+ (double)(this.getLongRev(20,2))*0.8016;
	}
	
	public double getMagnetic_Z(){
		return 3035+ (double)(this.getLongRev(22,2))*0.8231;
	}
	
	public double getBridge_1_Voltage(){
		double Vref= 2.5;
		// This uses the same 2.5/256 scaling as the reference voltages. Raw 255 gives 2.490234375.
		return ((double)((int)data[24] & 0xff))*Vref/256;
	}
	
	public double getBridge_2_Voltage(){
		double Vref= 2.5;
		return ((double)((int)data[25] & 0xff))*Vref/256;
	}
	
	public double getBridge_1_Current(){
		// Raw 0 gives -21.02 and raw 100 gives 273.08.
		return ((double)((int)data[26] & 0xff)*2.941 - 21.02);
	}
	
	public double getBridge_2_Current(){
		return ((double)((int)data[27] & 0xff)*2.941 - 21.02);
	}

}
