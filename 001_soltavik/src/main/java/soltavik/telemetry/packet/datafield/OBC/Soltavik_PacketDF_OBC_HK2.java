/*
 * Decodes a second housekeeping data field made of fourteen counters. It reads them with getLong
 * at offsets 0, 2, up to 26, each with a length argument of 2. The constructor appends each
 * counter to the inherited TMDataValueList under IDs 350 to 363, in offset order.
 */
package soltavik.telemetry.packet.datafield.OBC;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

public final class Soltavik_PacketDF_OBC_HK2 extends Soltavik_TCTMPacketDatafield implements Serializable {
	/**
	 * Default constructor
	 */
	public Soltavik_PacketDF_OBC_HK2() {
		super();
	}

	/**
	 * Constructor
	 * @param packetDFBytes Byte array containing packet data field
	 */
	public Soltavik_PacketDF_OBC_HK2 (byte[] packetDFBytes) {
		// The list keeps values computed once at construction, while the getters re-read data on
		// every call.
		super(packetDFBytes);
		
		// The IDs run from 350 to 363 without gaps, and each equals 350 + offset/2. For example,
		// getFileSfDrErrorCounter at offset 26 is stored under ID 363.
		TMDataValueList.add(new Soltavik_TMDataValue(350, getCOM1OvercurrentCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(351,  getCOM2OvercurrentCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(352, getADCSOvercurrentCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(353, getHKOvercurrentCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(354, getTCTMBufferOverflowCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(355, getTCIntegrityErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(356, getTimeGetSetErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(357, getSpiFlashRtcErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(358, getSpiComErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(359, getI2C1ErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(360, getI2C2ErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(361, getUartApErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(362, getUartCamErrorCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(363, getFileSfDrErrorCounter()));
	}
	
	/*
	 * Getter methods
	 */
	public long getCOM1OvercurrentCounter() { return getLong(0, 2); }
	/**
	 * Offsets step by 2 from 0, so the 14 counters span bytes 0 to 27 of the field. Each result is
	 * a long, even though only the two-byte length argument is passed.
	 */
	public long getCOM2OvercurrentCounter() { return getLong(2, 2); }
	public long getADCSOvercurrentCounter() { return getLong(4, 2); }
	public long getHKOvercurrentCounter() { return getLong(6, 2); }
	public long getTCTMBufferOverflowCounter() { return getLong(8, 2); }
	public long getTCIntegrityErrorCounter() { return getLong(10, 2); }
	public long getTimeGetSetErrorCounter() { return getLong(12, 2); }
	public long getSpiFlashRtcErrorCounter() { return getLong(14, 2); }
	public long getSpiComErrorCounter() { return getLong(16, 2); }
	public long getI2C1ErrorCounter() { return getLong(18, 2); }
	public long getI2C2ErrorCounter() { return getLong(20, 2); }
	public long getUartApErrorCounter() { return getLong(22, 2); }
	public long getUartCamErrorCounter() { return getLong(24, 2); }
	public long getFileSfDrErrorCounter() { return getLong(26, 2); }
}
