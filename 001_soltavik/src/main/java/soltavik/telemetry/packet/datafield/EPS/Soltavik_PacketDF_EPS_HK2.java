/*
 * Decodes a second power-system housekeeping data field (HK2): bus and rail voltages, load-switch
 * currents, board temperature, a reference voltage, a 48-bit integrator and COM current
 * statistics. The byte-array constructor calls the getters once and appends each result, tagged
 * with a numeric ID, to the inherited `TMDataValueList`. Bit 1 of the status byte picks the active
 * COM unit through `getActiveCom`. That choice sets the calibration the min, average and max COM
 * currents use, and the COM-1/COM-2 label stored under ID 85.
 */
package soltavik.telemetry.packet.datafield.EPS;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

/**
 * 電源系のハウスキープデータフィールドクラス
 *
 */
public final class Soltavik_PacketDF_EPS_HK2 extends Soltavik_TCTMPacketDatafield implements Serializable{
	
	/** コンストラクタ（作成のみ）*/
	public Soltavik_PacketDF_EPS_HK2(){
		
	}

	/**
	 * コンストラクタ
	 * 実際にデータと物理値を演算
	 * @param srcData データフィールドのバイト列
	 */	
	public Soltavik_PacketDF_EPS_HK2(byte[] srcData){
		// The getters read `this.data` only after `super(srcData)`. The highest index read is 27,
		// by the max COM current, so a field shorter than 28 bytes throws
		// `ArrayIndexOutOfBoundsException` during construction.
		super(srcData);
		//コンストラクタ終了時にTMDataValueListに加える
		TMDataValueList.add(new Soltavik_TMDataValue(80, getHK2TimerCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(79, getHK2Status()));
		TMDataValueList.add(new Soltavik_TMDataValue(78, getHK2ChannelStatus2()));
		TMDataValueList.add(new Soltavik_TMDataValue(70, getUnregulatedBusVoltage()));
		TMDataValueList.add(new Soltavik_TMDataValue(69, getRegulatedBusVoltage()));
		TMDataValueList.add(new Soltavik_TMDataValue(65, getVoltage3V3A()));
		TMDataValueList.add(new Soltavik_TMDataValue(66, getVoltage3V3B()));
		TMDataValueList.add(new Soltavik_TMDataValue(72, getLSWCurrentOBC1()));
		TMDataValueList.add(new Soltavik_TMDataValue(71, getLSWCurrentOBC2()));
		TMDataValueList.add(new Soltavik_TMDataValue(73, getLSWCurrentCOM1()));
		TMDataValueList.add(new Soltavik_TMDataValue(74, getLSWCurrentCOM2()));
		TMDataValueList.add(new Soltavik_TMDataValue(68, getLSWCurrentHK()));
		TMDataValueList.add(new Soltavik_TMDataValue(67, getLSWCurrentADCS()));
		TMDataValueList.add(new Soltavik_TMDataValue(75, getEPS2BoardTemperature()));
		TMDataValueList.add(new Soltavik_TMDataValue(64, getHK2REF2()));
		TMDataValueList.add(new Soltavik_TMDataValue(81, getHK2CoulombIntegratorValue()));
		
		// These three entries and the label below each call `getActiveCom` separately, but all
		// test the same status byte, so they agree on which COM calibration applies.
		TMDataValueList.add(new Soltavik_TMDataValue(82, getLSWCurrentMinCOM()));
		TMDataValueList.add(new Soltavik_TMDataValue(83, getLSWCurrentAvgCOM()));
		TMDataValueList.add(new Soltavik_TMDataValue(84, getLSWCurrentMaxCOM()));
		// Unlike the entries above, this one stores a String rather than a number.
		TMDataValueList.add(new Soltavik_TMDataValue(85, getActiveCom() == 1 ? "COM-1" : "COM-2"));

		
	}
	
	/**
	 * HK2のタイマーカウンタを返す
	 */
	public long getHK2TimerCounter(){
		return getLong(0, 4);
	}
	
	/**
	 * HK2のステータスを返す
	 * @return ステータスのバイト値
	 */
	public int getHK2Status(){
		// Status byte masked to 0–255; bit 1 of this same byte is what `getActiveCom` tests.
		return this.data[4] & 0xFF;
	}
	
	/**
	 * チャンネルステータスを返す(2バイト帰ってきます) 
	 */
	public byte[] getHK2ChannelStatus(){
		// Fresh two-byte copy of bytes 5 and 6; the constructor registers the `getLong` form
		// instead.
		byte[] tmp = new byte[2];
		System.arraycopy(this.data, 5, tmp, 0, 2);
		return tmp;
	}
	
	/**
	 * チャンネルステータスを返す(long型1つ)
	 */
	public long getHK2ChannelStatus2(){
		return getLong(5, 2);
	}
	
	/**
	 * 非レギュレーテッドバス電圧(Unregulated)を返す
	 */
	public double getUnregulatedBusVoltage(){
		// Byte 7 at 0.0177 V per count: raw 200 gives 3.54 + 0.0006 = 3.5406 V.
		return (this.data[7] & 0xFF) * 0.0177 + 0.0006;
	}
	
	/**
	 * レギュレーテッドバス電圧(Regulated)を返す
	 */
	public double getRegulatedBusVoltage(){
		// The regulated bus and both 3V3 rails share this scale: raw 186 gives 3.2922 + 0.000003 =
		// 3.292203 V.
		return (this.data[8] & 0xFF) * 0.0177 + 0.000003;
	}
	
	/**
	 * Aレール電圧(3V3A)を返す
	 */
	public double getVoltage3V3A(){
		return (this.data[9] & 0xFF) * 0.0177 + 0.000003;
	}
	
	/**
	 * Bレール電圧(3V3B)を返す
	 */
	public double getVoltage3V3B(){
		return (this.data[10] & 0xFF) * 0.0177 + 0.000003;
	}
	
	/**
	 * LSW電流(OBC_1)を返す
	 * @return LSW電流[mA]
	 */
	public double getLSWCurrentOBC1(){
		// Each load-switch channel has its own gain and offset, so a low raw count can come out
		// negative: raw 0 here gives −4.3463 mA.
		return (this.data[11] & 0xFF) * 0.8839 - 4.3463;
	}
	
	/**
	 * LSW電流(OBC_2)を返す
	 * @return LSW電流[mA]
	 */
	public double getLSWCurrentOBC2(){
		return (this.data[12] & 0xFF) * 0.8809 - 4.4264;
	}

	/**
	 * LSW電流(COM_1)を返す
	 * @return LSW電流[mA]
	 */
	public double getLSWCurrentCOM1(){
		return (this.data[13] & 0xFF) * 2.5215 - 10.88;
	}
	
	/**
	 * LSW電流(COM_2)を返す
	 * @return LSW電流[mA]
	 */
	public double getLSWCurrentCOM2(){
		return (this.data[14] & 0xFF) * 2.5335 - 13.063;
	}
	
	/**
	 * LSW電流(HK)を返す
	 * @return LSW電流[mA]
	 */
	public double getLSWCurrentHK(){
		return (this.data[15] & 0xFF) * 1.3354 - 6.2267;
	}
	
	/**
	 * LSW電流(ADCS)を返す
	 * @return LSW電流[mA]
	 */
	public double getLSWCurrentADCS(){
		return (this.data[16] & 0xFF) * 2.7738 - 11.989;
	}
	
	/**
	 * EPS 2 ボード温度を返す
	 * @return EPS 2　ボード温度[℃]
	 */
	public double getEPS2BoardTemperature(){
		// Byte 17: raw 70 gives 71.4 − 50 = 21.4 ℃.
		return (this.data[17] & 0xFF) * 1.0200 - 50.0;
	}

	/**
	 * HK2基準電圧を返す
	 * @return 基準電圧[V]
	 */
	public double getHK2REF2(){
		// Byte 18 over 2.5 V in 256 steps: raw 128 gives 1.25 V.
		return (this.data[18] & 0xFF) * 2.5 / 256.0;
	}

	/**
	 * クーロンインテグレータの積算値を返す
	 * @return クーロンインテグレータの積算値[Coulomb]
	 */
	public long getHK2CoulombIntegratorValue(){
		long result;
		// Bytes 19 to 24 form a 48-bit little-endian value with byte 19 least significant, decoded
		// the same way as the HK1 integrator.
		result = ((long)(this.data[24] & 0xFF) << 40);
		result += ((long)(this.data[23] & 0xFF) << 32);
		result += ((long)(this.data[22] & 0xFF) << 24);
		result += ((long)(this.data[21] & 0xFF) << 16);
		result += ((long)(this.data[20] & 0xFF) << 8);
		result += ((long)(this.data[19] & 0xFF));
		// Bit 7 of byte 24 is the sign; when set, the top 16 bits are filled with ones. For
		// example, byte 19 = `0xFE` with bytes 20–24 = `0xFF` gives −2.
		if  (((long)this.data[24] & 0x80) != 0){
			result += 0xffff000000000000L;//符号を補正する
		}
		return result;
	}

	/**
	 * 最小LSW電流(COM)を返す
	 * @return 最小LSW電流(COM)
	 */
	public double getLSWCurrentMinCOM(){
		// Picks the calibration matching the active COM unit for byte 25: raw 100 gives 178.12 −
		// 7.4197 = 170.7003 with COM 1, or 177.66 − 7.3846 = 170.2754 with COM 2.
		if  (getActiveCom () == 1)
			return getLSWCurrentMinCOM1();
		else
			return getLSWCurrentMinCOM2();
	}
	
	/**
	 * Byte 25 with the COM 1 coefficients; the COM 2 variant reads the same byte with different
	 * ones.
	 */
	public double getLSWCurrentMinCOM1(){
		return (this.data[25] & 0xFF) * 1.7812 - 7.4197;
	}
	
	public double getLSWCurrentMinCOM2(){
		return (this.data[25] & 0xFF) * 1.7766 - 7.3846;
	}
	
	/**
	 * 平均LSW電流(COM)を返す
	 * @return 平均LSW電流(COM)
	 */
	public double getLSWCurrentAvgCOM(){
		// Same selection as the minimum, applied to byte 26.
		if  (getActiveCom () == 1)
			return getLSWCurrentAvgCOM1();
		else
			return getLSWCurrentAvgCOM2();
	}
	
	public double getLSWCurrentAvgCOM1(){
		return (this.data[26] & 0xFF) * 1.7812 - 7.4197;
	}
	
	public double getLSWCurrentAvgCOM2(){
		return (this.data[26] & 0xFF) * 1.7766 - 7.3846;
	}
	
	/**
	 * 最大LSW電流(COM)を返す
	 * @return 最大LSW電流(COM)
	 */
	public double getLSWCurrentMaxCOM(){
		// Same selection, applied to byte 27, the highest index this class reads.
		if  (getActiveCom () == 1)
			return getLSWCurrentMaxCOM1();
		else
			return getLSWCurrentMaxCOM2();
	}
	
	public double getLSWCurrentMaxCOM1(){
		return (this.data[27] & 0xFF) * 1.7812 - 7.4197;
	}
	
	public double getLSWCurrentMaxCOM2(){
		return (this.data[27] & 0xFF) * 1.7766 - 7.3846;
	}
	
	/**
	 * 今使用している通信機を返す
	 * @return 通信機が1なら１，２なら２
	 */
	private int getActiveCom(){
		// Tests only bit 1 (mask `0x2`) of status byte 4: clear gives 1 and set gives 2. So status
		// `0x02` or `0x03` gives 2 and `0x01` gives 1, and other bits are ignored.
		if  ((this.data[4] & 0x2) == 0)
			return 1;
		else
			return 2;
	}
}
