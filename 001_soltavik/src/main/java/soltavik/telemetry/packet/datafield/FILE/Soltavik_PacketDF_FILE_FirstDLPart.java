package soltavik.telemetry.packet.datafield.FILE;

import java.io.Serializable;
import java.util.Arrays;

import soltavik.telemetry.packet.datafield.TIME.CCSTimeCode;

/**
 * The first downlink part (sequence number 0) describes the file: bytes 2-3 number of packages
 * (this one included), 4 file id, 5 file type, 6-9 file length in bytes, 10-17 start and 18-25
 * stop time code of the recording, 26-27 the data acquisition (DAQ) id.
 */
public class Soltavik_PacketDF_FILE_FirstDLPart extends Soltavik_PacketDF_FILE_DLPart implements Serializable {

    public Soltavik_PacketDF_FILE_FirstDLPart(byte[] data) {
        super(data);
    }

    public int getNumberOfPackages() {
        // This count includes this first part.
        return (int) getLong(2, 2);
    }

    public int getFileId() {
        return (int) getLong(4, 1);
    }

    public FILETCTMFileType getFileType() {
        // Masked so that a byte above 127 is not negative, e.g. 0x85 gives 133 and so ERROR.
        return FILETCTMFileType.get(data[5] & 0xFF);
    }

    public long getDataUnitLength() {
        return getLong(6, 4);
    }

    public CCSTimeCode getStartTimeCode() {
        // The end index is exclusive, so these are bytes 10-17, 8 bytes.
        return new CCSTimeCode(Arrays.copyOfRange(data, 10, 18));
    }

    public CCSTimeCode getStopTimeCode() {
        return new CCSTimeCode(Arrays.copyOfRange(data, 18, 26));
    }

    public int getAdditionalFileInformation() {
        // The DAQ id in bytes 26-27.
        return (int) getLong(26, 2);
    }
}
