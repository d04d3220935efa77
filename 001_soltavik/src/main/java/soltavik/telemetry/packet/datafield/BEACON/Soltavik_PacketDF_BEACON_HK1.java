/*
 * Holds a 20-character ASCII beacon message in the data field. setBeaconMessage writes it,
 * getBeaconMessage reads it back as printable text, and the data constructor records that text
 * under id 272.
 */
package soltavik.telemetry.packet.datafield.BEACON;

import java.io.Serializable;
import java.nio.charset.Charset;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

public final class Soltavik_PacketDF_BEACON_HK1 extends Soltavik_TCTMPacketDatafield implements Serializable{
	public Soltavik_PacketDF_BEACON_HK1(){
		super();
	}
	
	public Soltavik_PacketDF_BEACON_HK1(byte[] data){
	  super(data);
		
		this.TMDataValueList.add(new Soltavik_TMDataValue(272, this.getBeaconMessage()));
	}
	
	public void setBeaconMessage(String msg){
		// Longer messages are cut to 20 characters. A shorter one overwrites only its own length,
		// so earlier bytes past it stay in data. A null msg throws NullPointerException here.
		if(20<msg.length()){
			msg = msg.substring(0, 20);
		}
		System.arraycopy(msg.getBytes(Charset.forName("ASCII")), 0, data, 0, msg.getBytes(Charset.forName("ASCII")).length);
	}
		
	public String getBeaconMessage(){
		StringBuilder sb = new StringBuilder();
		// The result is always exactly 20 characters, which requires data to hold at least 20
		// bytes.
		for(int i=0;i<20;i++){
	    char c = (char)data[i];
	    // non-printable bytes are shown as spaces
	    if( (' '<=c)&&(c<='~') ){
	      sb.append(c);
	    }else{
	      sb.append(' ');
	    }
		}
		return sb.toString();
	}
}
