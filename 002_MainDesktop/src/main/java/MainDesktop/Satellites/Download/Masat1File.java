package MainDesktop.Satellites.Download;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import soltavik.telemetry.packet.datafield.FILE.FILETCTMFileType;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_DLPart;
import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

/**
 * A file downloaded from the satellite: its description from the first downlink part and its
 * data parts 1..numParts, keyed by sequence number. Each part holds PART_SIZE bytes of the file,
 * part n starting at byte (n - 1) * PART_SIZE.
 */
public abstract class Masat1File {

    /** File bytes carried by one downlink part. */
    public static final int PART_SIZE = Soltavik_TCTMPacketDatafield.LENGTH - Soltavik_PacketDF_FILE_DLPart.DATA_UNIT_OFFSET;

    private final int daq;
    private final long startTime;
    private final long stopTime;
    private final int fileNumber;
    private final int fileSize;
    private final int numParts;
    private final FILETCTMFileType fileType;
    private final Map<Integer, byte[]> downloadPool;

    protected Masat1File(int daq, long startTime, long stopTime, int fileNumber, int fileSize, int numParts, FILETCTMFileType fileType, Map<Integer, byte[]> downloadPool) {
        this.daq = daq;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.fileNumber = fileNumber;
        this.fileSize = fileSize;
        this.numParts = numParts;
        this.fileType = fileType;
        this.downloadPool = downloadPool;
    }

    public FILETCTMFileType getFileType() {
        return fileType;
    }

    public int getDAQ() {
        return daq;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFileNumber() {
        return fileNumber;
    }

    protected int getNumParts() {
        return numParts;
    }

    /**
     * @return part seq (1..numParts); a part that never arrived (a cancelled download) is
     * PART_SIZE zero bytes, so the parts after it keep their offsets
     */
    protected byte[] getPart(int seq) {
        byte[] part = downloadPool.get(seq);
        // A new array on each call; a missing part gives PART_SIZE zero bytes and never null.
        return part != null ? part : new byte[PART_SIZE];
    }

    /**
     * Asks the user for a file and writes the file's bytes to it.
     */
    public void saveBinary(Component parent) {
        File file = chooseFile(parent);
        if (file != null) {
            try {
                // The IOException stops here and is shown to the user; nothing reaches the caller.
                saveBinary(file);
            } catch (IOException ex) {
                showError(parent, file, ex);
            }
        }
    }

    /**
     * Asks the user for a file and writes the file's values to it as text.
     */
    public void saveText(Component parent) {
        File file = chooseFile(parent);
        if (file != null) {
            try {
                saveText(file);
            } catch (IOException ex) {
                showError(parent, file, ex);
            }
        }
    }

    /**
     * Writes parts 1..numParts in order, cut to the file size. Missing parts are written as zeros.
     */
    public void saveBinary(File file) throws IOException {
        // Sized by fileSize, not numParts * PART_SIZE, so padding in the last part is dropped and
        // bytes that no part covers stay zero.
        byte[] bytes = new byte[fileSize];
        for (int seq = 1; seq <= numParts; seq++) {
            int offset = (seq - 1) * PART_SIZE;
            // Parts that would start at or past the end of the file are skipped; e.g. fileSize 250
            // with a part size of 100 stops before part 4, at 300.
            if (offset >= fileSize) {
                break;
            }
            byte[] part = getPart(seq);
            // The minimum keeps the copy inside both arrays: with fileSize 250 and a part size of
            // 100, part 3 copies 50 bytes.
            System.arraycopy(part, 0, bytes, offset, Math.min(part.length, fileSize - offset));
        }
        Files.write(file.toPath(), bytes);
    }

    /**
     * Writes the file's values as text. Only data files hold values; SatelliteFilePanel offers the
     * text save for no other type.
     */
    public void saveText(File file) throws IOException {
        // Masat1DataFile overrides this; for every other type it always throws.
        throw new UnsupportedOperationException(fileType + " has no values to save as text");
    }

    private static File chooseFile(Component parent) {
        JFileChooser chooser = new JFileChooser();
        // Cancelling or closing the dialog gives null, and the callers then save nothing.
        if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;
    }

    private static void showError(Component parent, File file, IOException ex) {
        // The message names the file and gives the exception text.
        JOptionPane.showMessageDialog(parent, "Could not save " + file + ": " + ex.getMessage(), "Save file", JOptionPane.ERROR_MESSAGE);
    }
}
