package ElnoZo;

/**
 * Takes what a driver receives: audio samples, serial bytes or network packets.
 */
public interface SatellitePacketDecoderInterface {

    public void addAudioSamples(float[] samples);

    /**
     * The driver passes each byte as an unsigned value 0-255.
     */
    public void addUartByte(Integer receivedByte);

    public void addEthernetPacket(Object packet);
}
