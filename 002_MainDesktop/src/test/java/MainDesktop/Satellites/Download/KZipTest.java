package MainDesktop.Satellites.Download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Records built by hand: KZipHeadA is type, then bw (bit 7), sign (bit 6), last (bit 5), post
 * (bits 2-0); KZipHeadB is size, then cnt. Delta records are a bit stream read MSB first from
 * little-endian 16-bit words.
 */
class KZipTest {

    /**
     * Byte 0 is the type, byte 1 is KZipHeadA, byte 2 is size and byte 3 is cnt. size is a single
     * byte, so records hold at most 255 values.
     */
    private static byte[] record(int bw, int sign, int post, int size, byte[] payload) {
        byte[] r = new byte[4 + payload.length];
        r[0] = 1;
        // The last bit (bit 5) is left clear, and post must fit in bits 2–0.
        r[1] = (byte) (bw << 7 | sign << 6 | post);
        r[2] = (byte) size;
        r[3] = 0;
        System.arraycopy(payload, 0, r, 4, payload.length);
        return r;
    }

    /** Packs {value, bits} fields MSB first into little-endian 16-bit words. */
    private static byte[] bits(int[][] fields) {
        StringBuilder s = new StringBuilder();
        for (int[] f : fields) {
            for (int b = f[1] - 1; b >= 0; b--) {
                s.append((f[0] >> b) & 1);
            }
        }
        // The stream is padded with zero bits to a whole 16-bit word.
        while (s.length() % 16 != 0) {
            s.append('0');
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i += 16) {
            int word = Integer.parseInt(s.substring(i, i + 16), 2);
            // The low byte goes first; for example, 40000 = 0x9C40 is written as 0x40, 0x9C.
            out.write(word & 0xFF);
            out.write(word >> 8);
        }
        return out.toByteArray();
    }

    @Test
    void rawRecordsOf8And16BitSamples() {
        byte[] bytes = { (byte) 200, 5, 0 };
        // post 7 makes a raw record. Smaller post values give delta records whose deltas are post
        // + 1 bits wide.
        assertArrayEquals(new int[] { 200, 5, 0 }, new KZip().extract(record(0, 0, 7, 3, bytes)));
        // With the sign bit set, the byte 200 reads as 200 − 256 = −56.
        assertArrayEquals(new int[] { -56, 5, 0 }, new KZip().extract(record(0, 1, 7, 3, bytes)));

        byte[] words = { 0x40, (byte) 0x9C, (byte) 0xE8, 0x03 }; // 40000, 1000
        assertArrayEquals(new int[] { 40000, 1000 }, new KZip().extract(record(1, 0, 7, 2, words)));
        // Signed, 40000 reads as 40000 − 65536 = −25536.
        assertArrayEquals(new int[] { -25536, 1000 }, new KZip().extract(record(1, 1, 7, 2, words)));
    }

    @Test
    void deltaRecordsOf8And16BitSamples() {
        // 8-bit seed 100, then 4-bit deltas (post 3) +1, -1, +7, -8
        byte[] d8 = bits(new int[][] { { 100, 8 }, { 1, 4 }, { 0xF, 4 }, { 7, 4 }, { 8, 4 } });
        // 4-bit deltas are two's complement: 0xF is −1 and 8 is −8, so 100 → 101 → 100 → 107 → 99.
        assertArrayEquals(new int[] { 100, 101, 100, 107, 99 }, new KZip().extract(record(0, 0, 3, 5, d8)));

        // signed 16-bit seed 40000 (= -25536), then 2-bit deltas (post 1) +1, -2, -1, spanning words
        byte[] d16 = bits(new int[][] { { 40000, 16 }, { 1, 2 }, { 2, 2 }, { 3, 2 } });
        // As 2-bit deltas, 2 is −2 and 3 is −1. The 16-bit seed plus three 2-bit deltas makes 22
        // bits, which runs into the second word.
        assertArrayEquals(new int[] { -25536, -25535, -25537, -25538 }, new KZip().extract(record(1, 1, 1, 4, d16)));
        // 5-bit deltas (post 4) that straddle a word boundary: seed 1000, +15, -16, +3, -1
        byte[] d16b = bits(new int[][] { { 1000, 16 }, { 15, 5 }, { 16, 5 }, { 3, 5 }, { 31, 5 } });
        // As 5-bit deltas, 16 is −16 and 31 is −1. The last delta takes bits 31–35 and so crosses
        // from the second word into the third.
        assertArrayEquals(new int[] { 1000, 1015, 999, 1002, 1001 }, new KZip().extract(record(1, 0, 4, 5, d16b)));
    }
}
