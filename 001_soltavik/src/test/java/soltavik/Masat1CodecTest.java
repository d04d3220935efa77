/*
 * Checks Masat1Codec in both of its decoding modes: fed one byte at a time from a stream with junk
 * between frames, and handed a whole frame at once. A good frame must come back as the packet that
 * was sent, and a frame with any single bit flipped must be refused.
 */
package soltavik;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * Tests the Masat-1 frame coding on the serial path.
 */
class Masat1CodecTest {

    @Test
    void serialStreamGivesBothPacketsAndDamagedFrameIsRejected() {
        Random random = new Random(1);
        byte[] first = new byte[32];
        byte[] second = new byte[32];
        byte[] garbage = new byte[17];
        random.nextBytes(first);
        random.nextBytes(second);
        random.nextBytes(garbage);
        Masat1Codec codec = new Masat1Codec();

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // 17 random bytes before each frame force the byte-wise decoder to find where each frame
        // starts on its own.
        stream.writeBytes(garbage);
        stream.writeBytes(codec.code(first));
        stream.writeBytes(garbage);
        stream.writeBytes(codec.code(second));
        List<byte[]> packets = new ArrayList<>();
        for (byte b : stream.toByteArray()) {
            byte[] packet = codec.decode(b);
            if (packet != null) {
                packets.add(packet);
            }
        }
        assertEquals(2, packets.size());
        assertArrayEquals(first, packets.get(0));
        assertArrayEquals(second, packets.get(1));

        byte[] frame = codec.code(first);
        for (int bit = 0; bit < frame.length * 8; bit++) {
            byte[] damaged = frame.clone();
            // Flips one bit, counting from the most significant bit of each byte; for example, bit
            // 10 flips 0x20 in byte 1.
            damaged[bit / 8] ^= (byte) (0x80 >> (bit % 8));
            assertNull(codec.decode(damaged), "bit " + bit);
        }
        // A fresh codec, so no stream state from the run above carries into this byte-by-byte
        // check of a damaged frame.
        Masat1Codec serial = new Masat1Codec();
        frame[5] ^= 0x10;
        for (byte b : frame) {
            assertNull(serial.decode(b));
        }
    }
}
