package soltavik.telemetry.packet.datafield.FILE;

/**
 * Type of a downloaded file, sent as its ordinal in the first downlink part; a code with no type
 * is ERROR.
 */
public enum FILETCTMFileType {
    ERROR, DATA_FILE, PICTURE_80X64, PICTURE_160X128, PICTURE_320X240, PICTURE_640X480;

    public static FILETCTMFileType get(int code) {
        // The ordinal is the code, so constants must keep their order. Code 0 and codes above 5
        // give ERROR.
        return code > 0 && code < values().length ? values()[code] : ERROR;
    }
}
