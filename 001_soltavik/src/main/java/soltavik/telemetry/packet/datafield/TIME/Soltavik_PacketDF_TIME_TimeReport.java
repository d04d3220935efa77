/*
 * Time-report data field over the shared packet byte array. Bytes 0–7 hold a CCS time code, bytes
 * 8–11 a timer counter, byte 12 the reporting rate and byte 13 a status byte. The byte-array
 * constructor decodes these once into five telemetry values with IDs 0x100 to 0x104. Later setter
 * calls change only data, not that list.
 */
package soltavik.telemetry.packet.datafield.TIME;

import java.io.Serializable;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

import mhk.time.CurrentTime;

public final class Soltavik_PacketDF_TIME_TimeReport extends Soltavik_TCTMPacketDatafield implements Serializable {

    /**
     * Used only to format the time code's date for value 0x100.
     */
    private CurrentTime ct = new CurrentTime();

    /**
     * empty constructor, creates an empty packet
     */
    public Soltavik_PacketDF_TIME_TimeReport() {
    }

    /**
     * constructor for byte array input
     */
    public Soltavik_PacketDF_TIME_TimeReport(byte[] data) {
        super(data);
        // Adds, in order: the formatted date (0x100), the time code's text (0x101), the counter
        // (0x102), the oscillator-running flag (0x103) and the rate's text (0x104).
        TMDataValueList.add(new Soltavik_TMDataValue(0x100, ct.formatDateString(getCCSTimeCode().getCCSDSTime(),0)));
        TMDataValueList.add(new Soltavik_TMDataValue(0x101, getCCSTimeCode().toString()));
        TMDataValueList.add(new Soltavik_TMDataValue(0x102, getTimerCounter()));
        TMDataValueList.add(new Soltavik_TMDataValue(0x103, getTimeReportStatus().isOscillatorRunning()));
        TMDataValueList.add(new Soltavik_TMDataValue(0x104, getReportingRate().toString()));
    }

    public long getTimerCounter() {
        return getLong(8, 4);
    }

    public void setTimerCounter(long counter) {
        setLong(counter, 8, 4);
    }

    public CCSTimeCode getCCSTimeCode() {
        byte[] data8 = new byte[8];
        // Builds the time code from a copy of bytes 0–7, so changes to the returned object do not
        // reach data; use setCCSTimeCode to write back.
        System.arraycopy(this.data, 0, data8, 0, data8.length);
        return new CCSTimeCode(data8);
    }

    public void setCCSTimeCode(CCSTimeCode ccsTimeCode) {
        // ccsTimeCode.getData() must hold at least 8 bytes.
        System.arraycopy(ccsTimeCode.getData(), 0, this.data, 0, 8);
    }

    public TimeReportGenerationRate getReportingRate() {
        return TimeReportGenerationRate.getTimeReportGenerationRate(data[12]);
    }

    public void setReportingRate(TimeReportGenerationRate rate) {
        // Only the low 8 bits of the rate number fit in the single byte at offset 12.
        data[12] = (byte) (rate.getNumber() & 0xFF);
    }

    public TimeReportStatus getTimeReportStatus() {
        return new TimeReportStatus(data[13]);
    }

    public void setTimeReportStatus(TimeReportStatus trs) {
        data[13] = trs.getData();
    }
}
