/*
 * Checks that Masat-1 downloads are rebuilt from parts kept in a map keyed by sequence number.
 * saveBinary joins the parts' 26-byte data units in sequence order and writes zeros for a part
 * that never arrived. saveText writes one tab-separated line of decoded values per part, with an
 * empty line for a missing part.
 */
package MainDesktop.Satellites.Download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import soltavik.telemetry.packet.datafield.FILE.FILETCTMFileType;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_DLPart;

class Masat1FileTest {

    @TempDir
    Path dir;

    /** The data unit of part seq as the library cuts it out of a 28-byte datafield. */
    private static byte[] part(int seq, byte[] source, int from) {
        // Bytes 0-1 carry seq big-endian and bytes 2-27 up to 26 source bytes; Math.min keeps the
        // last part in range, so part 4 from offset 78 copies 22 of the 100 bytes and leaves the
        // rest zero.
        byte[] datafield = new byte[28];
        datafield[0] = (byte) (seq >> 8);
        datafield[1] = (byte) seq;
        System.arraycopy(source, from, datafield, 2, Math.min(26, source.length - from));
        return new Soltavik_PacketDF_FILE_DLPart(datafield).getDataUnitPart();
    }

    @Test
    void binarySaveGivesTheSourceBackAndZerosForAMissingPart() throws Exception {
        byte[] source = new byte[100];
        new Random(7).nextBytes(source);
        // TreeMap keeps the parts sorted by sequence number whatever order they are put in.
        Map<Integer, byte[]> pool = new TreeMap<Integer, byte[]>();
        // arrival order does not matter
        for (int seq : new int[] { 3, 1, 4, 2 }) {
            // Part seq starts at (seq - 1) × 26, giving offsets 0, 26, 52 and 78.
            pool.put(seq, part(seq, source, (seq - 1) * 26));
        }
        File file = dir.resolve("picture.bin").toFile();
        new Masat1ImageFile(5, 0L, 0L, 9, source.length, 4, FILETCTMFileType.PICTURE_80X64, pool).saveBinary(file);
        assertArrayEquals(source, Files.readAllBytes(file.toPath()));

        // a cancelled download: part 2 never came
        pool.remove(2);
        new Masat1DataFile(5, 0L, 0L, 9, source.length, 4, FILETCTMFileType.DATA_FILE, pool).saveBinary(file);
        byte[] expected = source.clone();
        // Part 2 covered bytes 26 to 51; the end index 52 of fill is exclusive.
        Arrays.fill(expected, 26, 52, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(file.toPath()));
    }

    @Test
    void textSaveWritesOneLineOfValuesPerPart() throws Exception {
        // part 1: 8-bit raw signed record of 3 values; part 2 missing
        byte[] record = { 0, 0x47, 3, 0, 5, (byte) 200, 7 };
        Map<Integer, byte[]> pool = new TreeMap<Integer, byte[]>();
        pool.put(1, part(1, record, 0));
        File file = dir.resolve("data.txt").toFile();
        new Masat1DataFile(5, 0L, 0L, 9, 52, 2, FILETCTMFileType.DATA_FILE, pool).saveText(file);
        List<String> lines = Files.readAllLines(file.toPath());
        // The byte 200 read as signed is -56, so the values come out 5, -56, 7; the empty second
        // line stands for the missing part 2.
        assertEquals(List.of("5\t-56\t7", ""), lines);
    }
}
