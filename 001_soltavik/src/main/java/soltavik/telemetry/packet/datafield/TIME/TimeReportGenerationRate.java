package soltavik.telemetry.packet.datafield.TIME;

import java.io.Serializable;

/**
 * How often the time report is generated: as in PUS, once every 2^n telemetry frames.
 */
public class TimeReportGenerationRate implements Serializable {

    private final int number;

    private TimeReportGenerationRate(int number) {
        this.number = number;
    }

    public static TimeReportGenerationRate getTimeReportGenerationRate(byte b) {
        // Masked so that a byte 0x80 gives 128, not -128.
        return new TimeReportGenerationRate(b & 0xFF);
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        // The number is the exponent: 3 gives "every 2^3 frames", which is 8 frames.
        return "every 2^" + number + " frames";
    }
}
