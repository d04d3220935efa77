package soltavik.telemetry.packet.datafield.TIME;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Date;

/**
 * An 8-byte CCSDS day-segmented time code: 16-bit day since 1958-01-01, 32-bit millisecond of the
 * day and 16-bit microsecond of the millisecond, all big-endian.
 */
public class CCSTimeCode implements Serializable {

    /** 1958-01-01T00:00:00Z in Java time. */
    private static final long EPOCH_1958 = -378691200000L;

    private final byte[] data;

    public CCSTimeCode(byte[] data) {
        // Fewer than 8 bytes makes toString throw IndexOutOfBoundsException, and fewer than 6
        // makes getCCSDSTime throw.
        this.data = data.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    private int getDay() {
        // Masked so that days from 32768 to 65535 stay positive.
        return ByteBuffer.wrap(data).getShort(0) & 0xFFFF;
    }

    private long getMillisOfDay() {
        return ByteBuffer.wrap(data).getInt(2) & 0xFFFFFFFFL;
    }

    public Date getCCSDSTime() {
        // The long multiplier keeps day times 86400000 from overflowing int. Day 1 with 0 ms gives
        // 1958-01-02T00:00:00Z. The microseconds are dropped, because Date holds milliseconds.
        return new Date(EPOCH_1958 + getDay() * 86400000L + getMillisOfDay());
    }

    @Override
    public String toString() {
        return String.format("day %d, %d ms, %d us", getDay(), getMillisOfDay(), ByteBuffer.wrap(data).getShort(6) & 0xFFFF);
    }
}
