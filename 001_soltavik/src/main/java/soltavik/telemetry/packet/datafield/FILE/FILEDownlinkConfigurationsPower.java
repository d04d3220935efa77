package soltavik.telemetry.packet.datafield.FILE;

/**
 * Downlink transmit power asked for in a REPEAT_PARTS command, sent as its code.
 */
public enum FILEDownlinkConfigurationsPower {
    /**
     * The code is what is sent, not the ordinal.
     */
    P100mW(0);

    private final int code;

    FILEDownlinkConfigurationsPower(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
