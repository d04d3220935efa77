/*
 * Turns one raw housekeeping data field into decoded values, each paired with a numeric ID from
 * 304 to 349 and appended to the inherited TMDataValueList. The byte constructor calls every
 * getter once, so the list is a snapshot, while the getters decode data afresh on each call. Bytes
 * 0 to 3 are read through getLong, and bytes 4 to 7 carry single-bit flags read from the most
 * significant bit down. Bytes 8 to 11 hold two more getLong values, bytes 12 and 13 each pack two
 * 4-bit fields, and bytes 14 to 25 are single raw bytes scaled into physical values.
 */
package soltavik.telemetry.packet.datafield.OBC;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

public final class Soltavik_PacketDF_OBC_HK1 extends Soltavik_TCTMPacketDatafield implements Serializable {
	/**
	 * Default constructor
	 */
	public Soltavik_PacketDF_OBC_HK1() {
		super();
	}

	/**
	 * Constructor
	 * @param packetDFBytes Byte array containing packet data field
	 */
	public Soltavik_PacketDF_OBC_HK1 (byte[] packetDFBytes) {
		// The getters below index data up to data[25], so if data holds fewer than 26 bytes this
		// constructor throws ArrayIndexOutOfBoundsException before the list is complete.
		super(packetDFBytes);
		
		// 304: OBCTimerCounter
		TMDataValueList.add(new Soltavik_TMDataValue(304, getOBCTimerCounter()));
		// 305: ActiveOBC
		TMDataValueList.add(new Soltavik_TMDataValue(305, getActiveOBC()));
		// 306: ActiveCOM
		TMDataValueList.add(new Soltavik_TMDataValue(306, getActiveCOM()));
		// 307: DebugMode
		TMDataValueList.add(new Soltavik_TMDataValue(307, getDebugMode()));
		// 308: COMPowerState
		TMDataValueList.add(new Soltavik_TMDataValue(308, getCOMPowerState()));
		// 309: ADCSPowerState
		TMDataValueList.add(new Soltavik_TMDataValue(309, getADCSPowerState()));
		// 310: HKPowerState
		TMDataValueList.add(new Soltavik_TMDataValue(310, getHKPowerState()));
		// 311: COMOvercurrentState
		TMDataValueList.add(new Soltavik_TMDataValue(311, getCOMOvercurrentState()));
		//312: ADCSOvercurrentState
		TMDataValueList.add(new Soltavik_TMDataValue(312, getADCSOvercurrentState()));
		// 313: HKOvercurrentState
		TMDataValueList.add(new Soltavik_TMDataValue(313, getHKOvercurrentState()));
		// 314: PowerOnReset
		TMDataValueList.add(new Soltavik_TMDataValue(314, isPowerOnReset()));
		// 315: BrownOutReset
		TMDataValueList.add(new Soltavik_TMDataValue(315, isBrownOutReset()));
		// 316: WDTTimeOutReset
		TMDataValueList.add(new Soltavik_TMDataValue(316, isWDTTimeOutReset()));
		// 317: SWReset
		TMDataValueList.add(new Soltavik_TMDataValue(317, isSWReset()));
		// 318: ExternalReset
		TMDataValueList.add(new Soltavik_TMDataValue(318, isExternalReset()));
		// 319: IllegalOpCodeReset
		TMDataValueList.add(new Soltavik_TMDataValue(319, isIllegalOpCodeReset()));
		// 320: TrapConflictReset
		TMDataValueList.add(new Soltavik_TMDataValue(320, isTrapConflictReset()));
		// 321: StartedWithClosedAntenna
		TMDataValueList.add(new Soltavik_TMDataValue(321, startedWithClosedAntenna()));
		// 322: HeaterEnabled
		TMDataValueList.add(new Soltavik_TMDataValue(322, isHeaterEnabled()));
		// 323: BatteryLow
		TMDataValueList.add(new Soltavik_TMDataValue(323, isBatteryLow()));
		// 324: AntennaOpenEnabled
		TMDataValueList.add(new Soltavik_TMDataValue(324, isAntennaOpenEnabled()));
		// 325: OperationMode Locked
		TMDataValueList.add(new Soltavik_TMDataValue(325, isOperationModeLocked()));
		// 326: CAMPowerState
		TMDataValueList.add(new Soltavik_TMDataValue(326, getCAMPowerState()));
		// 327: ConnectionLostToADCS
		TMDataValueList.add(new Soltavik_TMDataValue(327, isConnectionLostToADCS()));
		// 328: ConnectionLostToHK1
		TMDataValueList.add(new Soltavik_TMDataValue(328, isConnectionLostToHK1()));
		// 329: ConnectionLostToHK2
		TMDataValueList.add(new Soltavik_TMDataValue(329, isConnectionLostToHK2()));
		// 330: ConnectionLostToHK3
		TMDataValueList.add(new Soltavik_TMDataValue(330, isConnectionLostToHK3()));
		// 331: DataRecordingInProgress
		TMDataValueList.add(new Soltavik_TMDataValue(331, isDataRecordingInProgress()));
		// 332: ProgramMemoryChecksum
		TMDataValueList.add(new Soltavik_TMDataValue(332, getProgramMemoryChecksum()));
		// 333: BootAttemptsCounter
		TMDataValueList.add(new Soltavik_TMDataValue(333, getBootAttemptsCounter()));
		// 334: OperationMode
		TMDataValueList.add(new Soltavik_TMDataValue(334, getOperationMode()));
		// 335: NextOperationMode 
		TMDataValueList.add(new Soltavik_TMDataValue(335, getNextOperationMode()));
		// 337: LPHPChangeStatus
		TMDataValueList.add(new Soltavik_TMDataValue(337, getLPHPChangeStatus()));
		// 336: LPHPChangeCounter
		TMDataValueList.add(new Soltavik_TMDataValue(336, getLPHPChangeCounter()));
		// 338: HeaterPWM
		TMDataValueList.add(new Soltavik_TMDataValue(338, getHeaterPWM()));
		// 339: uControllerTemperature
		TMDataValueList.add(new Soltavik_TMDataValue(339, getuControllerTemperature()));
		// 340: BoardTemperature
		TMDataValueList.add(new Soltavik_TMDataValue(340, getBoardTemperature()));
		// 341: UnregulatedBusVoltage
		TMDataValueList.add(new Soltavik_TMDataValue(341, getUnregulatedBusVoltage()));
		// 342: BatteryVoltage
		TMDataValueList.add(new Soltavik_TMDataValue(342, getBatteryVoltage()));
		// 343: BatteryTemperature
		TMDataValueList.add(new Soltavik_TMDataValue(343, getBatteryTemperature()));
		// 344: AntennaSense
		TMDataValueList.add(new Soltavik_TMDataValue(344, getAntennaSense2()));
		// 345: Ref2
		TMDataValueList.add(new Soltavik_TMDataValue(345, getRef2()));
		// 346: ConnectionLostTimeADCS
		TMDataValueList.add(new Soltavik_TMDataValue(346, getConnectionLostTimeADCS()));
		// 347: ConnectionLostTimeHK1
		TMDataValueList.add(new Soltavik_TMDataValue(347, getConnectionLostTimeHK1()));
		// 348: ConnectionLostTimeHK2
		TMDataValueList.add(new Soltavik_TMDataValue(348, getConnectionLostTimeHK2()));
		// 349: ConnectionLostTimeHK3
		TMDataValueList.add(new Soltavik_TMDataValue(349, getConnectionLostTimeHK3()));
	}

	/*
	 * Getter methods
	 */
	public long getOBCTimerCounter() { return getLong(0, 4); }
	/**
	 * Bit 0 is the MSB of data[4], the same bit that getActiveOBC reads. For example, bit 9 gives
	 * byteNum 1 and bitNum 1, so it tests (data[5] >> 6) & 1, which is PowerOnReset.
	 */
	public boolean getOBCStatusBit(int bit) {
		// byteNum counts flag bytes from data[4], and bitNum counts bits from the most significant
		// one. For example, bit 20 gives byteNum 2 and bitNum 4, so the shift is 3 and it tests
		// mask 0x08 of data[6], the operation-mode lock flag.
		int byteNum = bit/8;
		int bitNum = bit%8;
		
		// Java bytes are signed, so >> sign-extends a negative byte, but & 1 keeps only the
		// shifted-down bit, which for shifts 0 to 7 is the wanted original bit. bit must be
		// non-negative, because a negative remainder would make the shift 8 or more.
		return (((data[4+byteNum] >> (7-bitNum)) & 1) != 0);
	}
	/**
	 * Each flag getter masks one bit, shifts it down to 0 or 1 and maps 0 to the first label. The
	 * 27 flags fill data[4] to data[6] and the top three bits of data[7].
	 */
	public String getActiveOBC() { return (((data[4] & 0x80) >> 7) == 0 ? "OBC-1" : "OBC-2"); }
	public String getActiveCOM() { return (((data[4] & 0x40) >> 6) == 0 ? "COM-1" : "COM-2"); }
	public String getDebugMode() { return (((data[4] & 0x20) >> 5) == 0 ? "Normal" : "Debug"); }
	public String getCOMPowerState() { return (((data[4] & 0x10) >> 4) == 0 ? "Off" : "On"); }
	public String getADCSPowerState() { return (((data[4] & 0x08) >> 3) == 0 ? "Off" : "On"); }
	public String getHKPowerState() { return (((data[4] & 0x04) >> 2) == 0 ? "Off" : "On"); }
	public String getCOMOvercurrentState() { return (((data[4] & 0x02) >> 1) == 0 ? "OK" : "Overcurrent"); }
	public String getADCSOvercurrentState() { return (((data[4] & 0x01) >> 0) == 0 ? "OK" : "Overcurrent"); }
	public String getHKOvercurrentState() { return (((data[5] & 0x80) >> 7) == 0 ? "OK" : "Overcurrent"); }
	public String isPowerOnReset() { return (((data[5] & 0x40) >> 6) == 0 ? "False" : "True"); }
	public String isBrownOutReset() { return (((data[5] & 0x20) >> 5) == 0 ? "False" : "True"); }
	public String isWDTTimeOutReset() { return (((data[5] & 0x10) >> 4) == 0 ? "False" : "True"); }
	public String isSWReset() { return (((data[5] & 0x08) >> 3) == 0 ? "False" : "True"); }
	public String isExternalReset() { return (((data[5] & 0x04) >> 2) == 0 ? "False" : "True"); }
	public String isIllegalOpCodeReset() { return (((data[5] & 0x02) >> 1) == 0 ? "False" : "True"); }
	public String isTrapConflictReset() { return (((data[5] & 0x01) >> 0) == 0 ? "False" : "True"); }
	public String startedWithClosedAntenna() { return (((data[6] & 0x80) >> 7) == 0 ? "False" : "True"); }
	public String isHeaterEnabled() { return (((data[6] & 0x40) >> 6) == 0 ? "Disabled" : "Enabled"); }
	/**
	 * Here a clear bit yields "Low Voltage" and a set bit "OK", unlike the reset flags, which map
	 * a set bit to "True".
	 */
	public String isBatteryLow() { return (((data[6] & 0x20) >> 5) == 0 ? "Low Voltage" : "OK"); }
	public String isAntennaOpenEnabled() { return (((data[6] & 0x10) >> 4) == 0 ? "Disabled" : "Enabled"); }
	public String isOperationModeLocked() { return (((data[6] & 0x08) >> 3) == 0 ? "Open" : "Locked"); }
	public String getCAMPowerState() { return (((data[6] & 0x04) >> 2) == 0 ? "Off" : "On"); }
	public String isConnectionLostToADCS() { return (((data[6] & 0x02) >> 1) == 0 ? "No" : "Yes"); }
	public String isConnectionLostToHK1() { return (((data[6] & 0x01) >> 0) == 0 ? "No" : "Yes"); }
	public String isConnectionLostToHK2() { return (((data[7] & 0x80) >> 7) == 0 ? "No" : "Yes"); }
	public String isConnectionLostToHK3() { return (((data[7] & 0x40) >> 6) == 0 ? "No" : "Yes"); }
	public String isDataRecordingInProgress() { return (((data[7] & 0x20) >> 5) == 0 ? "No" : "Yes"); }
	/**
	 * Bytes 8 to 11 are read with getLong at offsets 8 and 10, each with a length argument of 2,
	 * and the result is narrowed to int.
	 */
	public int getProgramMemoryChecksum() { return (int) getLong(8, 2); }
	public int getBootAttemptsCounter() { return (int) getLong(10, 2); }
	/**
	 * The low nibble of data[12] is the current mode and the high nibble is the next mode. For
	 * data[12] = 0x21, getMode receives 1 here and 2 in getNextOperationMode. The & 0xF after >> 4
	 * removes sign extension for bytes of 0x80 and above.
	 */
	public OBCOpMode getOperationMode() { return OBCOpMode.getMode(data[12] & 0xF); }
	public OBCOpMode getNextOperationMode() { return OBCOpMode.getMode((data[12] >> 4) & 0xF); }
	public OBCLpHp getLPHPChangeStatus() { return OBCLpHp.getMode(data[13] & 0xF); }
	/**
	 * data[13] splits the same way: its low nibble goes to OBCLpHp.getMode and its high nibble is
	 * this counter, which therefore ranges from 0 to 15.
	 */
	public int getLPHPChangeCounter() { return (data[13] >> 4) & 0xF; }
	/**
	 * & 0xFF reads the byte as unsigned, 0 to 255, here and in every getter below.
	 */
	public int getHeaterPWM() { return data[14] & 0xFF; }
	/**
	 * The scale is 250/256 per count with an offset of -50, giving -50 to about 199.0. For
	 * example, raw 128 gives 128*250/256 - 50 = 75.0.
	 */
	public double getuControllerTemperature() { return ((data[15] & 0xFF)*250d)/256 - 50; }
	public double getBoardTemperature() { return ((data[16] & 0xFF)*250d)/256 - 50; }
	/**
	 * Both voltage scales are linear. For raw 200, the bus reads 200*0.01779 = 3.558 and the
	 * battery reads 200*0.0174 + 0.0818 = 3.5618.
	 */
	public double getUnregulatedBusVoltage() { return (data[17] & 0xFF)*0.01779; }
	public double getBatteryVoltage() { return ((data[18] & 0xFF)*0.0174) + 0.0818; }
	public double getBatteryTemperature() { 
		// Polynomial fit of the temperature over the sensor voltage U
		double U = (data[19] & 0xFF)*25d/2560;
		// The raw byte is first scaled to U, which runs from 0 to about 2.4902 (raw 255 gives
		// 255*25/2560). U is then fed to a degree-15 polynomial, computing each term with
		// Math.pow, down to the constant -82.89.
		return 425.009428334282*Math.pow(U, 15) - 7792.97838941656*Math.pow(U, 14) + 64510.3105363728*Math.pow(U, 13) - 318757.0495089*Math.pow(U, 12) + 1047435.29169465*Math.pow(U, 11) - 2414001.3067679*Math.pow(U, 10) + 4010630.79439901*Math.pow(U, 9) - 4862333.00486424*Math.pow(U, 8) + 4306810.09019968*Math.pow(U, 7) - 2764115.13882775*Math.pow(U, 6) + 1262698.01062565*Math.pow(U, 5) - 398987.070376948*Math.pow(U, 4) + 83731.0566694368*Math.pow(U, 3) - 11123.7233152747*Math.pow(U, 2) + 955.662336337726*U - 82.8914764123053;
	}
	/**
	 * This getter applies the same 2.5/256 scale as getAntennaSense2 and getRef2, so raw 0 to 255
	 * maps to 0 to about 2.4902.
	 */
	public double getAntennaSense() { return (data[20] & 0xFF)*2.5/256;}
	public String getAntennaSense2() {
		double val = (data[20] & 0xFF)*2.5/256;
		// The bands are tested in rising order with <=. For example, raw 40 gives 0.390625 and
		// "SWR-O | B-C (0.4)", while raw 41 gives 0.40039 and "SWR-C | B-C (0.4)", because %1.1f
		// rounds both to 0.4. String.format uses the default locale, so the decimal separator may
		// be a comma.
		if (val <= 0.4) { return "SWR-O | B-C " + String.format("(%1.1f)", val); }
		else if (val <= 1.2) { return "SWR-C | B-C " + String.format("(%1.1f)", val); }
		else if (val <= 2.0) { return "SWR-O | B-O " + String.format("(%1.1f)", val); }
		else { return "SWR-C | B-O " + String.format("(%1.1f)", val); }
	}
	public double getRef2() { return (data[21] & 0xFF)*2.5/256; }
	/**
	 * Each byte is multiplied by 256, so these times step by 256 from 0 to 65280; for example, raw
	 * 3 gives 768. The 256L literal makes the product a long.
	 */
	public long getConnectionLostTimeADCS() { return (data[22] & 0xFF)*256L; }
	public long getConnectionLostTimeHK1() { return (data[23] & 0xFF)*256L; }
	public long getConnectionLostTimeHK2() { return (data[24] & 0xFF)*256L; }
	public long getConnectionLostTimeHK3() { return (data[25] & 0xFF)*256L; }
}
