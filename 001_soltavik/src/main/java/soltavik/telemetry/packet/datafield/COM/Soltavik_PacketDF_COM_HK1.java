/*
 * Decodes communication-board housekeeping into two four-byte packet counters, a received-signal
 * level and a board temperature. The data constructor appends them with ids 288 to 291.
 */
package soltavik.telemetry.packet.datafield.COM;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

public final class Soltavik_PacketDF_COM_HK1 extends Soltavik_TCTMPacketDatafield implements Serializable{
	public Soltavik_PacketDF_COM_HK1(){
		super();
	}
	
	public Soltavik_PacketDF_COM_HK1(byte[] data){
		super(data);
		
		this.TMDataValueList.add(new Soltavik_TMDataValue(288, this.getTelemetryPacketCounter()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(289, this.getTelecommandPacketCounter()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(290, this.getRSSILevel()));
		this.TMDataValueList.add(new Soltavik_TMDataValue(291, this.getCOMBoardTemperature()));
	}
	
	public long getTelemetryPacketCounter(){
		return this.getLong(0,4);
	}
	
	public long getTelecommandPacketCounter(){
		return this.getLong(4,4);
	}
	
	public double getRSSILevel(){
		double RSSIRaw = (double)((int)data[8] & 0xff);
		// A raw value above 230 gives 0. Otherwise the result is (raw-230)/1.75: 195 gives -20.0,
		// 230 gives 0.0 and 0 gives about -131.43.
		return (230 <RSSIRaw) ? 0 : (RSSIRaw - 230)/1.75;
	}
	
	public double getCOMBoardTemperature(){
		// The unsigned byte minus 64 gives a range of -64 to 191. For example, raw 80 gives 16.0.
		return ((double)(((int)data[9]) &0xff) - 64);
	}	
}
