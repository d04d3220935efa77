package soltavik.telemetry.packet.datafield.FILE;

/**
 * Downlink baud rate asked for in a REPEAT_PARTS command, sent as its code.
 */
public enum FILEDownlinkConfigurationsBaud {
    /**
     * The code is what is sent, not the ordinal.
     */
    B625(0);

    private final int code;

    FILEDownlinkConfigurationsBaud(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
