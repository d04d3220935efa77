/*
 * Decodes a sun-sensor housekeeping block into a timer counter, status bytes, six two-byte sun
 * sensor readings and a reference voltage. Each value is appended to TMDataValueList with its
 * numeric id in the data constructor. Every sun sensor reading is linear in its raw word and uses
 * one of two gain/offset pairs.
 */
package soltavik.telemetry.packet.datafield.ADCS;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

public final class Soltavik_PacketDF_ADCS_HK3 extends Soltavik_TCTMPacketDatafield implements Serializable{
	public Soltavik_PacketDF_ADCS_HK3(){
		super();
	}
	
	public Soltavik_PacketDF_ADCS_HK3(byte[] data){
		super(data);
		
		this.TMDataValueList.add(new Soltavik_TMDataValue(203, this.getSUNTimerCounter()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(202, this.getSUNStatus()));
	  // Only the long form of the channel status is recorded. getSUNChannelStatus copies the same
	  // byte 5 as an array but is not added to the list.
	  this.TMDataValueList.add(new Soltavik_TMDataValue(201, this.getSUNChannelStatus2()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(195, this.getSunSensorX_p()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(196, this.getSunSensorX_m()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(194, this.getSunSensorY_p()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(197, this.getSunSensorY_m()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(193, this.getSunSensorZ_p()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(198, this.getSunSensorZ_m()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(192, this.getSunRef2()));
	}
	
	public long getSUNTimerCounter(){
	  return this.getLong(0,4);
	}
	
	public int getSUNStatus(){
		return (int)data[4] & 0xff;
	}
	
	public byte[] getSUNChannelStatus(){
		byte[] status = new byte[1];
	  System.arraycopy(data, 5, status, 0, 1);
		return status;
	}
	
	public long getSUNChannelStatus2(){
		return this.getLong(5,1);
	}
	
	public double getSunSensorX_p(){
		// Raw 100 gives 0.2097+670.24 = 670.4497.
		return (0.2097+ (double)(this.getLong(6,2))*6.7024);
	}
	
	public double getSunSensorX_m(){
		return (0.2097+ (double)(this.getLong(8,2))*6.7024);
	}
	
	public double getSunSensorY_p(){
		// Y+ and Z+ share gain 6.4576 with a zero offset, so raw 100 gives 645.76.
		return (0.0+ (double)(this.getLong(10,2))*6.4576);
	}
	
	public double getSunSensorY_m(){
		return (0.2097+ (double)(this.getLong(12,2))*6.7024);
	}
	
	public double getSunSensorZ_p(){
		return (0.0+ (double)(this.getLong(14,2))*6.4576);
	}
	
	public double getSunSensorZ_m(){
		return (0.2097+ (double)(this.getLong(16,2))*6.7024);
	}
	
	public double getSunRef2(){
		double Vref= 2.5;
		// Raw 64 gives 64*2.5/256 = 0.625.
		return ((double)((int)data[18] & 0xff))*Vref/256;
	}
}
