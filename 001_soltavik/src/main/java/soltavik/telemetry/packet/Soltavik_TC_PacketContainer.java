package soltavik.telemetry.packet;

import java.io.Serializable;

/**
 * One telecommand: the packets that are sent together for it.
 */
public class Soltavik_TC_PacketContainer implements Serializable {

    private final Soltavik_GeneralTCTMPacket[] packetArray;

    public Soltavik_TC_PacketContainer(Soltavik_GeneralTCTMPacket[] packetArray) {
        // The array is kept as given, not copied.
        this.packetArray = packetArray;
    }

    public Soltavik_GeneralTCTMPacket[] getPacketArray() {
        return packetArray;
    }
}
