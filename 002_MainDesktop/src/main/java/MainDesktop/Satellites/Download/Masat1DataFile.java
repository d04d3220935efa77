package MainDesktop.Satellites.Download;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import soltavik.telemetry.packet.datafield.FILE.FILETCTMFileType;

/**
 * A downloaded data file: each part is one KZip record of measured values.
 */
public class Masat1DataFile extends Masat1File {

    public Masat1DataFile(int daq, long startTime, long stopTime, int fileNumber, int fileSize, int numParts, FILETCTMFileType fileType, Map<Integer, byte[]> downloadPool) {
        super(daq, startTime, stopTime, fileNumber, fileSize, numParts, fileType, downloadPool);
    }

    /**
     * Writes one line per part, line n for part n, holding the part's values separated by tabs.
     * A part with no values (a missing part reads as zeros, so its record size is 0) gives an
     * empty line.
     */
    @Override
    public void saveText(File file) throws IOException {
        List<String> lines = new ArrayList<String>();
        // Parts are numbered from 1, so line n of the text is part n.
        for (int seq = 1; seq <= getNumParts(); seq++) {
            int[] values = new KZip().extract(getPart(seq));
            StringBuilder line = new StringBuilder();
            // A null result still adds an empty line, so later parts keep their line numbers.
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    if (i > 0) {
                        line.append('\t');
                    }
                    line.append(values[i]);
                }
            }
            lines.add(line.toString());
        }
        // Writes UTF-8 with a line separator after every line, replacing any existing file.
        Files.write(file.toPath(), lines);
    }
}
