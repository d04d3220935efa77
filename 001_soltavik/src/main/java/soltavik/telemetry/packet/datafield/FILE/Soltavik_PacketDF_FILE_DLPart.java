package soltavik.telemetry.packet.datafield.FILE;

import java.io.Serializable;
import java.util.Arrays;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

/**
 * A downlink part of a file: bytes 0-1 hold the part's sequence number, bytes 2-27 its
 * 26 bytes of file data.
 */
public class Soltavik_PacketDF_FILE_DLPart extends Soltavik_TCTMPacketDatafield implements Serializable {

    public static final int DATA_UNIT_OFFSET = 2;

    public Soltavik_PacketDF_FILE_DLPart(byte[] data) {
        super(data);
    }

    public int getSequenceNumber() {
        // Bytes 0-1.
        return (int) getLong(0, 2);
    }

    public byte[] getDataUnitPart() {
        // From byte 2 to the end, e.g. 26 bytes of a 28-byte datafield.
        return Arrays.copyOfRange(data, DATA_UNIT_OFFSET, data.length);
    }
}
