/*
 * Decodes an ADCS housekeeping byte block into telemetry values. The data constructor reads fixed
 * offsets through the getters below and appends each result, tagged with a numeric id, to the
 * inherited TMDataValueList. Building one also stores the decoded board temperature in the static
 * ADCS_BOARD_TEMP of the HK2 decoder. HK2 packets decoded later use that temperature, and those
 * decoded before any HK1 use its initial 0.0.
 */
package soltavik.telemetry.packet.datafield.ADCS;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

public final class Soltavik_PacketDF_ADCS_HK1 extends Soltavik_TCTMPacketDatafield implements Serializable{
	public Soltavik_PacketDF_ADCS_HK1(){
		super();
	}
	
	public Soltavik_PacketDF_ADCS_HK1(byte[] data){
		super(data);
		
		// Values are appended in the order of these lines, not in id order.
		this.TMDataValueList.add(new Soltavik_TMDataValue(164, this.getADCSTimerCounter()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(163, this.getADCSStatus()));
	  this.TMDataValueList.add(new Soltavik_TMDataValue(162, this.getADCSChannelStatus2()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(165, this.getCAMStatus2()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(136, this.getCAMCurrent()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(135, this.getADCSBoardTemperature()));
		// the ADCS HK2 gyro values are compensated with this board temperature
		Soltavik_PacketDF_ADCS_HK2.ADCS_BOARD_TEMP = this.getADCSBoardTemperature();
		this.TMDataValueList.add(new Soltavik_TMDataValue(128, this.getADCSRef2()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(166, this.getADCSCoulombIntegratorValue()));
	}
	
	public long getADCSTimerCounter(){
		return this.getLong(0,4);
	}
	
	public int getADCSStatus(){
		// The mask turns the signed Java byte into 0..255 before it is widened to int.
		return (int)data[4] & 0xff;
	}
	
	public byte[] getADCSChannelStatus(){
		byte[] status = new byte[4];
    System.arraycopy(data, 5, status, 0, 4);
		return status;
	}
	
	public long getADCSChannelStatus2(){
		return this.getLong(5,4);
	}
	
	public byte[] getCAMStatus(){
		byte[] status = new byte[1];
    System.arraycopy(data, 10, status, 0, 1);
		return status;
	}
	
	public long getCAMStatus2(){
	  return this.getLong(10,1);
	}
	
	public double getCAMCurrent(){
		// Raw byte 255 gives 255*0.5742-3.0368 = 143.3842, and raw 0 gives -3.0368.
		return ((double)((int)data[11] & 0xff)*0.5742 - 3.0368);
	}
	
	public double getADCSBoardTemperature(){
		// The range is -50.0 to about 199.02. For example, raw 128 gives 128*250/256-50 = 75.0.
		return ((int)data[12] & 0xff)*(250.0/256.0) -50.0;
	}
	
	public double getADCSRef2(){
		double Vref= 2.5;
		// Raw 128 gives 128*2.5/256 = 1.25.
		return ((double)((int)data[13] & 0xff))*Vref/256;
	}
	
	public long getADCSCoulombIntegratorValue(){
		long sign = 72056494526300160L;
		long value = 0L;
		// Bytes 14 to 17 fill bits 0 to 31 and byte 18 fills bits 32 to 39. Byte 19 is placed at
		// bits 56 to 63.
		value +=(((long)data[19]&0xffL)<<56);
		value +=(((long)data[18]&0xffL)<<32);
		value +=(((long)data[17]&0xffL)<<24);
		value +=(((long)data[16]&0xffL)<<16);
		value +=(((long)data[15]&0xffL)<<8);
		value +=((long)data[14]&0xffL);
		
	  // high bit of the top byte set: add the sign fill
	  if((data[19]&0x80L) != 0){
	  	value += sign;
	  }
		
		return value;
	}
}
