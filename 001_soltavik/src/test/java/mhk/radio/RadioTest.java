/*
 * Drives the two radio classes over a real serial link made of a pseudo-terminal pair. The radio
 * opens one end through the serial library. The test reads the other end on a background thread,
 * records every byte the radio sends and can write replies. A View collects what the radio
 * reports. Sending, reading and reporting run on different threads, so each check waits up to 5
 * seconds. Both tests share the one pty pair, so each closes its radio and streams before the next
 * test opens them.
 */
package mhk.radio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import gnu.io.CommPortIdentifier;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import mhk.systemresources.ComPortResource;

/**
 * The radios talk CAT through UartIO to the far end of a socat pty pair, played by the test.
 */
class RadioTest {

    static Process socat;
    static Path radioEnd;
    static Path farEnd;

    @BeforeAll
    static void startPtyPair() throws Exception {
        Path dir = Files.createTempDirectory("pty");
        socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir.resolve("a"), "pty,raw,echo=0,link=" + dir.resolve("b")).start();
        // The links appear only after the process has started, so this waits up to 50 × 100 ms = 5
        // s for the second link before resolving both to their real device paths.
        for (int i = 0; i < 50 && !Files.exists(dir.resolve("b")); i++) {
            Thread.sleep(100);
        }
        radioEnd = dir.resolve("a").toRealPath();
        farEnd = dir.resolve("b").toRealPath();
        // Naming the pty in this property lets the serial library find it when port() looks it up
        // by path.
        System.setProperty("gnu.io.rxtx.SerialPorts", radioEnd.toString());
    }

    @AfterAll
    static void stopPtyPair() {
        socat.destroy();
    }

    /** Records what the radio reports. */
    static class View implements RadioViewInterface {
        /**
         * Updates of all four kinds go into one queue in arrival order, each in its own form: a
         * Double, "S" plus the strength, the mode itself, or "PTT " plus the flag.
         */
        final BlockingQueue<Object> updates = new LinkedBlockingQueue<>();

        public void updateRadioFrequency(double frequency) {
            updates.add(frequency);
        }

        public void updateRadioSignalStrength(int strength) {
            updates.add("S" + strength);
        }

        public void updateRadioMode(RadioMode mode) {
            updates.add(mode);
        }

        public void updateRadioPTT(boolean pushed) {
            updates.add("PTT " + pushed);
        }

        /**
         * Discards updates until one matches or 5 s have passed since the call. Once the remaining
         * time is zero or negative, poll returns at once, so got ends as null and the assertion
         * fails. Skipping lets the radio report other values first.
         */
        void expect(Object update) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            Object got;
            do {
                got = updates.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            } while (got != null && !matches(update, got));
            assertTrue(got != null, "no " + update);
        }

        static boolean matches(Object update, Object got) {
            // Frequencies are compared within 1e-9, because a value built from received digits
            // need not equal the literal bit for bit; every other kind of update uses equals.
            return update instanceof Double && got instanceof Double ? Math.abs((Double) update - (Double) got) < 1e-9 : update.equals(got);
        }
    }

    /**
     * Reads what the radio sends, answering each command as the given function says, until in is
     * closed.
     */
    static ByteArrayOutputStream serve(FileInputStream in, FileOutputStream out, java.util.function.BiFunction<ByteArrayOutputStream, Integer, byte[]> answer) {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Reads one byte at a time and checks available() every 5 ms, so answer sees each byte as
        // soon as it arrives, together with everything sent before it. The loop ends only when a
        // read, write or sleep throws.
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    if (in.available() == 0) {
                        Thread.sleep(5);
                        continue;
                    }
                    int b = in.read();
                    byte[] reply;
                    // The buffer stays locked while it is appended to and handed to answer.
                    // snapshot takes the same lock, so readers never see a half-written state.
                    synchronized (sent) {
                        sent.write(b);
                        reply = answer.apply(sent, b);
                    }
                    if (reply != null) {
                        out.write(reply);
                    }
                }
            } catch (IOException | InterruptedException ex) {
            }
        });
        // A daemon thread cannot keep the JVM running after the tests finish.
        t.setDaemon(true);
        t.start();
        return sent;
    }

    static ComPortResource port() throws Exception {
        return new ComPortResource(0, CommPortIdentifier.getPortIdentifier(radioEnd.toString()));
    }

    static void waitFor(ByteArrayOutputStream sent, String hex) throws InterruptedException {
        // Polls the hex text of everything sent so far, up to 50 × 100 ms = 5 s, so the command
        // may turn up anywhere in the stream.
        for (int i = 0; i < 50 && !HexFormat.of().formatHex(snapshot(sent)).contains(hex); i++) {
            Thread.sleep(100);
        }
        assertTrue(HexFormat.of().formatHex(snapshot(sent)).contains(hex), hex + " in " + HexFormat.of().formatHex(snapshot(sent)));
    }

    static byte[] snapshot(ByteArrayOutputStream sent) {
        synchronized (sent) {
            return sent.toByteArray();
        }
    }

    @Test
    void kenwoodSendsTextCommandsAndReportsReplies() throws Exception {
        try (FileInputStream in = new FileInputStream(farEnd.toFile()); FileOutputStream out = new FileOutputStream(farEnd.toFile())) {
            // This far end never answers a command; the replies are written unasked further down.
            ByteArrayOutputStream sent = serve(in, out, (s, b) -> null);
            View view = new View();
            Kenwood_TS2000 radio = new Kenwood_TS2000();
            radio.initialize();
            radio.registerRadioViewInterface(view);
            radio.open(port(), 9600, 8, 0, 1);
            try {
                radio.setFrequency(145.825);
                radio.setMode(RadioMode.FM);
                // Setting 145.825 must show up on the wire as the text FA00145825000; and FM as
                // MD4;.
                waitFor(sent, HexFormat.of().formatHex("FA00145825000;".getBytes()));
                waitFor(sent, HexFormat.of().formatHex("MD4;".getBytes()));

                // Four replies go in one write, each ending in ';', and each must reach the view
                // as its own update.
                out.write("FA00437345000;SM00012;MD4;TX0;".getBytes());
                view.expect(437.345);
                view.expect("S12");
                view.expect(RadioMode.FM);
                view.expect("PTT true");
            } finally {
                // Closing in finally frees the pty end for the other test, even when an
                // expectation fails.
                radio.close();
            }
        }
    }

    @Test
    void yaesuSendsBinaryCommandsAndReportsReplies() throws Exception {
        try (FileInputStream in = new FileInputStream(farEnd.toFile()); FileOutputStream out = new FileOutputStream(farEnd.toFile())) {
            // every command is 5 bytes; its last byte is the opcode
            ByteArrayOutputStream sent = serve(in, out, (s, b) -> {
                // Answers only when the byte count is a multiple of 5, that is after the last byte
                // of a command, and chooses the reply by that byte, the opcode. read() returns 0
                // to 255, so 0xE7 and 0xF7 match as written.
                if (s.size() % 5 != 0) {
                    return null;
                }
                switch (b) {
                    case 0x03:
                        return new byte[]{0x43, 0x73, 0x45, 0x00, 0x08};
                    case 0xE7:
                        return new byte[]{0x07};
                    case 0xF7:
                        return new byte[]{0x00};
                    default:
                        return null;
                }
            });
            View view = new View();
            Yaesu_FT897D radio = new Yaesu_FT897D();
            radio.initialize();
            radio.registerRadioViewInterface(view);
            radio.open(port(), 9600, 8, 0, 1);
            try {
                radio.setFrequency(145.825);
                // The expected hex text is the digits of 145.825 followed by the last byte 01.
                waitFor(sent, "1458250001");

                // Nothing is written here without a command, so these updates can only come from
                // the replies to 0x03, 0xE7 and 0xF7, which the radio therefore sends on its own.
                // expect skips any other updates that arrive first.
                view.expect("S7");
                view.expect(RadioMode.FM);
                view.expect(437.345);
                view.expect("PTT true");
            } finally {
                radio.close();
            }
        }
    }
}
