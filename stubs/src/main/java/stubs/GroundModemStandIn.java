package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import soltavik.Masat1Codec;
import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

/**
 * Stands in for the satellite's ground modem (the TNC on the serial port): on one end of a pty
 * pair it sends the Masat1Codec-coded frames of the packets it is given, one every delay, and
 * prints every telecommand frame it receives, decoded.
 * <p>
 * Usage: {@code java -cp stubs/target/classes:<soltavik jar> stubs.GroundModemStandIn <device>
 * [-delay ms] [file | packet]...} where device is the pty end the program does not open (e.g.
 * /tmp/ttyB), a file holds one packet a line, and a packet argument is one line's text. A line is
 * 32 hex bytes (separated by blanks, or 64 hex digits in one run) or a log line "PACKET" followed
 * by 32 hex bytes (whatever follows them is ignored). Blank lines and lines starting with '#' are
 * skipped. The delay (default 500 ms) also comes before the first frame. After sending, it keeps
 * listening until killed.
 */
public class GroundModemStandIn {

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: GroundModemStandIn <device> [-delay ms] [file | packet]...");
            System.exit(2);
        }
        long delay = 500;
        List<byte[]> packets = new ArrayList<>();
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("-delay") && i + 1 < args.length) {
                delay = Long.parseLong(args[++i]);
            } else if (new File(args[i]).isFile()) {
                for (String line : Files.readAllLines(new File(args[i]).toPath())) {
                    addPacket(line, packets);
                }
            } else {
                addPacket(args[i], packets);
            }
        }

        File device = new File(args[0]);
        InputStream in = new FileInputStream(device);
        OutputStream out = new FileOutputStream(device);
        Thread receiver = new Thread(() -> receive(in));
        receiver.start();

        Masat1Codec codec = new Masat1Codec();
        for (byte[] packet : packets) {
            Thread.sleep(delay);
            out.write(codec.code(packet));
            out.flush();
            System.out.println("sent TM " + hex(packet));
        }
        System.out.println("sent " + packets.size() + " packet(s); listening for telecommands");
        receiver.join();
    }

    /** Parses one line into a packet, or says why it is skipped. */
    private static void addPacket(String line, List<byte[]> packets) {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("#")) {
            return;
        }
        String[] tokens = text.split("\\s+");
        int first = tokens[0].equals("PACKET") ? 1 : 0;
        if (tokens.length == first + 1 && tokens[first].length() == 2 * Masat1Codec.PACKET_LENGTH) {
            tokens = tokens[first].split("(?<=\\G..)");
            first = 0;
        }
        byte[] packet = new byte[Masat1Codec.PACKET_LENGTH];
        try {
            if (tokens.length - first < packet.length || (first == 0 && tokens.length != packet.length)) {
                throw new NumberFormatException("not 32 bytes");
            }
            for (int i = 0; i < packet.length; i++) {
                if (tokens[first + i].length() != 2) {
                    throw new NumberFormatException(tokens[first + i]);
                }
                packet[i] = (byte) Integer.parseInt(tokens[first + i], 16);
            }
        }
        catch (NumberFormatException e) {
            System.err.println("skipped (" + e.getMessage() + "): " + text);
            return;
        }
        packets.add(packet);
    }

    private static void receive(InputStream in) {
        Masat1Codec codec = new Masat1Codec();
        try {
            int b;
            while ((b = in.read()) >= 0) {
                byte[] packet = codec.decode((byte) b);
                if (packet != null) {
                    Soltavik_TCTMPacketHeader header = new Soltavik_GeneralTCTMPacket(packet).getHeader();
                    System.out.println("received " + header.getPacketType() + " APID " + header.getApid()
                            + " service " + header.getServiceType() + " subtype " + header.getServiceSubType()
                            + ": " + hex(packet));
                }
            }
            System.out.println("device closed");
        }
        catch (IOException e) {
            System.out.println("device closed: " + e.getMessage());
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X ", b));
        }
        return s.toString().trim();
    }
}
