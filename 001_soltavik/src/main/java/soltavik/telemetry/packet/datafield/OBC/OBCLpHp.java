package soltavik.telemetry.packet.datafield.OBC;

/**
 * Low power / high power change status of the OBC, a 4-bit code; codes with no name are UNKNOWN.
 */
public enum OBCLpHp {
    LOW_POWER, HIGH_POWER, UNKNOWN;

    public static OBCLpHp getMode(int code) {
        // UNKNOWN must stay last, because its ordinal is the count of named codes: 0 and 1 are
        // named, while 2, 15 and negative codes give UNKNOWN.
        return code >= 0 && code < UNKNOWN.ordinal() ? values()[code] : UNKNOWN;
    }
}
