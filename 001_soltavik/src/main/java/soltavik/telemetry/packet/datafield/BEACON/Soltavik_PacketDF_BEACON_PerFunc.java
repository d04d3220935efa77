package soltavik.telemetry.packet.datafield.BEACON;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;

/**
 * PERFORM_FUNCTION telecommand that sets the beacon message: after the 4-byte execution delay,
 * bytes 4-23 hold the message, 20 ASCII characters.
 */
public final class Soltavik_PacketDF_BEACON_PerFunc extends Soltavik_TCTMPacketDatafield implements Serializable {

    private static final int MSG_OFFSET = 4;
    private static final int MSG_LEN = 20;

    public Soltavik_PacketDF_BEACON_PerFunc() {
        super();
    }

    public Soltavik_PacketDF_BEACON_PerFunc(byte[] data) {
        super(data);
    }

    /**
     * Writes the first 20 characters of msg, padding a shorter one with spaces.
     */
    public void setBeaconMessage(String msg) {
        // "%-20.20s" pads with spaces and cuts to 20. Characters outside ASCII become '?', and
        // null becomes "null".
        byte[] bytes = String.format("%-" + MSG_LEN + "." + MSG_LEN + "s", msg).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, data, MSG_OFFSET, MSG_LEN);
    }

    public String getBeaconMessage() {
        // Any padding spaces are returned as well.
        return new String(data, MSG_OFFSET, MSG_LEN, StandardCharsets.US_ASCII);
    }
}
