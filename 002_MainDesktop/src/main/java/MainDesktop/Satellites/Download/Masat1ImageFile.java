/*
 * Holds a downloaded picture's description and parts and adds nothing to Masat1File, so the
 * inherited saveBinary writes it, while its text save throws UnsupportedOperationException.
 */
package MainDesktop.Satellites.Download;

import java.util.Map;

import soltavik.telemetry.packet.datafield.FILE.FILETCTMFileType;

/**
 * A downloaded picture. It is saved only as binary.
 */
public class Masat1ImageFile extends Masat1File {

    public Masat1ImageFile(int daq, long startTime, long stopTime, int fileNumber, int fileSize, int numParts, FILETCTMFileType fileType, Map<Integer, byte[]> downloadPool) {
        super(daq, startTime, stopTime, fileNumber, fileSize, numParts, fileType, downloadPool);
    }
}
