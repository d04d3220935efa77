/*
 * Holds one packet as a header object and a datafield object, and turns raw bytes into that pair.
 * The byte constructor lets the header parse the bytes first. It then picks the datafield subclass
 * from the header's packet type, service subtype and APID, so later code can cast getDatafield to
 * the matching class. getData joins the two parts back into a new byte array. The received time
 * travels with the packet but is not part of its bytes.
 */
package soltavik.telemetry.packet;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Arrays;

import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK1;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK2;
import soltavik.telemetry.packet.datafield.ADCS.Soltavik_PacketDF_ADCS_HK3;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_HK1;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_PerFunc;
import soltavik.telemetry.packet.datafield.COM.Soltavik_PacketDF_COM_HK1;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK1;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK2;
import soltavik.telemetry.packet.datafield.EPS.Soltavik_PacketDF_EPS_HK3;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_DLPart;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_FirstDLPart;
import soltavik.telemetry.packet.datafield.FILE.Soltavik_PacketDF_FILE_RepeatParts;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_HK1;
import soltavik.telemetry.packet.datafield.OBC.Soltavik_PacketDF_OBC_HK2;
import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.datafield.TIME.Soltavik_PacketDF_TIME_TimeReport;
import soltavik.telemetry.packet.header.Soltavik_ApplicationProcessID;
import soltavik.telemetry.packet.header.Soltavik_PacketType;
import soltavik.telemetry.packet.header.Soltavik_ServiceSubType;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

/**
 * A 32-byte telecommand or telemetry packet: the 4-byte header and the 28-byte datafield.
 */
public class Soltavik_GeneralTCTMPacket implements Serializable {

    public static final int LENGTH = Soltavik_TCTMPacketHeader.LENGTH + Soltavik_TCTMPacketDatafield.LENGTH;

    private final Soltavik_TCTMPacketHeader header;
    private final Soltavik_TCTMPacketDatafield datafield;
    /**
     * Null until setReceivedTime is called; neither constructor sets it.
     */
    private Timestamp receivedTime;

    public Soltavik_GeneralTCTMPacket(Soltavik_TCTMPacketHeader header, Soltavik_TCTMPacketDatafield datafield) {
        this.header = header;
        this.datafield = datafield;
    }

    /**
     * Decodes a packet; the datafield class follows from the header's type, service, subtype and
     * APID, with a plain datafield for anything else.
     */
    public Soltavik_GeneralTCTMPacket(byte[] packet) {
        this.header = new Soltavik_TCTMPacketHeader(packet);
        // The header is built first because the datafield choice reads it. copyOfRange pads with
        // zero bytes when packet is shorter than LENGTH and drops anything past it, so the
        // datafield always gets exactly LENGTH minus the header length bytes.
        this.datafield = createDatafield(header, Arrays.copyOfRange(packet, Soltavik_TCTMPacketHeader.LENGTH, LENGTH));
    }

    private static Soltavik_TCTMPacketDatafield createDatafield(Soltavik_TCTMPacketHeader header, byte[] data) {
        Soltavik_ServiceSubType subType = header.getServiceSubType();
        Soltavik_ApplicationProcessID apid = header.getApid();
        // Telecommands are settled in this branch and always return from it; only telemetry
        // reaches the switch below.
        if (header.getPacketType() == Soltavik_PacketType.TC) {
            // The header must give a non-null subtype, here and below, because switching on a null
            // enum throws NullPointerException.
            switch (subType) {
                case PERFORM_FUNCTION:
                    if (apid == Soltavik_ApplicationProcessID.BEACON) {
                        return new Soltavik_PacketDF_BEACON_PerFunc(data);
                    }
                    // A PERFORM_FUNCTION for any other APID falls through to the plain datafield.
                    break;
                case REPEAT_PARTS:
                    // Chosen for every APID, unlike PERFORM_FUNCTION.
                    return new Soltavik_PacketDF_FILE_RepeatParts(data);
            }
            return new Soltavik_TCTMPacketDatafield(data);
        }
        switch (subType) {
            case TIME_REPORT:
                return new Soltavik_PacketDF_TIME_TimeReport(data);
            case FIRST_DOWNLINK_PART_REPORT:
                return new Soltavik_PacketDF_FILE_FirstDLPart(data);
            case INTERMEDIATE_DOWNLINK_PART_REPORT:
            case LAST_DOWNLINK_PART_REPORT:
                return new Soltavik_PacketDF_FILE_DLPart(data);
            case REPEATED_PART_REPORT:
                // a repeated part 0 is the file description again
                return (data[0] == 0 && data[1] == 0) ? new Soltavik_PacketDF_FILE_FirstDLPart(data) : new Soltavik_PacketDF_FILE_DLPart(data);
            case REPORT_HOUSEKEEPING_PARAMETER_1:
            case REPORT_HOUSEKEEPING_PARAMETER_2:
            case REPORT_HOUSEKEEPING_PARAMETER_3:
                // With no APID, a housekeeping report keeps the plain datafield.
                if (apid != null) {
                    // n is 1, 2 or 3 only while the three housekeeping subtypes are declared next
                    // to each other in that order; for example, EPS with
                    // REPORT_HOUSEKEEPING_PARAMETER_2 gives n = 2 and the key "EPS2", which
                    // selects EPS_HK2.
                    int n = subType.ordinal() - Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_1.ordinal() + 1;
                    // Keys are built from the APID constant's name, so renaming a constant, or a
                    // pair that is not listed such as COM2, leaves the plain datafield.
                    switch (apid.name() + n) {
                        case "ADCS1":
                            return new Soltavik_PacketDF_ADCS_HK1(data);
                        case "ADCS2":
                            return new Soltavik_PacketDF_ADCS_HK2(data);
                        case "ADCS3":
                            return new Soltavik_PacketDF_ADCS_HK3(data);
                        case "EPS1":
                            return new Soltavik_PacketDF_EPS_HK1(data);
                        case "EPS2":
                            return new Soltavik_PacketDF_EPS_HK2(data);
                        case "EPS3":
                            return new Soltavik_PacketDF_EPS_HK3(data);
                        case "OBC1":
                            return new Soltavik_PacketDF_OBC_HK1(data);
                        case "OBC2":
                            return new Soltavik_PacketDF_OBC_HK2(data);
                        case "COM1":
                            return new Soltavik_PacketDF_COM_HK1(data);
                        case "BEACON1":
                            return new Soltavik_PacketDF_BEACON_HK1(data);
                    }
                }
                break;
        }
        // Reached by every telemetry subtype not matched above.
        return new Soltavik_TCTMPacketDatafield(data);
    }

    public byte[] getData() {
        // A new array on each call, so changing it leaves the header and datafield untouched.
        byte[] packet = new byte[LENGTH];
        System.arraycopy(header.getData(), 0, packet, 0, Soltavik_TCTMPacketHeader.LENGTH);
        // Copies exactly the fixed length from each part; if either getData returns fewer bytes,
        // arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(datafield.getData(), 0, packet, Soltavik_TCTMPacketHeader.LENGTH, Soltavik_TCTMPacketDatafield.LENGTH);
        return packet;
    }

    public Soltavik_TCTMPacketHeader getHeader() {
        return header;
    }

    public Soltavik_TCTMPacketDatafield getDatafield() {
        return datafield;
    }

    public Timestamp getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(Timestamp receivedTime) {
        this.receivedTime = receivedTime;
    }
}
