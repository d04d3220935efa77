/*
 * Decodes a third power-system housekeeping data field (HK3): solar array voltages, MPPT currents
 * and temperatures for the X, Y and Z plus and minus faces, plus board temperature and a reference
 * voltage. The byte-array constructor calls the getters once and appends each result, tagged with
 * a numeric ID, to the inherited `TMDataValueList`. A header comes first: timer counter in bytes
 * 0–3, status in byte 4, and a three-byte channel status in bytes 5–7. After it, each value is one
 * unsigned byte at a fixed offset with its own scaling.
 */
package soltavik.telemetry.packet.datafield.EPS;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

/**
 * 電源系のハウスキープデータフィールドクラス
 *
 */
public final class Soltavik_PacketDF_EPS_HK3 extends Soltavik_TCTMPacketDatafield implements Serializable{
	
	/** コンストラクタ（作成のみ）*/
	public Soltavik_PacketDF_EPS_HK3(){
		
	}
	
	/**
	 * コンストラクタ
	 * 実際にデータと物理値を演算
	 * @param srcData データフィールドのバイト列
	 */	
	public Soltavik_PacketDF_EPS_HK3(byte[] srcData) {
		// The getters read `this.data` only after `super(srcData)`. The highest index read is 27,
		// so a field shorter than 28 bytes throws `ArrayIndexOutOfBoundsException` during
		// construction. Entries go in the order listed, not sorted by ID.
		super(srcData);
		//コンストラクタ終了時にTMDataValueListに加える
		TMDataValueList.add(new Soltavik_TMDataValue(120, getHK3_TimerCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(119, getHK3Status()));
		TMDataValueList.add(new Soltavik_TMDataValue(118, getHK3_Channel_Status2()));
		TMDataValueList.add(new Soltavik_TMDataValue(114, getSolarArrayVoltageX_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(100, getSolarArrayVoltageX_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(97, getSolarArrayVoltageY_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(112, getSolarArrayVoltageY_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(104, getSolarArrayVoltageZ_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(109, getSolarArrayVoltageZ_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(98, getMpptCurrentX_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(99, getMpptCurrentX_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(96, getMpptCurrentY_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(113, getMpptCurrentY_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(102, getMpptCurrentZ_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(110, getMpptCurrentZ_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(115, getSolarArrayTemperatureX_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(101, getSolarArrayTemperatureX_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(103, getSolarArrayTemperatureY_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(111, getSolarArrayTemperatureY_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(107, getSolarArrayTemperatureZ_p()));
		TMDataValueList.add(new Soltavik_TMDataValue(108, getSolarArrayTemperatureZ_m()));
		TMDataValueList.add(new Soltavik_TMDataValue(106, getEPS3BoardTemperature()));
		TMDataValueList.add(new Soltavik_TMDataValue(105, getHK3REF2()));
	}
	
	
	/**
	 * HK3のタイマーカウンタを返す
	 */
	public long getHK3_TimerCounter(){
		// Bytes 0 to 3 through the inherited `getLong` helper, the same layout as HK1 and HK2.
		return getLong(0, 4);		
	}
	
	/**
	 * HK3のステータスを返す
	 */
	public int getHK3Status(){
		// Masking turns the signed byte into 0–255.
		return this.data[4] & 0xFF;
	}
	 
	/**
	 * チャンネルステータスを返す（３バイト）
	 */
	public byte[] getHK3_Channel_Status(){
		// Unlike HK1 and HK2, the channel status here is three bytes, 5 to 7, returned as a fresh
		// copy; the constructor registers the `getLong` form.
		byte[] tmp = new byte[3];
		System.arraycopy(this.data, 5, tmp, 0, 3);
		return tmp;
	}
	
	/**
	 * チャンネルステータスを返す（long型１つ）
	 */
	public long getHK3_Channel_Status2(){
		// Length 3 ends the status at byte 7, so the solar voltages start at byte 8.
		return getLong(5, 3);
	}
	
	/**
	 * ソーラアレイX+電圧を返す
	 * @return ソーラアレ－X+電圧[V]
	 */
	public double getSolarArrayVoltageX_p(){
		// Pure gain with no offset, so raw 0 reads exactly 0 V and raw 200 gives 4.74 V.
		return (this.data[8] & 0xFF) * 0.0237;
	}
	
	/**
	 * ソーラアレイX-電圧を返す
	 * @return ソーラアレ－X-電圧[V]
	 */
	public double getSolarArrayVoltageX_m(){
		return (this.data[9] & 0xFF) * 0.0237;
	}

	/**
	 * ソーラアレイY+電圧を返す
	 * @return ソーラアレ－Y+電圧[V]
	 */
	public double getSolarArrayVoltageY_p(){
		// Y+ uses 0.0236 V per count rather than 0.0237, so raw 200 gives 4.72 V.
		return (this.data[10] & 0xFF) * 0.0236;
	}
	
	/**
	 * ソーラアレイY-電圧を返す
	 * @return ソーラアレ－Y-電圧[V]
	 */
	public double getSolarArrayVoltageY_m(){
		return (this.data[11] & 0xFF) * 0.0237;
	}

	/**
	 * ソーラアレイZ＋電圧を返す
	 * @return ソーラアレ－Z+電圧[V]
	 */
	public double getSolarArrayVoltageZ_p(){
		// Z+ also uses 0.0236: full-scale 255 gives 6.018 V.
		return (this.data[12] & 0xFF) * 0.0236;
	}

	/**
	 * ソーラアレイZ-電圧を返す
	 * @return ソーラアレ－Z-電圧[V]
	 */
	public double getSolarArrayVoltageZ_m(){
		return (this.data[13] & 0xFF) * 0.0237;
	}

	/**
	 * MPPT電流を返す
	 * @return X+MPPT電流[mA]
	 */
	public double getMpptCurrentX_p(){
		// MPPT currents use a per-face gain and offset, so a low raw value comes out negative: raw
		// 0 gives −15.677 mA and raw 100 gives 297.88 − 15.677 = 282.203 mA.
		return (this.data[14] & 0xFF) * 2.9788 - 15.677;
	}

	/**
	 * MPPT電流を返す
	 * @return X-MPPT電流[mA]
	 */
	public double getMpptCurrentX_m(){
		return (this.data[15] & 0xFF) * 2.9736 - 14.650;
	}

	/**
	 * MPPT電流を返す
	 * @return Y+MPPT電流[mA]
	 */
	public double getMpptCurrentY_p(){
		return (this.data[16] & 0xFF) * 2.9599 - 14.841;
	}

	/**
	 * MPPT電流を返す
	 * @return Y-MPPT電流[mA]
	 */
	public double getMpptCurrentY_m(){
		return (this.data[17] & 0xFF) * 2.9705 - 15.050;
	}

	/**
	 * MPPT電流を返す
	 * @return Z+MPPT電流[mA]
	 */
	public double getMpptCurrentZ_p(){
		return (this.data[18] & 0xFF) * 2.9862 - 15.717;
	}

	/**
	 * MPPT電流を返す
	 * @return Z-MPPT電流[mA]
	 */
	public double getMpptCurrentZ_m(){
		// Z− has the smallest offset of the six: raw 0 gives −11.962 mA.
		return (this.data[19] & 0xFF) * 2.9539 - 11.962;
	}
	
	/**
	 * ソーラアレイX+温度を返す
	 * @return ソーラアレイX+温度[℃]
	 */
	public double getSolarArrayTemperatureX_p(){
		// All six solar array temperatures share 1.02 ℃ per count with a −50 offset: raw 49 gives
		// 49.98 − 50 = −0.02 ℃, and raw 255 gives 210.1 ℃.
		return (this.data[20] & 0xFF) * 1.0200 - 50;
	}
	
	/**
	 * ソーラアレイX-温度を返す
	 * @return ソーラアレイX-温度[℃]
	 */
	public double getSolarArrayTemperatureX_m(){
		return (this.data[21] & 0xFF) * 1.0200 - 50;
	}
	
	/**
	 * ソーラアレイY+温度を返す
	 * @return ソーラアレイY+温度[℃]
	 */
	public double getSolarArrayTemperatureY_p(){
		return (this.data[22] & 0xFF) * 1.0200 - 50;
	}
	
	/**
	 * ソーラアレイY-温度を返す
	 * @return ソーラアレイY-温度[℃]
	 */
	public double getSolarArrayTemperatureY_m(){
		return (this.data[23] & 0xFF) * 1.0200 - 50;
	}
	
	/**
	 * ソーラアレイZ+温度を返す
	 * @return ソーラアレイZ+温度[℃]
	 */
	public double getSolarArrayTemperatureZ_p(){
		return (this.data[24] & 0xFF) * 1.0200 - 50;
	}
	

	/**
	 * ソーラアレイZ-温度を返す
	 * @return ソーラアレイZ-温度[℃]
	 */
	public double getSolarArrayTemperatureZ_m(){
		return (this.data[25] & 0xFF) * 1.0200 - 50;
	}

	/**
	 * EPS 3ボード温度を返す
	 * @return EPS 3ボード温度[℃]
	 */
	public double getEPS3BoardTemperature(){
		// Scaled differently from the solar array temperatures: raw × 250.0 × 1.214 / 256 − 50, so
		// raw 100 gives 25000 × 1.214 / 256 − 50 = 68.5546875 ℃.
		return (this.data[26] & 0xFF) * 250.0 * 1.214/256 - 50;
	}
	
	/**
	 * HK3 基準電圧を返す
	 * @return HK3 基準電圧[V]
	 */
	public double getHK3REF2(){
		// Byte 27 over 2.5 V in 256 steps: raw 128 gives 1.25 V; this is the last byte the class
		// reads.
		return (this.data[27] & 0xFF) * 2.5 / 256.0;
	}

}
