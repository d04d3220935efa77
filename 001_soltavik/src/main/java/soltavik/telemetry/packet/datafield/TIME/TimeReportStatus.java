package soltavik.telemetry.packet.datafield.TIME;

import java.io.Serializable;

/**
 * Status byte of the time report; bit 7 is set while the clock oscillator runs.
 */
public class TimeReportStatus implements Serializable {

    private final byte data;

    public TimeReportStatus(byte data) {
        this.data = data;
    }

    public boolean isOscillatorRunning() {
        // Works on the signed byte: 0x80 is -128, and -128 & 0x80 is still nonzero.
        return (data & 0x80) != 0;
    }

    public byte getData() {
        return data;
    }
}
