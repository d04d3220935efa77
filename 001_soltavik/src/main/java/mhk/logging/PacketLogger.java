package mhk.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;

import mhk.authentication.Protection;

/**
 * This class is able to write TC-packets into a logfile, which can be read as
 * telecommands later. It also computes the checksums for the
 * command verification.
 */
public class PacketLogger {

    /**
     * Packets are sent by UDP only when this is set; the address is added to the end of each
     * datagram.
     */
    public static String EmailAddress = null;
    private static DatagramSocket socket = null;
    private static final int Port = 7600;
    /**
     * The report server; the system property packetlogger.server points the report at another host.
     */
    private static final String Server = System.getProperty("packetlogger.server", "203.0.113.10");
    /**
     * Counts only packets whose log line was written without an exception.
     */
    private static long counter = 0;
    private static File file = null;
    private static Calendar calendar = Calendar.getInstance();
    private static SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    private static void initLogger() {
        // One log file per day, named after the current date, for example Masat-1_20240131.log.
        // The date is read at each call, so a new day starts a new file.
        calendar.setTimeInMillis(System.currentTimeMillis());
        String logFileName = "Masat-1_" + format.format(calendar.getTime()) + ".log";
        if (file == null || !file.getName().endsWith(logFileName)) {
            file = new File(logFileName);
        }
        if (EmailAddress != null && socket == null) {
            try {
                socket = new DatagramSocket();
            } catch (SocketException ex) {
            }
        }
    }

    /**
     * Line format: "PACKET ", then each byte as two hex digits and a space, then the hash, then
     * the received time in milliseconds (0 if unknown), ending in CRLF. getPacket parses exactly
     * this layout.
     */
    private static String getPacketString(Soltavik_GeneralTCTMPacket packet) throws NoSuchAlgorithmException {
        String spacket = "PACKET ";
        String protect = "";
        byte[] b = packet.getData();
        for (int i = 0; i < b.length; i++) {
            spacket += String.format("%02X ", b[i]);
            // The hash input uses signed decimal bytes joined by ':' and ending with the
            // timestamp, for example bytes 0x01,0xFF and time 5 give "1:-1:5". getPacket must
            // build the same string, or every line is rejected.
            protect += String.format("%d:", b[i]);
        }
        protect += String.format("%d", (packet.getReceivedTime() != null) ? packet.getReceivedTime().getTime() : 0);
        spacket += Protection.Hash(protect);
        spacket += String.format(" %d\r\n", (packet.getReceivedTime() != null) ? packet.getReceivedTime().getTime() : 0);
        return spacket;
    }

    private static Soltavik_GeneralTCTMPacket getPacket(String s) throws NoSuchAlgorithmException {
        // Only 32-byte packets are supported. Tokens 1-32 are the hex bytes, token 33 is the hash
        // and token 34 is the timestamp; a shorter line throws an index exception.
        byte[] bb = new byte[Soltavik_GeneralTCTMPacket.LENGTH];
        String[] array = s.split(" ");
        String protect = "";
        for (int i = 0; i < Soltavik_GeneralTCTMPacket.LENGTH; i++) {
            bb[i] = (byte) (Integer.parseInt(array[i + 1], 16) & 0xFF);
            protect += String.format("%d:", bb[i]);
        }
        long timestamp = Long.parseLong(array[34]);
        protect += String.format("%d", timestamp);
        String sha = Protection.Hash(protect);
        // A line whose hash does not match returns null, and the caller drops it without notice.
        if (sha.equals(array[33])) {
            return new Soltavik_GeneralTCTMPacket(bb);
        } else {
            return null;
        }
    }

    /**
     * Load TC-packets from a log-file
     *
     * @param file the file to load packets from
     * @return a list of TC-packet containers, each of them contains one command
     */
    public static List<Soltavik_TC_PacketContainer> loadTCCommands(File file) {
        List<Soltavik_TC_PacketContainer> list = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(file)) {
            String fileString = "";
            byte[] b = new byte[1];
            // The file is read one byte at a time, and each byte is converted with the platform
            // default charset. This works for the ASCII log format.
            while (in.available() > 0) {
                b[0] = (byte) in.read();
                fileString += new String(b);
            }
            // Containers are separated by blank lines, which is what saveTCCommands writes after
            // each container.
            String[] array = fileString.split("\r\n");
            ArrayList<Soltavik_GeneralTCTMPacket> packetArray = new ArrayList<>();
            for (String packetString : array) {
                if (packetString.startsWith("PACKET")) {
                    Soltavik_GeneralTCTMPacket packet = getPacket(packetString);
                    if (packet != null) {
                        packetArray.add(packet);
                    }
                } else {
                    Soltavik_GeneralTCTMPacket[] packets = new Soltavik_GeneralTCTMPacket[packetArray.size()];
                    packets = packetArray.toArray(packets);
                    list.add(new Soltavik_TC_PacketContainer(packets));
                    packetArray.clear();
                }
            }
            // If the file does not end with a separator, the last group is added here.
            if(packetArray.size()>0){
                Soltavik_GeneralTCTMPacket[] packets = new Soltavik_GeneralTCTMPacket[packetArray.size()];
                packets = packetArray.toArray(packets);
                list.add(new Soltavik_TC_PacketContainer(packets));
            }
        } catch (IOException | NoSuchAlgorithmException ex) {
            Logger.getLogger(PacketLogger.class.getName()).log(Level.SEVERE, null, ex);
        }
        return list;
    }

    /**
     * Write one packet to the logfile
     *
     * @param packet the TC/TM packet
     * @param fromAudioSource true if the packet originates from an audio source
     * and not a console
     */
    public synchronized static void log(Soltavik_GeneralTCTMPacket packet, boolean fromAudioSource) {
        initLogger();
        try {
            String packetLogLine = getPacketString(packet);
            // The file is opened in append mode and closed again for each packet, so each line
            // reaches the file right away.
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(packetLogLine.getBytes());
            }
            // Only packets from an audio source are forwarded, and only when both an address and a
            // socket are set.
            if (EmailAddress != null && socket != null && fromAudioSource) {
                String udpLine = packetLogLine + " " + EmailAddress;
                byte[] udpData = udpLine.getBytes();
                InetAddress IPAddress = InetAddress.getByName(Server);
                DatagramPacket udpPacket = new DatagramPacket(udpData, udpData.length, IPAddress, Port);
                socket.send(udpPacket);
            }
            counter++;
        } catch (IOException | NoSuchAlgorithmException ex) {
            Logger.getLogger(PacketLogger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Write one or several TC-packet containers to an logfile
     *
     * @param packets command list
     * @param file the file to write to
     */
    public static void saveTCCommands(List<Soltavik_TC_PacketContainer> packets, File file) {
        // Appends to the file; it does not replace it. The packets are given without a console
        // flag, so none are sent by UDP.
        try (FileOutputStream out = new FileOutputStream(file.getAbsolutePath(), true)) {
            for (Soltavik_TC_PacketContainer i : packets) {
                for(Soltavik_GeneralTCTMPacket packet: i.getPacketArray()){
                    out.write(getPacketString(packet).getBytes());
                }
                out.write("\r\n".getBytes());
            }
        } catch (IOException | NoSuchAlgorithmException ex) {
            Logger.getLogger(PacketLogger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Save the actual log file to another file.
     *
     * @param file the file to copy the log to
     */
    public synchronized static void saveAsLogFile(File file) {
        initLogger();
        // Copies the current day's log character by character; the source file must already
        // exist or nothing is copied.
        try (FileReader in = new FileReader(PacketLogger.file); FileWriter out = new FileWriter(file)) {
            int c;
            while ((c = in.read()) != -1) {
                out.write(c);
            }
        } catch (IOException ex) {
            Logger.getLogger(PacketLogger.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * how many packets have been logged
     *
     * @return the number of packets
     */
    public static long getCounter() {
        return counter;
    }

}
