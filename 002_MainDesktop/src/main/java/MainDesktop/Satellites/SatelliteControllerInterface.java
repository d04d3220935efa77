package MainDesktop.Satellites;

import mhk.systemresources.AudioInputResource;
import mhk.systemresources.AudioOutputResource;
import mhk.systemresources.Resource;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;

/**
 * Connects a satellite's packet flow to a serial TNC, the network or a sound card, sends
 * telecommands and hands received packets to the registered views.
 */
public interface SatelliteControllerInterface {

    public void registerSatellitePacketViewInterface(SatellitePacketDisplayInterface display);

    /**
     * databits, parity and stopBits take gnu.io SerialPort constants; the flow panel always passes
     * 8 data bits, no parity and 1 stop bit.
     */
    public void openSerial(FlowRoleEnum role, Resource port, int baudrate, int databits, int parity, int stopBits);

    public void closeSerial();

    public void openEthernet(FlowRoleEnum role);

    public void closeEthernet();

    /**
     * Sample rates are in Hz, as listed by the chosen devices.
     */
    public void openAudio(FlowRoleEnum role, AudioInputResource aci, AudioOutputResource aco, float inputSampleRate, float outputSampleRate, ModulationTypeEnum ModulationType);

    public void closeAudio();

    /**
     * The TC panel calls this once per packet, in the command's packet order.
     */
    public void addTxPacket(Soltavik_GeneralTCTMPacket packet);
}
