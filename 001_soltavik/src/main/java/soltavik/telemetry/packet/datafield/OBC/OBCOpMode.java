package soltavik.telemetry.packet.datafield.OBC;

/**
 * OBC operation mode, a 4-bit code; codes with no name are UNKNOWN.
 */
public enum OBCOpMode {
    STARTUP, SAFE, NORMAL, MAINTENANCE, UNKNOWN;

    public static OBCOpMode getMode(int code) {
        // UNKNOWN must stay last, because its ordinal bounds the named codes 0-3; 4 to 15 give
        // UNKNOWN.
        return code >= 0 && code < UNKNOWN.ordinal() ? values()[code] : UNKNOWN;
    }
}
