package MainDesktop.Satellites;

import MainDesktop.MainMDI;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;

/**
 * A view that a satellite controller hands every received or played-back packet to.
 */
public interface SatellitePacketDisplayInterface {

    /**
     * The flow panel's version moves its table update onto the Swing event thread.
     */
    public void displayPacket(Soltavik_GeneralTCTMPacket packet);

    public void registerMainMDI(MainMDI mainMDI);
}
