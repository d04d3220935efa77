package MainDesktop.Satellites;

/**
 * The kind of connection a satellite controller has open.
 */
public enum ElnoZoEnum {
    /**
     * One value each for the serial, network and sound card connections.
     */
    SERIAL_PORT, ETHERNET, AUDIO
}
