/*
 * Exercises the Masat-1 controller over each transport. Displayed packets land in a blocking
 * queue, and each test waits for them with a timeout instead of sleeping. The serial test uses a
 * socat pseudo-terminal pair, with the test playing the TNC. One audio test feeds samples straight
 * into the demodulator, and the other sends through a sound card named Loopback and hears the
 * packet back. Playback reads a packet log through the playback frame, and the last test checks
 * the telemetry table.
 */
package MainDesktop.Satellites.Soltavik;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import CyviMex.IOResourceManager;

import MainDesktop.MainMDI;
import MainDesktop.Satellites.FlowRoleEnum;
import MainDesktop.Satellites.ModulationTypeEnum;
import MainDesktop.Satellites.PacketPlaybackInternalFrame;
import MainDesktop.Satellites.SatellitePacketDisplayInterface;
import MainDesktop.Satellites.SatelliteTCTMFlowPanel;
import MainDesktop.Satellites.TM.Soltavik_TMDataContainer;

import gnu.io.CommPortIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFormat;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

import soltavik.Masat1Codec;
import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;

import mhk.audio.modem.AFSKModulator;
import mhk.logging.PacketLogger;
import mhk.systemresources.AudioInputResource;
import mhk.systemresources.AudioOutputResource;
import mhk.systemresources.ComPortResource;

/**
 * Masat-1 packets received over a serial TNC and a sound card, sent over serial, played back from
 * a log, and shown in the telemetry view.
 */
class Masat1ControllerTest {

    /** Records the packets the controller displays. */
    static class Display implements SatellitePacketDisplayInterface {
        /**
         * A LinkedBlockingQueue lets controller threads add packets while the test thread takes
         * them in arrival order.
         */
        final BlockingQueue<Soltavik_GeneralTCTMPacket> packets = new LinkedBlockingQueue<>();

        public void displayPacket(Soltavik_GeneralTCTMPacket packet) {
            packets.add(packet);
        }

        public void registerMainMDI(MainMDI mainMDI) {
        }

        Soltavik_GeneralTCTMPacket next() throws InterruptedException {
            // Waits up to 10 s; a null from poll means nothing was displayed and fails the test
            // rather than blocking forever.
            Soltavik_GeneralTCTMPacket packet = packets.poll(10, TimeUnit.SECONDS);
            assertNotNull(packet, "no packet displayed");
            return packet;
        }
    }

    /** An EPS HK1 report whose battery voltage byte is the given raw value. */
    static byte[] epsReport(int battery) {
        // Only bytes 0-3 and byte 10 are set; the others stay zero, which the logged hex string
        // below relies on.
        byte[] b = new byte[32];
        b[0] = 2;
        b[1] = (byte) 0xC0;
        b[2] = 3;
        b[3] = 7;
        b[10] = (byte) battery;
        return b;
    }

    static Masat1Controller controller(Display display) {
        Masat1Controller controller = new Masat1Controller();
        // initialize runs before the display is registered; every test builds its controller this
        // way.
        controller.initialize();
        controller.registerSatellitePacketViewInterface(display);
        return controller;
    }

    @Test
    void serialTncFramesAreShownAndLoggedAndTelecommandsGoOutCoded() throws Exception {
        Path dir = Files.createTempDirectory("pty");
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir.resolve("a"), "pty,raw,echo=0,link=" + dir.resolve("b")).start();
        Display display = new Display();
        Masat1Controller controller = controller(display);
        try {
            // Waits up to 5 s for socat to create the second link.
            for (int i = 0; i < 50 && !Files.exists(dir.resolve("b")); i++) {
                Thread.sleep(100);
            }
            String pty = dir.resolve("a").toRealPath().toString();
            // The RXTX port property makes the pty path known to
            // CommPortIdentifier.getPortIdentifier below.
            System.setProperty("gnu.io.rxtx.SerialPorts", pty);
            // The program opens end a at 9600 baud, 8 data bits, parity 0 and 1 stop bit, while
            // the test plays the TNC on end b.
            controller.openSerial(FlowRoleEnum.LOCAL_CONTROLLER, new ComPortResource(0, CommPortIdentifier.getPortIdentifier(pty)), 9600, 8, 0, 1);

            Masat1Codec codec = new Masat1Codec();
            // Both streams are on end b: what the test writes arrives at the program, and what the
            // program sends can be read back.
            try (FileOutputStream tnc = new FileOutputStream(dir.resolve("b").toFile()); FileInputStream fromProgram = new FileInputStream(dir.resolve("b").toFile())) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Extra bytes are written before the first coded frame and between the two frames,
                // and both reports must still come out whole and in order.
                stream.write(new byte[]{0x12, 0x55});
                stream.write(codec.code(epsReport(100)));
                stream.write(0x7E);
                stream.write(codec.code(epsReport(200)));
                tnc.write(stream.toByteArray());
                assertArrayEquals(epsReport(100), display.next().getData());
                assertArrayEquals(epsReport(200), display.next().getData());
                // each packet is logged right after it is displayed
                Path log = new File("Masat-1_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log").toPath();
                // The expected text is the hex of the second report's first eleven bytes; C8 is
                // 200, its byte at index 10.
                for (int i = 0; i < 50 && !Files.readString(log).contains("PACKET 02 C0 03 07 00 00 00 00 00 00 C8 "); i++) {
                    Thread.sleep(100);
                }
                assertTrue(Files.readString(log).contains("PACKET 02 C0 03 07 00 00 00 00 00 00 C8 "), Files.readString(log));

                byte[] tc = epsReport(0);
                // Byte 0 is changed to give the packet the test sends as a telecommand; the frame
                // read back must decode to exactly these bytes.
                tc[0] = (byte) 0xE2;
                controller.addTxPacket(new Soltavik_GeneralTCTMPacket(tc));
                byte[] received = null;
                // Bytes from end b go one at a time into the decoder, which returns null until a
                // whole frame is decoded; the loop stops at the first frame or after 5 s, sleeping
                // 5 ms when nothing is waiting.
                for (long end = System.currentTimeMillis() + 5000; received == null && System.currentTimeMillis() < end;) {
                    if (fromProgram.available() > 0) {
                        received = codec.decode((byte) fromProgram.read());
                    } else {
                        Thread.sleep(5);
                    }
                }
                assertArrayEquals(tc, received);
            }
        } finally {
            controller.shutdown();
            socat.destroy();
        }
    }

    @Test
    void afskAudioFramesAreDemodulatedAndShown() throws Exception {
        Display display = new Display();
        Masat1Controller controller = controller(display);
        // 44.1 kHz, 16-bit, mono, signed, big-endian; the demodulator is opened with this format
        // before any samples are fed.
        controller.openAudioDemodulator(new AudioFormat(44100, 16, 1, true, true));
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // Eight 0x55 bytes and two fixed bytes lead the frame, followed by the coded report and
        // two zero bytes.
        frame.write(new byte[]{0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, (byte) 0xE2, 0x40});
        frame.write(new Masat1Codec().code(epsReport(150)));
        frame.write(new byte[2]);
        // 4410 zero samples are 0.1 s of silence before the burst and 44100 are 1 s after it, so
        // the modulated frame has quiet on both sides before the display is polled.
        controller.feedAudioDemodulator(new float[4410]);
        controller.feedAudioDemodulator(new AFSKModulator().modulate(frame.toByteArray()));
        controller.feedAudioDemodulator(new float[44100]);
        assertArrayEquals(epsReport(150), display.next().getData());
    }

    @Test
    void telecommandsGoOutModulatedOverTheSoundCardAndAreHeardBack() throws Exception {
        IOResourceManager resources = new IOResourceManager();
        resources.initialize();
        // Takes the first input and output whose names start with Loopback; orElseThrow fails the
        // test when there is no such device.
        AudioInputResource input = resources.getAudioInputList().stream().filter(r -> r.toString().startsWith("Loopback")).findFirst().orElseThrow();
        AudioOutputResource output = resources.getAudioOutputList().stream().filter(r -> r.toString().startsWith("Loopback")).findFirst().orElseThrow();
        Display display = new Display();
        Masat1Controller controller = controller(display);
        try {
            // Both directions run at 44100 Hz with AFSK; the packet sent must come back through
            // the input and reach the display.
            controller.openAudio(FlowRoleEnum.LOCAL_CONTROLLER, input, output, 44100, 44100, ModulationTypeEnum.AFSK);
            byte[] tc = epsReport(0);
            tc[0] = (byte) 0xE2;
            controller.addTxPacket(new Soltavik_GeneralTCTMPacket(tc));
            assertArrayEquals(tc, display.next().getData());
        } finally {
            controller.shutdown();
        }
    }

    @Test
    void playbackFeedsTheLoggedPacketsAndGivesTheControlsBack() throws Exception {
        File log = Files.createTempFile("playback", ".log").toFile();
        // Two reports are saved as one TC container in the temporary log that playback will read.
        PacketLogger.saveTCCommands(java.util.List.of(new soltavik.telemetry.packet.Soltavik_TC_PacketContainer(new Soltavik_GeneralTCTMPacket[]{
            new Soltavik_GeneralTCTMPacket(epsReport(1)), new Soltavik_GeneralTCTMPacket(epsReport(2))})), log);
        Display display = new Display();
        Masat1Controller controller = controller(display);
        SatelliteTCTMFlowPanel flowPanel = new SatelliteTCTMFlowPanel();
        PacketPlaybackInternalFrame playback = new PacketPlaybackInternalFrame();
        playback.initialize();
        playback.registerSatelliteDecoderInterface(controller);
        playback.registerSatelliteTCTMFlowPanel(flowPanel);
        // packetLogFile is private, so reflection sets the log the frame will play.
        java.lang.reflect.Field file = PacketPlaybackInternalFrame.class.getDeclaredField("packetLogFile");
        file.setAccessible(true);
        file.set(playback, log);
        playback.enableControl();

        AbstractButton play = MainDesktop.Satellites.SwingFinder.button(playback.getContentPane(), "Play");
        AbstractButton open = MainDesktop.Satellites.SwingFinder.button(flowPanel, "Open");
        // Play is clicked on the Swing thread; while playback runs, Open on the flow panel must be
        // disabled.
        SwingUtilities.invokeAndWait(play::doClick);
        long start = System.currentTimeMillis();
        assertEquals(false, open.isEnabled());
        assertArrayEquals(epsReport(1), display.next().getData());
        assertArrayEquals(epsReport(2), display.next().getData());
        // With packets 500 ms apart, 400 ms is the lower bound the test allows between the click
        // and the second packet.
        assertTrue(System.currentTimeMillis() - start >= 400, "one packet per 500 ms");
        // Polls up to 5 s until both Play and Open are enabled again once playback ends.
        for (int i = 0; i < 50 && !(play.isEnabled() && open.isEnabled()); i++) {
            Thread.sleep(100);
        }
        assertTrue(play.isEnabled() && open.isEnabled(), "controls given back");
    }

    @Test
    void telemetryViewKeepsTheNewestValuePerId() throws Exception {
        Soltavik_TMDataContainer view = new Soltavik_TMDataContainer();
        view.displayPacket(new Soltavik_GeneralTCTMPacket(epsReport(100)));
        view.displayPacket(new Soltavik_GeneralTCTMPacket(epsReport(200)));
        // An empty invokeAndWait returns only after earlier Swing tasks have run, so table updates
        // posted by displayPacket are in the model before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        TableModel model = MainDesktop.Satellites.SwingFinder.find(view, JTable.class, null).getModel();
        int rows = model.getRowCount();
        // The row count must equal the number of TM values in a single report, so the second
        // report updated rows in place instead of adding new ones.
        assertEquals(new Soltavik_GeneralTCTMPacket(epsReport(0)).getDatafield().getTMDataValueList().size(), rows);
        for (int row = 0; row < rows; row++) {
            if (model.getValueAt(row, 0).equals(33)) {
                // Id 33 must show the newer raw value 200 scaled: 200 × 0.018 + 0.0668 = 3.6668,
                // within 1e-9.
                assertEquals(200 * 0.018 + 0.0668, (Double) model.getValueAt(row, 1), 1e-9);
                return;
            }
        }
        throw new AssertionError("no battery voltage (id 33)");
    }
}
