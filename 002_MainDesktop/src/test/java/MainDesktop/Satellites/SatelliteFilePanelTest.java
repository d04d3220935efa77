package MainDesktop.Satellites;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;
import soltavik.telemetry.packet.header.Soltavik_ApplicationProcessID;
import soltavik.telemetry.packet.header.Soltavik_ServiceSubType;

/**
 * "Download lost parts" asks, in one REPEAT_PARTS command on the TC panel, for the runs of parts
 * missing from the download.
 */
class SatelliteFilePanelTest {

    private static final int FILE_ID = 12;

    /** A large-data-transfer report (TM, APID FILE) with the given subtype and datafield. */
    private static Soltavik_GeneralTCTMPacket packet(int subtype, byte[] datafield) {
        // The packet is a 4-byte header followed by the 28-byte datafield.
        byte[] p = new byte[32];
        p[0] = 0x06;
        p[1] = (byte) 0xC0;
        p[2] = 13;
        p[3] = (byte) subtype;
        System.arraycopy(datafield, 0, p, 4, 28);
        return new Soltavik_GeneralTCTMPacket(p);
    }

    private static Soltavik_GeneralTCTMPacket firstPart(int numParts) {
        byte[] df = new byte[28];
        df[3] = (byte) (numParts + 1); // packages, the first one included
        df[4] = FILE_ID;
        df[5] = 1; // DATA_FILE
        // The file size is big-endian in bytes 8–9; for 10 parts this is 260 = 0x0104.
        df[8] = (byte) (numParts * 26 >> 8); // file size
        df[9] = (byte) (numParts * 26);
        return packet(1, df);
    }

    private static Soltavik_GeneralTCTMPacket dataPart(int seq) {
        byte[] df = new byte[28];
        df[1] = (byte) seq;
        df[2] = (byte) seq;
        return packet(2, df);
    }

    /**
     * Feeds a download of numParts data parts without the missing ones (numParts 0: no first
     * part, so the total stays unknown and only parts up to `received` come), clicks the button
     * and returns the ranges asked for, as the four [first, last] slots.
     */
    private static int[] request(int numParts, int received, int... missing) {
        List<Soltavik_TC_PacketContainer> queued = new ArrayList<Soltavik_TC_PacketContainer>();
        // Commands still go through the panel's own queue and are also recorded here.
        SatelliteTCPanel tcpanel = new SatelliteTCPanel() {
            @Override
            public void addNewCommand(Soltavik_TC_PacketContainer container) {
                super.addNewCommand(container);
                queued.add(container);
            }
        };
        SatelliteFilePanel panel = new SatelliteFilePanel();
        panel.initialize();
        panel.registerSatelliteTCPanel(tcpanel);
        // Without a first part, the panel never learns the total number of parts.
        if (numParts > 0) {
            panel.displayPacket(firstPart(numParts));
        }
        // When the total is unknown, parts are fed up to `received`.
        for (int seq = 1; seq <= Math.max(numParts, received); seq++) {
            final int s = seq;
            if (Arrays.stream(missing).noneMatch(m -> m == s)) {
                panel.displayPacket(dataPart(seq));
            }
        }
        SwingFinder.button(panel, "Download lost parts").doClick();

        assertEquals(1, queued.size());
        Soltavik_GeneralTCTMPacket[] packets = queued.get(0).getPacketArray();
        assertEquals(1, packets.length);
        assertEquals(Soltavik_ApplicationProcessID.FILE, packets[0].getHeader().getApid());
        assertEquals(Soltavik_ServiceSubType.REPEAT_PARTS, packets[0].getHeader().getServiceSubType());
        byte[] df = packets[0].getDatafield().getData();
        if (numParts > 0) {
            // The file id is known only from the first part.
            assertEquals(FILE_ID, df[6]);
        }
        int[] slots = new int[8];
        for (int i = 0; i < 8; i++) {
            // Eight big-endian 16-bit fields start at byte 7 and form four [first, last] pairs;
            // unused pairs stay 0.
            slots[i] = ((df[7 + 2 * i] & 0xFF) << 8) | (df[8 + 2 * i] & 0xFF);
        }
        return slots;
    }

    @Test
    void lostPartRequestAsksForEachMissingRun() {
        // the example of the scan's comment: gaps {3, 4} and {7} in 10 parts
        assertArrayEquals(new int[] { 3, 4, 7, 7, 0, 0, 0, 0 }, request(10, 0, 3, 4, 7));
        // gaps running to the last part, of one part and of two
        assertArrayEquals(new int[] { 1, 1, 5, 5, 10, 10, 0, 0 }, request(10, 0, 1, 5, 10));
        // The run 9–10 that ends at the last part is asked for as a single range.
        assertArrayEquals(new int[] { 2, 2, 9, 10, 0, 0, 0, 0 }, request(10, 0, 2, 9, 10));
        // at most four ranges in one request
        assertArrayEquals(new int[] { 2, 2, 4, 4, 6, 6, 8, 8 }, request(10, 0, 2, 4, 6, 8, 10));
        // total unknown: the highest part seen bounds the scan
        assertArrayEquals(new int[] { 3, 4, 0, 0, 0, 0, 0, 0 }, request(0, 5, 3, 4));
    }
}
