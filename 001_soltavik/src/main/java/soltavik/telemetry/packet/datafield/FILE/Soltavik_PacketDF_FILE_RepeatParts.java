package soltavik.telemetry.packet.datafield.FILE;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

/**
 * REPEAT_PARTS telecommand: after the 4-byte execution delay, byte 4 the downlink baud rate code,
 * 5 the downlink power code, 6 the file id, then four slots of [first, last] part numbers, 2 bytes
 * each, from byte 7 (slot 1) to byte 22 (slot 4). An unused slot stays 0, 0.
 */
public class Soltavik_PacketDF_FILE_RepeatParts extends Soltavik_TCTMPacketDatafield implements Serializable {

    /**
     * A new field starts all zero, so every slot that is never set goes out as 0, 0.
     */
    public Soltavik_PacketDF_FILE_RepeatParts() {
        super();
    }

    public Soltavik_PacketDF_FILE_RepeatParts(byte[] data) {
        super(data);
    }

    /**
     * Only the low byte of the code is written, at byte 4.
     */
    public void setDownlinkBaudrate(FILEDownlinkConfigurationsBaud baud) {
        setLong(baud.getCode(), 4, 1);
    }

    public void setDownlinkPower(FILEDownlinkConfigurationsPower power) {
        setLong(power.getCode(), 5, 1);
    }

    /**
     * An id above 255 keeps only its low byte; 257 goes out as 1.
     */
    public void setFileId(int id) {
        setLong(id, 6, 1);
    }

    /**
     * @param slot 1 to 4
     */
    public void setFirstPacket(int slot, int part) {
        // Slot 1 writes bytes 7-8 and slot 3 bytes 15-16. A part above 65535 keeps only its low 16
        // bits.
        setLong(part, 7 + (slot - 1) * 4, 2);
    }

    /**
     * @param slot 1 to 4
     */
    public void setLastPacket(int slot, int part) {
        // Two bytes after the first part of the same slot: slot 1 writes bytes 9-10 and slot 4
        // bytes 21-22.
        setLong(part, 9 + (slot - 1) * 4, 2);
    }
}
