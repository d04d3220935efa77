package MainDesktop.Satellites.TC;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;

/**
 * A panel of the new telecommand dialog that builds the commands of one group. A button of the
 * panel hands its packets to the dialog through setPacketArray and closes it with doClose(RET_OK).
 */
public interface Soltavik_SubsystemCommandPanelInterface {

    /**
     * Sets the panel's starting state; called once by the dialog that holds it.
     */
    public void initialize();

    /**
     * The dialog calls this before initialize, so a panel already knows its dialog while it sets
     * up.
     */
    public void setParentDialog(Soltavik_TC_NewTCDialog dialog);

    /**
     * Loads an existing command into the panel for editing.
     */
    public void updatePacketArray(Soltavik_GeneralTCTMPacket[] packetArray);
}
