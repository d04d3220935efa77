/*
 * Decodes a power-system housekeeping data field (HK1) from the inherited byte array `data` into
 * engineering values. The byte-array constructor calls the getters once and appends each result,
 * tagged with a numeric ID, to the inherited `TMDataValueList`. The getters can also be called on
 * their own later. Most values are one unsigned byte scaled linearly, the battery temperature uses
 * a polynomial, and the two integrator values are 48-bit signed little-endian fields.
 */
package soltavik.telemetry.packet.datafield.EPS;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

/**
 * 電源系のハウスキープデータフィールドクラス
 *
 */
public final class Soltavik_PacketDF_EPS_HK1 extends Soltavik_TCTMPacketDatafield implements Serializable{
	
	/** コンストラクタ（作成のみ）*/
	public Soltavik_PacketDF_EPS_HK1(){
		
	}
	
	/**
	 * コンストラクタ
	 * 実際にデータと物理値を演算
	 * @param srcData データフィールドのバイト列
	 */
	public Soltavik_PacketDF_EPS_HK1(byte[] srcData){
		// The getters read `this.data`, so they run only after `super(srcData)`. The highest index
		// read is 24, by the second integrator, so if `this.data` has fewer than 25 bytes an
		// `ArrayIndexOutOfBoundsException` is thrown here.
		super(srcData);
		//コンストラクタ終了時にTMDataValueListに加える
		TMDataValueList.add(new Soltavik_TMDataValue(43, getHK1TimerCounter()));
		TMDataValueList.add(new Soltavik_TMDataValue(42, getHK1Status()));
		TMDataValueList.add(new Soltavik_TMDataValue(41, getHK1ChannelStatus2()));
		TMDataValueList.add(new Soltavik_TMDataValue(33, getBatteryVoltage()));
		TMDataValueList.add(new Soltavik_TMDataValue(36, getBatteryTemperature()));
		TMDataValueList.add(new Soltavik_TMDataValue(37, getBatteryChargeCurrent()));
		TMDataValueList.add(new Soltavik_TMDataValue(35, getBatteryHeaterCurrent()));
		TMDataValueList.add(new Soltavik_TMDataValue(38,getMABCurrent()));
		TMDataValueList.add(new Soltavik_TMDataValue(34, getEPS1BoardTemperature()));
		TMDataValueList.add(new Soltavik_TMDataValue(32, getHK1REF2()));
		// Entries are appended in the order listed, not sorted by ID, so anything walking the list
		// sees this sequence.
		TMDataValueList.add(new Soltavik_TMDataValue(44, getHK1CoulombIntegratorValue()));
		//HK3のクーロンインテグレータ値もここに加える
		TMDataValueList.add(new Soltavik_TMDataValue(121, getHK3CoulombIntegratorValue()));
	}
	
	/**
	 * HK1のタイマーカウンタを返す
	 */
	public long getHK1TimerCounter(){
		// Bytes 0 to 3, read by the inherited `getLong` helper at offset 0, length 4; HK2 and HK3
		// use the same header layout.
		return getLong(0, 4);
	}
	
	/**
	 * HK1のステータスを返す
	 * @return ステータスのバイト値
	 */
	public int  getHK1Status(){
		// Masking with `0xFF` turns the signed Java byte into 0–255, so byte −1 becomes 255.
		return this.data[4] & 0xFF;
	}
	

	
	/**
	 * チャンネルステータスを返す（2バイト帰ってきます）
	 * @return ステータスのバイト配列
	 */
	public byte[] getHK1ChannelStatus(){
		// Returns a fresh two-byte copy of bytes 5 and 6, so callers can change it without
		// touching `this.data`; the constructor registers the `getLong` form instead.
		byte[] tmp = new byte[2];
		System.arraycopy(this.data, 5, tmp, 0, 2);
		return tmp;
	}
	
	/**
	 * チャンネルステータスを返す(long型1つ)
	 * @return チャンネルステータスの値
	 */
	public long getHK1ChannelStatus2(){
		return getLong(5, 2);
	}
	
	/**
	 * BATT Voltageを返す
	 * @return BATTのVoltage[V]
	 */
	public double getBatteryVoltage(){
		// Linear scaling of byte 6: raw 200 gives 200 × 0.018 + 0.0668 = 3.6668 V, and the range
		// is 0.0668 to 4.6568 V.
		return (this.data[6] & 0xFF) * 0.018 + 0.0668;
	}
	
	/**
	 * BATT Temperatureを返す
	 * @return BATTのTemperature[℃]
	 */
	public double getBatteryTemperature(){
		// Byte 7 is first scaled to U between 0 and about 2.49 (raw × 25 / 2560, so raw 128 gives
		// 1.25). The int product is at most 6375, and dividing by 2560.0 makes it floating point.
		double U = (this.data[7] & 0xFF) * 25 / 2560.0;
		// The temperature is a 15th-degree polynomial in U, highest power first. At raw 0, U is 0
		// and only the constant term remains, giving −83.2009212355034 ℃.
		return 463.766194623751 * Math.pow(U, 15) - 8465.59428727934 * Math.pow(U, 14) + 69861.4061783976 * Math.pow(U, 13) - 344595.531081201 * Math.pow(U, 12) + 1131788.28267938 * Math.pow(U, 11) - 2609945.12599817 * Math.pow(U, 10) + 4342122.22611369 * Math.pow(U, 9) - 5273276.98115527 * Math.pow(U, 8) + 4677714.32565356 * Math.pow(U, 7) - 3003680.59327828 * Math.pow(U, 6) + 1370358.2404721 * Math.pow(U, 5) - 431291.546723671 * Math.pow(U, 4) + 89823.031968974 * Math.pow(U, 3) - 11778.7478792057 * Math.pow(U, 2) + 989.375511509686 * Math.pow(U, 1) - 83.2009212355034 * Math.pow(U, 0);
	}

	/**
	 * BATT Charge Currentを返す
	 * @return BATTのCharge Current[mA]
	 */
	public double getBatteryChargeCurrent(){
		// Byte 8 scaled linearly, where the offset makes low raw values negative: raw 0 gives
		// −32.461 mA and raw 255 gives 1516.001 mA.
		return (this.data[8] & 0xFF) * 6.0724 - 32.461;
	}

	/**
	 * BATT Heater Currentを返す
	 * @return BATTのHeater Current[mA]
	 */
	public double getBatteryHeaterCurrent(){
		// Byte 9: raw 100 gives 459.98 − 16.517 = 443.463 mA.
		return (this.data[9] & 0xFF) * 4.5998 - 16.517;
	}
	
	/**
	 * MABの電流を返す
	 * @return MABの電流[mA]
	 */
	public double getMABCurrent(){
		// raw × 2 is int arithmetic before the double subtraction: raw 5 gives 10 − 9.76 = 0.24
		// mA.
		return (this.data[10] & 0xFF) * 2 - 9.76;

	}
	
	/**
	 * EPS 1 ボード温度を返す
	 * @return EPS 1　ボード温度[℃]
	 */
	public double getEPS1BoardTemperature(){
		// Byte 11: raw 50 gives 50.13 − 50 = 0.13 ℃.
		return (this.data[11] & 0xFF) * 1.0026 - 50;
		
	}

	/**
	 * HK1のREF2(基準電圧)を返す
	 * @return HK1のREF2の値[V]
	 */
	public double getHK1REF2(){
		// Byte 12 as a share of 2.5 V over 256 steps: raw 128 gives 1.25 V.
		return (this.data[12] & 0xFF) * 2.5 / 256.0;
	}

	/**
	 * クーロンインテグレータの積算値を返す
	 * @return クーロンインテグレータの積算値[Coulomb]
	 */
	public long getHK1CoulombIntegratorValue(){
		long result;
		// Bytes 13 to 18 form a 48-bit little-endian value with byte 13 least significant. Each
		// byte is masked to 0–255 before the shift so the Java byte's sign bits don't spill into
		// higher bits.
		result = ((long)(this.data[18] & 0xFF) << 40);
		result += ((long)(this.data[17] & 0xFF) << 32);
		result += ((long)(this.data[16] & 0xFF) << 24);
		result += ((long)(this.data[15] & 0xFF) << 16);
		result += ((long)(this.data[14] & 0xFF) << 8);
		result += ((long)(this.data[13] & 0xFF));
		// Bit 7 of byte 18 is the sign of the 48-bit value; when set, the top 16 bits are filled
		// with ones. For example, six `0xFF` bytes give `0x0000FFFFFFFFFFFF` +
		// `0xFFFF000000000000` = −1.
		if  (((long)this.data[18] & 0x80) != 0){
			result += 0xffff000000000000L;//符号を補正する
		}
		return result;
	}

//======HK3=======================================================
	
	/**
	 * HK3のクーロンインテグレータの積算値を返す
	 * @return クーロンインテグレータの積算値[Coulomb]
	 */
	public long getHK3CoulombIntegratorValue(){
		long result;
		// Same 48-bit signed little-endian decoding as `getHK1CoulombIntegratorValue`, read from
		// bytes 19 to 24 of this HK1 field. The HK3 class maps those byte positions to other
		// values.
		result = ((long)(this.data[24] & 0xFF) << 40);
		result += ((long)(this.data[23] & 0xFF) << 32);
		result += ((long)(this.data[22] & 0xFF) << 24);
		result += ((long)(this.data[21] & 0xFF) << 16);
		result += ((long)(this.data[20] & 0xFF) << 8);
		result += ((long)(this.data[19] & 0xFF));
		if  (((long)this.data[24] & 0x80) != 0){
			result += 0xffff000000000000L;//符号を補正する
		}
		return result;
	}
	
}
