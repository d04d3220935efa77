package soltavik;

/**
 * Codes and decodes Masat-1 packets the way the SI4432 packet handler frames them.
 * <p>
 * A 32-byte packet becomes a 35-byte frame: a length byte (32), the packet, and a CRC-16
 * (CCITT, polynomial 0x1021, initial value 0xFFFF, high byte first) computed over the length
 * byte and the packet. All 35 bytes are then whitened with the PN9 sequence
 * (x^9 + x^5 + 1, seed 0x1FF). Preamble and sync word are not part of the frame.
 * <p>
 * {@link #decode(byte)} slides a 35-byte window over a serial byte stream and keeps its state
 * between calls; {@link #decode(byte[])} checks a frame that starts at the first byte of its
 * argument.
 */
public class Masat1Codec {

    /** Length of a packet in bytes. */
    public static final int PACKET_LENGTH = 32;
    /** Length of a coded frame in bytes: length byte, packet, CRC-16. */
    public static final int FRAME_LENGTH = PACKET_LENGTH + 3;

    private final byte[] window = new byte[FRAME_LENGTH];
    private int count = 0;

    /**
     * Codes one packet into a frame.
     *
     * @param packet the 32-byte packet
     * @return the 35-byte whitened frame
     */
    public byte[] code(byte[] packet) {
        if (packet == null || packet.length != PACKET_LENGTH) {
            throw new IllegalArgumentException("A packet must be " + PACKET_LENGTH + " bytes long");
        }
        byte[] frame = new byte[FRAME_LENGTH];
        frame[0] = (byte) PACKET_LENGTH;
        System.arraycopy(packet, 0, frame, 1, PACKET_LENGTH);
        // The CRC covers 33 bytes, the length byte and the packet.
        int crc = crc16(frame, PACKET_LENGTH + 1);
        // High byte first.
        frame[FRAME_LENGTH - 2] = (byte) (crc >> 8);
        frame[FRAME_LENGTH - 1] = (byte) crc;
        whiten(frame);
        return frame;
    }

    /**
     * Feeds one byte of a serial stream.
     *
     * @param b the next received byte
     * @return the packet once the last 35 bytes form a valid frame, else null
     */
    public byte[] decode(byte b) {
        // The first 35 bytes fill the window; after that it slides by one byte.
        if (count < FRAME_LENGTH) {
            window[count++] = b;
        } else {
            System.arraycopy(window, 1, window, 0, FRAME_LENGTH - 1);
            window[FRAME_LENGTH - 1] = b;
        }
        if (count < FRAME_LENGTH) {
            return null;
        }
        byte[] packet = unpack(window);
        if (packet != null) {
            // After a valid frame the window starts empty, so its bytes are not reused in the next
            // frame.
            count = 0;
        }
        return packet;
    }

    /**
     * Decodes a demodulated frame; bytes after the frame are ignored.
     *
     * @param demodulated the bytes received after the sync word
     * @return the packet, or null if the frame is short or damaged
     */
    public byte[] decode(byte[] demodulated) {
        if (demodulated == null || demodulated.length < FRAME_LENGTH) {
            return null;
        }
        // Only the first 35 bytes are used.
        return unpack(demodulated);
    }

    private static byte[] unpack(byte[] data) {
        // Works on a copy, so the caller's bytes and the window stay whitened.
        byte[] frame = new byte[FRAME_LENGTH];
        System.arraycopy(data, 0, frame, 0, FRAME_LENGTH);
        whiten(frame);
        // A wrong length byte is rejected before the CRC is computed.
        if (frame[0] != PACKET_LENGTH) {
            return null;
        }
        // High byte first, matching code.
        int crc = ((frame[FRAME_LENGTH - 2] & 0xFF) << 8) | (frame[FRAME_LENGTH - 1] & 0xFF);
        if (crc != crc16(frame, PACKET_LENGTH + 1)) {
            return null;
        }
        byte[] packet = new byte[PACKET_LENGTH];
        System.arraycopy(frame, 1, packet, 0, PACKET_LENGTH);
        return packet;
    }

    private static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                // MSB-first CRC: shift left and XOR 0x1021 whenever the top bit falls out.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Only the low 16 bits are kept, since the left shifts carry into higher bits.
        return crc & 0xFFFF;
    }

    /** XORs the bytes with the PN9 sequence; applying it twice restores them. */
    private static void whiten(byte[] data) {
        int state = 0x1FF;
        for (int i = 0; i < data.length; i++) {
            // The low 8 bits of the state are used, so the first byte is XORed with 0xFF.
            data[i] ^= (byte) state;
            for (int j = 0; j < 8; j++) {
                int bit = (state ^ (state >> 5)) & 1;
                // Eight shifts per byte; the new bit enters at bit 8.
                state = (state >> 1) | (bit << 8);
            }
        }
    }
}
