/*
 * Reads and writes the header fields in a fixed 4-byte array, changing only the bits of the field
 * being set, so the setters can run in any order. Getters turn raw numbers back into enums through
 * their lookup methods. The subtype getter also reads byte 2, because a subtype number only has a
 * meaning together with its service type.
 */
package soltavik.telemetry.packet.header;

import java.io.Serializable;

/**
 * The 4-byte packet header:
 * <ul>
 * <li>byte 0: packet type (bit 7, 1 = TC), acceptance acknowledge (bit 6), execution acknowledge
 * (bit 5), APID (bits 4-0);</li>
 * <li>byte 1: sequence flag (bits 7-6) and sequence counter (bits 5-0);</li>
 * <li>byte 2: service type;</li>
 * <li>byte 3: service subtype.</li>
 * </ul>
 */
public class Soltavik_TCTMPacketHeader implements Serializable {

    public static final int LENGTH = 4;

    private final byte[] data = new byte[LENGTH];

    public Soltavik_TCTMPacketHeader() {
    }

    public Soltavik_TCTMPacketHeader(byte[] header) {
        // Copies exactly the first 4 bytes, so a whole packet can be passed in; an array shorter
        // than 4 makes System.arraycopy throw.
        System.arraycopy(header, 0, data, 0, LENGTH);
    }

    public byte[] getData() {
        return data.clone();
    }

    /**
     * Clears the mask bits, then ORs in the value cut to the mask, so neighbouring fields survive.
     * For example, byte 0 = 0x80 with setApid(FILE) gives 0x80 | 6 = 0x86.
     */
    private void setBits(int index, int mask, int value) {
        data[index] = (byte) ((data[index] & ~mask) | (value & mask));
    }

    public void setPacketType(Soltavik_PacketType type) {
        setBits(0, 0x80, type == Soltavik_PacketType.TC ? 0x80 : 0);
    }

    public Soltavik_PacketType getPacketType() {
        return (data[0] & 0x80) != 0 ? Soltavik_PacketType.TC : Soltavik_PacketType.TM;
    }

    public void setAcceptanceAcknowledge(Soltavik_Acknowledgement ack) {
        // Any argument other than ACK_ACCEPTANCE_FLAG, including null, clears bit 6.
        setBits(0, 0x40, ack == Soltavik_Acknowledgement.ACK_ACCEPTANCE_FLAG ? 0x40 : 0);
    }

    public void setExecutionAcknowledge(Soltavik_Acknowledgement ack) {
        setBits(0, 0x20, ack == Soltavik_Acknowledgement.ACK_EXECUTION_FLAG ? 0x20 : 0);
    }

    public void setApid(Soltavik_ApplicationProcessID apid) {
        setBits(0, 0x1F, apid.getNumber());
    }

    /**
     * @return the APID, or null if its number names none
     */
    public Soltavik_ApplicationProcessID getApid() {
        return Soltavik_ApplicationProcessID.get(data[0] & 0x1F);
    }

    public void setSequenceFlag(Soltavik_SequenceFlag flag) {
        setBits(1, 0xC0, flag.ordinal() << 6);
    }

    public void setSequenceCounter(int counter) {
        // Only the low 6 bits are kept, so a counter of 64 is written as 0 and the sequence flag
        // bits stay as they were.
        setBits(1, 0x3F, counter);
    }

    public void setServiceType(Soltavik_ServiceType type) {
        data[2] = (byte) type.getNumber();
    }

    public Soltavik_ServiceType getServiceType() {
        return Soltavik_ServiceType.get(data[2] & 0xFF);
    }

    public void setServiceSubType(Soltavik_ServiceSubType subType) {
        data[3] = (byte) subType.getNumber();
    }

    public Soltavik_ServiceSubType getServiceSubType() {
        // Byte 3 alone is ambiguous: 1 reads as ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION
        // under service 3 but as PERFORM_FUNCTION under service 8.
        return Soltavik_ServiceSubType.get(getServiceType(), data[3] & 0xFF);
    }
}
