package MainDesktop.Satellites.Download;

/**
 * Second 2-byte header of a KZip record.
 * <ul>
 * <li>byte 0: size, the number of values in the record (bits 7-0, unsigned; KZip cuts it to
 * 170);</li>
 * <li>byte 1: cnt, the record counter (bits 7-0, unsigned), read back through KZip.GetCnt.</li>
 * </ul>
 */
class KZipHeadB {

    int size;
    int cnt;

    KZipHeadB(byte b0, byte b1) {
        // Both masks read the bytes unsigned, so 0x80 gives 128 rather than -128.
        size = b0 & 0xFF;
        cnt = b1 & 0xFF;
    }
}
