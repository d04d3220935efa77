/*
 * Checks PacketLogger's round trips through files and its UDP report. The logger keeps static
 * state, namely the day's log file and the registered address. It writes the day's log in the
 * working directory under a name built from today's date, so the tests reset whatever they change.
 * The server property is set in a static initializer so that it is in place before any test first
 * uses PacketLogger.
 */
package mhk.logging;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;

/**
 * Packet logs and telecommand files written and read back through PacketLogger.
 */
class PacketLoggerTest {

    static {
        // the report goes to this machine, as the program's stand-in setup does
        System.setProperty("packetlogger.server", "127.0.0.1");
    }

    @TempDir
    Path dir;

    /**
     * Builds a 32-byte packet whose bytes depend on the seed; seed 1 gives 31, 38, 45 and so on.
     * The received time is kept apart from the bytes, so later checks can compare against the same
     * seed built with time 0.
     */
    static Soltavik_GeneralTCTMPacket packet(int seed, long time) {
        byte[] b = new byte[32];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (seed * 31 + i * 7);
        }
        Soltavik_GeneralTCTMPacket p = new Soltavik_GeneralTCTMPacket(b);
        p.setReceivedTime(new Timestamp(time));
        return p;
    }

    @Test
    void loggedPacketsLoadBackAndATamperedLineIsDropped() throws Exception {
        File log = new File("Masat-1_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        // Deleting the day's log first leaves only this test's two lines in it, whatever ran
        // earlier.
        Files.deleteIfExists(log.toPath());
        PacketLogger.log(packet(1, 1000), false);
        PacketLogger.log(packet(2, 2000), false);

        // Lines read from a plain log come back as a single container, holding the logged packets
        // in logging order.
        List<Soltavik_TC_PacketContainer> loaded = PacketLogger.loadTCCommands(log);
        assertEquals(1, loaded.size());
        Soltavik_GeneralTCTMPacket[] packets = loaded.get(0).getPacketArray();
        assertEquals(2, packets.length);
        assertArrayEquals(packet(1, 0).getData(), packets[0].getData());
        assertArrayEquals(packet(2, 0).getData(), packets[1].getData());

        File copy = dir.resolve("copy.log").toFile();
        PacketLogger.saveAsLogFile(copy);
        // saveAsLogFile must copy the day's log byte for byte.
        assertEquals(Files.readString(log.toPath()), Files.readString(copy.toPath()));

        // a changed received time no longer matches the line's hash
        List<String> lines = Files.readAllLines(log.toPath());
        // Each line ends with the received time in milliseconds, so only the first packet's time
        // changes. The lines are rejoined with CRLF, the ending the logger itself writes.
        lines.set(0, lines.get(0).replaceFirst(" 1000$", " 1001"));
        File tampered = dir.resolve("tampered.log").toFile();
        Files.writeString(tampered.toPath(), String.join("\r\n", lines) + "\r\n");
        packets = PacketLogger.loadTCCommands(tampered).get(0).getPacketArray();
        // Only packet 2 survives: the altered line is skipped, not the whole file.
        assertEquals(1, packets.length);
        assertArrayEquals(packet(2, 0).getData(), packets[0].getData());
    }

    @Test
    void theDaysLogIsSavedAsBeforeThisRunLogsAPacket() throws Exception {
        Field file = PacketLogger.class.getDeclaredField("file");
        file.setAccessible(true);
        // A static field, so the reflective set passes null as the instance. Clearing it puts the
        // logger back in the state where this run has logged nothing, so the save has to fall back
        // to the day's file already on disk.
        file.set(null, null); // as at the program's start
        Path log = Path.of("Masat-1_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");
        Files.writeString(log, "PACKET from an earlier run\r\n");
        File copy = dir.resolve("copy.log").toFile();
        PacketLogger.saveAsLogFile(copy);
        assertEquals("PACKET from an earlier run\r\n", Files.readString(copy.toPath()));
    }

    @Test
    void packetsFromAudioAreReportedByUdpWhenRegistered() throws Exception {
        try (DatagramSocket server = new DatagramSocket(7600)) {
            server.setSoTimeout(5000);
            // Registering an address turns on the UDP report. The finally block resets it so that
            // other tests log without reporting.
            PacketLogger.EmailAddress = "ha5abc@example.org";
            PacketLogger.log(packet(6, 6000), false);
            // Only the packet flagged as coming from audio is reported. receive takes the first
            // datagram to arrive, so the checks below also show that packet 6 was not the one
            // sent.
            PacketLogger.log(packet(7, 7000), true);
            DatagramPacket report = new DatagramPacket(new byte[1024], 1024);
            server.receive(report);
            String line = new String(report.getData(), 0, report.getLength());
            assertTrue(line.startsWith("PACKET " + String.format("%02X ", packet(7, 0).getData()[0])), line);
            // The datagram is the log line, ending in the received time and CRLF, followed by a
            // space and the registered address.
            assertTrue(line.endsWith(" 7000\r\n ha5abc@example.org"), line);
        } finally {
            PacketLogger.EmailAddress = null;
        }
    }

    @Test
    void savedCommandGroupsLoadBackApart() {
        File file = dir.resolve("commands.log").toFile();
        // Saves a group of two packets and a group of one into the same file.
        PacketLogger.saveTCCommands(List.of(
                new Soltavik_TC_PacketContainer(new Soltavik_GeneralTCTMPacket[]{packet(3, 0), packet(4, 0)}),
                new Soltavik_TC_PacketContainer(new Soltavik_GeneralTCTMPacket[]{packet(5, 0)})), file);

        List<Soltavik_TC_PacketContainer> loaded = PacketLogger.loadTCCommands(file);
        // Loading keeps both the grouping and the order within each group; a plain packet log, by
        // contrast, loads as one group.
        assertEquals(2, loaded.size());
        assertEquals(2, loaded.get(0).getPacketArray().length);
        assertArrayEquals(packet(4, 0).getData(), loaded.get(0).getPacketArray()[1].getData());
        assertEquals(1, loaded.get(1).getPacketArray().length);
        assertArrayEquals(packet(5, 0).getData(), loaded.get(1).getPacketArray()[0].getData());
    }
}
