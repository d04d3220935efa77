/*
 * Each test builds a 32-byte packet with tm, lets Soltavik_GeneralTCTMPacket turn it into a
 * datafield object, and checks the datafield's class and some published values, fetched by id
 * through value. The class depends on the APID, service and subtype bytes: subtypes 7, 8 and 9
 * under APID 3 give the three ADCS classes. In the ADCS test, HK1's board temperature feeds HK2's
 * expected values, so HK1 has to be built first. The last test goes the other way: it encodes
 * telecommands from header and datafield objects with getData and parses those bytes back.
 */
package soltavik.telemetry.packet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.Date;

import org.junit.jupiter.api.Test;

import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK1;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK2;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK3;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_HK1;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_PerFunc;
import soltavik.telemetry.packet.datafield.COM.Soltavik_PacketDF_COM_HK1;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK1;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK2;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK3;
import soltavik.telemetry.packet.datafield.FILE.FILETCTMFileType;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_DLPart;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_FirstDLPart;
import soltavik.telemetry.packet.datafield.OBC.OBCLpHp;
import soltavik.telemetry.packet.datafield.OBC.OBCOpMode;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_HK1;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_HK2;
import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;
import soltavik.telemetry.packet.datafield.TIME.Soltavik_PacketDF_TIME_TimeReport;
import soltavik.telemetry.packet.header.Soltavik_Acknowledgement;
import soltavik.telemetry.packet.header.Soltavik_ApplicationProcessID;
import soltavik.telemetry.packet.header.Soltavik_PacketType;
import soltavik.telemetry.packet.header.Soltavik_SequenceFlag;
import soltavik.telemetry.packet.header.Soltavik_ServiceSubType;
import soltavik.telemetry.packet.header.Soltavik_ServiceType;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

/**
 * Packets built from their 32 bytes decode into the right datafield and published values.
 */
class PacketDecodeTest {

    /** APIDs as sent: OBC 1, EPS 2, ADCS 3, COM 4, BEACON 5, FILE 6. */
    static Soltavik_GeneralTCTMPacket tm(int apid, int service, int subType, int... datafield) {
        // Builds the packet as received: four header bytes, then the datafield from byte 4. Every
        // byte not given stays 0, so a test lists values only up to its last non-zero byte.
        byte[] b = new byte[32];
        b[0] = (byte) apid;
        // Byte 1 is fixed at 0xC0. The telecommand test below, with a stand-alone sequence flag
        // and counter 1, encodes this position as 0xC1.
        b[1] = (byte) 0xC0;
        b[2] = (byte) service;
        b[3] = (byte) subType;
        for (int i = 0; i < datafield.length; i++) {
            // The cast keeps the low 8 bits, so values such as 0xF0 or 200 can be written
            // unsigned. 200 is stored as -56, and the expected values below show the decoders
            // reading it back as 200.
            b[4 + i] = (byte) datafield[i];
        }
        return new Soltavik_GeneralTCTMPacket(b);
    }

    /**
     * Scans the published list in order and returns the first value with a matching id, boxed as
     * the datafield stored it. An absent id ends the test with an AssertionError naming it.
     */
    static Object value(Soltavik_GeneralTCTMPacket packet, int id) {
        for (Soltavik_TMDataValue v : packet.getDatafield().getTMDataValueList()) {
            if (v.getId() == id) {
                return v.getValue();
            }
        }
        throw new AssertionError("no value " + id);
    }

    @Test
    void adcsReportsDecodeAndHK2UsesTheHK1BoardTemperature() {
        // HK1 must be decoded first. Its board temperature, id 135, comes out as 75.0, and every
        // temperature-dependent gain and offset in the HK2 expectations below uses that 75.
        Soltavik_GeneralTCTMPacket hk1 = tm(3, 3, 7, 0, 0, 1, 0, 5, 0, 0, 0, 0, 0, 0, 100, 128, 128);
        assertInstanceOf(Soltavik_PacketDF_ADCS_HK1.class, hk1.getDatafield());
        // 256 is 0x0100: the 1 is the more significant byte of its pair, so this field is read
        // big-endian. The Long literal matters because assertEquals compares boxed objects with
        // equals.
        assertEquals(256L, value(hk1, 164));
        assertEquals(75.0, (Double) value(hk1, 135), 1e-9);
        // The raw byte 100 at datafield index 11 gives 100 * 0.5742 - 3.0368 = 54.3832.
        assertEquals(100 * 0.5742 - 3.0368, (Double) value(hk1, 136), 1e-9);

        // each gyro axis sends its plain word, then its 45 word
        Soltavik_GeneralTCTMPacket hk2 = tm(3, 3, 8, 0x00, 0x09, 0x10, 0x00, 0, 0, 0x00, 0x30, 0, 0, 0x01, 0x00, 0x20, 0x08, 0, 0, 0, 0, 0x02, 0x01);
        assertInstanceOf(Soltavik_PacketDF_ADCS_HK2.class, hk2.getDatafield());
        // With the HK1 temperature of 75, the gain is -0.0054 * 75 + 3.2684 = 2.8634 and the
        // offset is 16.721 * 75 - 7495 = -6240.925, so a raw 2 gives -6235.1982.
        assertEquals((-0.0054 * 75 + 3.2684) * 2 + 16.721 * 75 - 7495.0, (Double) value(hk2, 137), 1e-9);
        assertEquals((-0.0054 * 75 + 3.2684) * 4096 + 16.721 * 75 - 7495.0, (Double) value(hk2, 138), 1e-9);
        assertEquals((-0.0047 * 75 + 3.187) * 48 + 15.811 * 75 - 7210.0, (Double) value(hk2, 140), 1e-9);
        // Id 134 has the same form with its own constants: gain -0.0048 * 75 + 3.385 = 3.025,
        // times raw 256 is 774.4, plus offset 11.048 * 75 - 7433 = -6604.4, giving -5830.0.
        assertEquals((-0.0048 * 75 + 3.385) * 256 + 11.048 * 75 - 7433.0, (Double) value(hk2, 134), 1e-9);
        assertEquals(1.0, (Double) value(hk2, 141), 1e-9);
        // the magnetometer words are little-endian: 0x02, 0x01 is 0x0102
        assertEquals(3120 + 0x0102 * 0.8069, (Double) value(hk2, 144), 1e-9);

        // With an all-zero datafield this checks only that subtype 9 under APID 3 selects the HK3
        // class.
        assertInstanceOf(Soltavik_PacketDF_ADCS_HK3.class, tm(3, 3, 9).getDatafield());
    }

    @Test
    void epsReportsDecode() {
        // the coulomb integrator values are 6-byte little-endian two's complement numbers
        Soltavik_GeneralTCTMPacket hk1 = tm(2, 3, 7, 0, 0, 0, 9, 0xF0, 0, 200, 0, 0, 0, 0, 0, 0,
                0x06, 0x05, 0x04, 0x03, 0x02, 0x01, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFE);
        assertInstanceOf(Soltavik_PacketDF_EPS_HK1.class, hk1.getDatafield());
        assertEquals(9L, value(hk1, 43));
        // Id 42 is published as an Integer and id 43 as a Long, so an expected 240L here would not
        // be equal. 0xF0 is read unsigned, as 240, not as -16.
        assertEquals(240, value(hk1, 42));
        // 200 * 0.018 + 0.0668 = 3.6668.
        assertEquals(200 * 0.018 + 0.0668, (Double) value(hk1, 33), 1e-9);
        assertEquals(0x010203040506L, value(hk1, 44));
        // FF FF FF FF FF FE read little-endian is 0xFEFFFFFFFFFF. Bit 47 is set, so sign extension
        // gives 0xFEFFFFFFFFFF - 2^48 = -0x010000000001.
        assertEquals(-0x010000000001L, value(hk1, 121));

        // A full 28-value array fills the whole datafield, so single bytes can be placed by index.
        int[] hk2Bytes = new int[28];
        hk2Bytes[4] = 0x02;
        hk2Bytes[24] = 0x80;
        hk2Bytes[25] = 100;
        Soltavik_GeneralTCTMPacket hk2 = tm(2, 3, 8, hk2Bytes);
        assertInstanceOf(Soltavik_PacketDF_EPS_HK2.class, hk2.getDatafield());
        assertEquals("COM-2", value(hk2, 85));
        // 100 * 1.7766 - 7.3846 = 170.2754.
        assertEquals(100 * 1.7766 - 7.3846, (Double) value(hk2, 82), 1e-9);
        // The only non-zero byte of this 48-bit field is 0x80, which is expected back as
        // -0x800000000000, that is -2^47, the most negative 48-bit value.
        assertEquals(-0x800000000000L, value(hk2, 81));

        Soltavik_GeneralTCTMPacket hk3 = tm(2, 3, 9, 0, 0, 0, 0, 0, 0x12, 0x34, 0x56, 255);
        assertInstanceOf(Soltavik_PacketDF_EPS_HK3.class, hk3.getDatafield());
        // Here three bytes are read big-endian: 0x12, 0x34, 0x56 give 0x123456 = 1193046, unlike
        // the little-endian integrator fields of HK1.
        assertEquals(0x123456L, value(hk3, 118));
        // 255 * 0.0237 = 6.0435.
        assertEquals(255 * 0.0237, (Double) value(hk3, 114), 1e-9);
    }

    @Test
    void obcReportsDecodeWithUnnamedModeCodes() {
        int[] bytes = new int[28];
        bytes[4] = 0x80;
        bytes[12] = 0xF2;
        bytes[13] = 0x3E;
        Soltavik_GeneralTCTMPacket hk1 = tm(1, 3, 7, bytes);
        assertInstanceOf(Soltavik_PacketDF_OBC_HK1.class, hk1.getDatafield());
        assertEquals("OBC-2", value(hk1, 305));
        assertEquals(OBCOpMode.getMode(2), value(hk1, 334));
        // Mode codes with no named constant are expected back as UNKNOWN rather than as an error,
        // while id 336 publishes its field as a plain Integer.
        assertEquals(OBCOpMode.UNKNOWN, value(hk1, 335));
        assertEquals(OBCLpHp.UNKNOWN, value(hk1, 337));
        assertEquals(3, value(hk1, 336));

        // Again 28 values, and only the last two are set. They are read big-endian as 0x1234 =
        // 4660 for id 363.
        Soltavik_GeneralTCTMPacket hk2 = tm(1, 3, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, 0x34);
        assertInstanceOf(Soltavik_PacketDF_OBC_HK2.class, hk2.getDatafield());
        assertEquals(0x1234L, value(hk2, 363));
    }

    @Test
    void comAndBeaconReportsDecode() {
        Soltavik_GeneralTCTMPacket com = tm(4, 3, 7, 0, 0, 0, 7, 0, 0, 0, 8, 195, 89);
        assertInstanceOf(Soltavik_PacketDF_COM_HK1.class, com.getDatafield());
        // The bytes 0, 0, 0, 7 come back as the Long 7.
        assertEquals(7L, value(com, 288));
        assertEquals(-20.0, (Double) value(com, 290), 1e-9);
        assertEquals(25.0, (Double) value(com, 291), 1e-9);

        Soltavik_GeneralTCTMPacket beacon = tm(5, 3, 7, 'H', 'A', '5', 1);
        assertInstanceOf(Soltavik_PacketDF_BEACON_HK1.class, beacon.getDatafield());
        // The call-sign field is 20 characters long. After the three letters, the byte 1 and the
        // zero bytes all come back as spaces.
        assertEquals("HA5                 ", value(beacon, 272));
    }

    @Test
    void timeReportDecodes() {
        // day 20000 since 1958 is 2012-10-04; 1000 ms into it; 12345 us; counter 77; rate 3;
        // oscillator running
        Soltavik_GeneralTCTMPacket time = tm(1, 9, 2, 0x4E, 0x20, 0, 0, 0x03, 0xE8, 0x30, 0x39, 0, 0, 0, 77, 3, 0x80);
        // assertInstanceOf returns the datafield already cast, so its time code can be read
        // directly.
        Soltavik_PacketDF_TIME_TimeReport report = assertInstanceOf(Soltavik_PacketDF_TIME_TimeReport.class, time.getDatafield());
        // 20000 days less the 4383 days between the 1958 epoch and the Java epoch leaves 15617
        // days, which is 1,349,308,800,000 ms, plus the 1000 ms. The 12345 us do not appear in the
        // Date.
        assertEquals(new Date(1349308801000L), report.getCCSTimeCode().getCCSDSTime());
        assertEquals("day 20000, 1000 ms, 12345 us", value(time, 0x101));
        assertEquals(77L, value(time, 0x102));
        // The 0x80 flag byte is published as a Boolean, so only Boolean.TRUE is equal here.
        assertEquals(true, value(time, 0x103));
    }

    @Test
    void fileDownlinkPartsDecode() {
        Soltavik_GeneralTCTMPacket first = tm(6, 13, 1, 0, 0, 0, 10, 5, 1, 0, 0, 1, 4, 0x4E, 0x20, 0, 0, 0, 0, 0, 0, 0x4E, 0x20, 0, 0, 0x03, 0xE8, 0, 0, 0, 42);
        Soltavik_PacketDF_FILE_FirstDLPart description = assertInstanceOf(Soltavik_PacketDF_FILE_FirstDLPart.class, first.getDatafield());
        assertEquals(10, description.getNumberOfPackages());
        assertEquals(5, description.getFileId());
        assertEquals(FILETCTMFileType.DATA_FILE, description.getFileType());
        assertEquals(260L, description.getDataUnitLength());
        // Only the span between the start and stop time codes is checked, 1000 ms, not the times
        // themselves.
        assertEquals(1000L, description.getStopTimeCode().getCCSDSTime().getTime() - description.getStartTimeCode().getCCSDSTime().getTime());
        assertEquals(42, description.getAdditionalFileInformation());

        // A part's first two bytes are its sequence number, here 3. The remaining 26 bytes of the
        // datafield are the data, so 0xAA and 0xBB are its bytes 0 and 1.
        Soltavik_GeneralTCTMPacket part = tm(6, 13, 2, 0, 3, 0xAA, 0xBB);
        Soltavik_PacketDF_FILE_DLPart dl = assertInstanceOf(Soltavik_PacketDF_FILE_DLPart.class, part.getDatafield());
        assertEquals(3, dl.getSequenceNumber());
        assertEquals(26, dl.getDataUnitPart().length);
        assertEquals((byte) 0xBB, dl.getDataUnitPart()[1]);
        // Subtype 3 with a nonzero sequence number also yields a DLPart.
        assertInstanceOf(Soltavik_PacketDF_FILE_DLPart.class, tm(6, 13, 3, 0, 9).getDatafield());
        // a repeated part 0 describes the file again
        assertInstanceOf(Soltavik_PacketDF_FILE_FirstDLPart.class, tm(6, 13, 7, 0, 0, 0, 10).getDatafield());
        // Sequence number 4 under subtype 7 gives a plain part. Comparing getClass requires
        // exactly DLPart, not any subclass of it.
        assertEquals(Soltavik_PacketDF_FILE_DLPart.class, tm(6, 13, 7, 0, 4).getDatafield().getClass());
    }

    @Test
    void telecommandsComeBackFromTheirBytes() {
        // The fields are set one by one, and this same header object is reused for the beacon
        // command further down.
        Soltavik_TCTMPacketHeader header = new Soltavik_TCTMPacketHeader();
        header.setPacketType(Soltavik_PacketType.TC);
        header.setSequenceCounter(1);
        header.setSequenceFlag(Soltavik_SequenceFlag.STAND_ALONE);
        header.setApid(Soltavik_ApplicationProcessID.EPS);
        header.setServiceType(Soltavik_ServiceType.HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE);
        header.setServiceSubType(Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_2);
        header.setAcceptanceAcknowledge(Soltavik_Acknowledgement.ACK_ACCEPTANCE_FLAG);
        header.setExecutionAcknowledge(Soltavik_Acknowledgement.ACK_EXECUTION_FLAG);
        Soltavik_TCTMPacketDatafield datafield = new Soltavik_TCTMPacketDatafield();
        // The delay is encoded big-endian straight after the four header bytes, as 1, 2, 3, 4.
        datafield.setExecutionDelayTime(0x01020304L);
        Soltavik_GeneralTCTMPacket tc = new Soltavik_GeneralTCTMPacket(header, datafield);

        byte[] bytes = tc.getData();
        // Only the first eight bytes are pinned: the header bytes 0xE2 and 0xC1, service 3 and
        // subtype 8 (the same numbers as the housekeeping reports decoded above), then the delay.
        assertArrayEquals(new byte[]{(byte) 0xE2, (byte) 0xC1, 3, 8, 1, 2, 3, 4}, java.util.Arrays.copyOf(bytes, 8));
        Soltavik_GeneralTCTMPacket back = new Soltavik_GeneralTCTMPacket(bytes);
        // Re-encoding the parsed packet must give identical bytes, so parsing has to keep every
        // field the encoder wrote.
        assertArrayEquals(bytes, back.getData());
        assertEquals(Soltavik_PacketType.TC, back.getHeader().getPacketType());
        assertEquals(Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_2, back.getHeader().getServiceSubType());

        // Changing the APID, service and subtype on the shared header is what makes the bytes
        // parse back as a beacon perform-function datafield.
        header.setApid(Soltavik_ApplicationProcessID.BEACON);
        header.setServiceType(Soltavik_ServiceType.FUNCTION_MANAGEMENT_SERVICE);
        header.setServiceSubType(Soltavik_ServiceSubType.PERFORM_FUNCTION);
        Soltavik_PacketDF_BEACON_PerFunc message = new Soltavik_PacketDF_BEACON_PerFunc();
        // The 39-character message comes back as only its first 20 characters.
        message.setBeaconMessage("Hello Masat! This is longer than twenty");
        // The inner packet is only encoded. The outer one parses those bytes, so the message
        // checked below is the one read back from them.
        Soltavik_GeneralTCTMPacket beacon = new Soltavik_GeneralTCTMPacket(new Soltavik_GeneralTCTMPacket(header, message).getData());
        assertEquals("Hello Masat! This is", assertInstanceOf(Soltavik_PacketDF_BEACON_PerFunc.class, beacon.getDatafield()).getBeaconMessage());
    }
}
