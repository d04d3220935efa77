package stubs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the radio on a serial port: a Kenwood TS-2000 (text CAT commands: FA, MD, SM0,
 * TX0/RX) or a Yaesu FT-897D (5-byte binary CAT commands: 0x01 set frequency, 0x07 mode, 0x03 read
 * frequency and mode, 0xE7 S-meter, 0xF7 TX status, 0x08/0x88 PTT). It answers from its own state
 * (frequency, mode, PTT, S-meter) and prints what it is told to change.
 * <p>
 * Usage: {@code java -cp stubs/target/classes stubs.RadioStandIn kenwood|yaesu /tmp/ttyB}, on one
 * end of {@code socat -d -d pty,raw,echo=0,link=/tmp/ttyA pty,raw,echo=0,link=/tmp/ttyB}; the
 * program opens the other end.
 */
public class RadioStandIn {

    private static long frequencyHz = 437345000L;
    private static int kenwoodMode = '4'; // FM
    private static int yaesuMode = 0x08; // FM
    private static boolean ptt = false;
    private static final int SMETER = 5;

    public static void main(String[] args) throws IOException {
        try (InputStream in = new FileInputStream(args[1]); OutputStream out = new FileOutputStream(args[1])) {
            System.out.println("Radio stand-in (" + args[0] + ") on " + args[1]);
            if (args[0].equals("kenwood")) {
                kenwood(in, out);
            } else {
                yaesu(in, out);
            }
        }
    }

    private static void kenwood(InputStream in, OutputStream out) throws IOException {
        StringBuilder command = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c != ';') {
                command.append((char) c);
                continue;
            }
            String cmd = command.toString();
            command.setLength(0);
            String answer = null;
            if (cmd.equals("FA")) {
                answer = String.format("FA%011d", frequencyHz);
            } else if (cmd.startsWith("FA") && cmd.length() == 13) {
                frequencyHz = Long.parseLong(cmd.substring(2));
                System.out.println("Frequency set to " + frequencyHz / 1e6 + " MHz");
            } else if (cmd.equals("MD")) {
                answer = "MD" + (char) kenwoodMode;
            } else if (cmd.startsWith("MD") && cmd.length() == 3) {
                kenwoodMode = cmd.charAt(2);
                System.out.println("Mode set to " + (char) kenwoodMode);
            } else if (cmd.equals("SM0")) {
                answer = String.format("SM0%04d", SMETER);
            } else if (cmd.startsWith("TX")) {
                ptt = true;
                System.out.println("PTT pushed");
                answer = "TX0";
            } else if (cmd.equals("RX")) {
                ptt = false;
                System.out.println("PTT released");
                answer = "RX";
            } else {
                System.out.println("Unknown command: " + cmd);
                answer = "?";
            }
            if (answer != null) {
                out.write((answer + ";").getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
        }
    }

    private static void yaesu(InputStream in, OutputStream out) throws IOException {
        byte[] cmd = new byte[5];
        while (readFully(in, cmd)) {
            switch (cmd[4] & 0xFF) {
                case 0x01:
                    frequencyHz = fromBcd(cmd) * 10;
                    System.out.println("Frequency set to " + frequencyHz / 1e6 + " MHz");
                    break;
                case 0x07:
                    yaesuMode = cmd[0] & 0xFF;
                    System.out.println(String.format("Mode set to 0x%02X", yaesuMode));
                    break;
                case 0x03:
                    byte[] answer = toBcd(frequencyHz / 10);
                    out.write(answer, 0, 4);
                    out.write(yaesuMode);
                    break;
                case 0xE7:
                    out.write(SMETER);
                    break;
                case 0xF7:
                    // bit 7 is clear while transmitting
                    out.write(ptt ? 0x00 : 0x80);
                    break;
                case 0x08:
                case 0x88:
                    ptt = (cmd[4] & 0xFF) == 0x08;
                    System.out.println(ptt ? "PTT pushed" : "PTT released");
                    out.write(0x00);
                    break;
                default:
                    System.out.println(String.format("Unknown command 0x%02X", cmd[4] & 0xFF));
            }
            out.flush();
        }
    }

    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        for (int i = 0; i < buffer.length; i++) {
            int b = in.read();
            if (b < 0) {
                return false;
            }
            buffer[i] = (byte) b;
        }
        return true;
    }

    /** 8 BCD digits in bytes 0-3, most significant first */
    private static long fromBcd(byte[] bcd) {
        long value = 0;
        for (int i = 0; i < 4; i++) {
            value = value * 100 + ((bcd[i] >> 4) & 0x0F) * 10 + (bcd[i] & 0x0F);
        }
        return value;
    }

    private static byte[] toBcd(long value) {
        byte[] bcd = new byte[4];
        for (int i = 3; i >= 0; i--) {
            bcd[i] = (byte) ((((value / 10) % 10) << 4) | (value % 10));
            value /= 100;
        }
        return bcd;
    }
}
