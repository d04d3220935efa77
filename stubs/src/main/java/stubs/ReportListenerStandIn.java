package stubs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the online packet report server: listens for UDP datagrams (port 7600 unless
 * given) and prints each one as text with its sender.
 * <p>
 * Usage: {@code java -cp stubs/target/classes stubs.ReportListenerStandIn [port]}; start the
 * program with {@code -Dpacketlogger.server=127.0.0.1} so its reports come here.
 */
public class ReportListenerStandIn {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7600;
        try (DatagramSocket socket = new DatagramSocket(port)) {
            System.out.println("listening on UDP port " + port);
            byte[] buffer = new byte[65535];
            while (true) {
                DatagramPacket datagram = new DatagramPacket(buffer, buffer.length);
                socket.receive(datagram);
                String text = new String(datagram.getData(), 0, datagram.getLength(), StandardCharsets.UTF_8);
                System.out.println(datagram.getAddress().getHostAddress() + ":" + datagram.getPort() + " " + text.trim());
            }
        }
    }
}
