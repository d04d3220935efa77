package soltavik.telemetry.packet.header;

/**
 * Sequence flag, bits 7-6 of header byte 1, numbered by ordinal (STAND_ALONE = 3).
 */
public enum Soltavik_SequenceFlag {
    /**
     * The ordinal is the wire code, so reordering these constants changes the bits sent: FIRST is
     * 1 and is written as 0x40.
     */
    CONTINUATION, FIRST, LAST, STAND_ALONE
}
