package soltavik.telemetry.packet.header;

/**
 * Packet type, bit 7 of header byte 0: 1 for a telecommand, 0 for telemetry.
 */
public enum Soltavik_PacketType {
    /**
     * Only TC sets bit 7; the header reads every clear bit 7 as TM.
     */
    TM, TC
}
