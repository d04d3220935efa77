package soltavik.telemetry.packet.datafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The 28-byte datafield that follows the packet header. Subclasses decode it and publish their
 * values in TMDataValueList. A telecommand datafield starts with its 4-byte execution delay.
 */
public class Soltavik_TCTMPacketDatafield implements Serializable {

    public static final int LENGTH = 28;

    protected byte[] data;
    protected List<Soltavik_TMDataValue> TMDataValueList = new ArrayList<>();

    public Soltavik_TCTMPacketDatafield() {
        data = new byte[LENGTH];
    }

    public Soltavik_TCTMPacketDatafield(byte[] data) {
        // The array is copied but its length is not checked; a short array makes getLong and
        // setLong throw ArrayIndexOutOfBoundsException.
        this.data = data.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    public List<Soltavik_TMDataValue> getTMDataValueList() {
        // Returns the live list, not a copy, so a caller's changes show in this datafield.
        return TMDataValueList;
    }

    /**
     * @return len bytes from offset as an unsigned big-endian number
     */
    public long getLong(int offset, int len) {
        long value = 0;
        for (int i = 0; i < len; i++) {
            // Masking with 0xFF stops sign extension: bytes 0x12 0xFF give 0x12FF, not a negative
            // number. With len 8 the result can still be negative.
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * @return len bytes from offset as an unsigned little-endian number
     */
    public long getLongRev(int offset, int len) {
        long value = 0;
        for (int i = len - 1; i >= 0; i--) {
            // Same as getLong but from the last byte back: bytes 0x34 0x12 give 0x1234.
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * Writes the low len bytes of value big-endian from offset.
     */
    public void setLong(long value, int offset, int len) {
        for (int i = len - 1; i >= 0; i--) {
            // The unsigned shift drops the bytes above len: setLong(0x123456, 7, 2) writes 0x34
            // 0x56 to bytes 7 and 8.
            data[offset + i] = (byte) value;
            value >>>= 8;
        }
    }

    public void setExecutionDelayTime(long delay) {
        setLong(delay, 0, 4);
    }
}
