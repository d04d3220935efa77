package MainDesktop.Satellites.Download;

/**
 * First 2-byte header of a KZip record.
 * <ul>
 * <li>byte 0: type, the record type (bits 7-0, unsigned), read back through KZip.GetType;</li>
 * <li>byte 1: bw (bit 7, 0 = 8-bit samples, 1 = 16-bit samples), sign (bit 6, 0 = unsigned,
 * 1 = signed), last (bit 5, 1 = last record of its series), bits 4-3 unused, post (bits 2-0,
 * 0..7: 7 means raw samples, a smaller value delta coding with post + 1 bits per delta).</li>
 * </ul>
 */
class KZipHeadA {

    int type;
    int bw;
    int sign;
    int post;
    int last;

    KZipHeadA(byte b0, byte b1) {
        // Java bytes are signed; the mask gives 0..255, so 0xC8 reads 200, not -56.
        type = b0 & 0xFF;
        // Masking after each shift drops the sign bits that >> copies in from a negative byte.
        bw = (b1 >> 7) & 0x01;
        sign = (b1 >> 6) & 0x01;
        last = (b1 >> 5) & 0x01;
        post = b1 & 0x07;
    }
}
