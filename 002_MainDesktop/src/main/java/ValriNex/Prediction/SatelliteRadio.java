package ValriNex.Prediction;

/**
 * Doppler-corrected frequencies of a satellite, MHz.
 */
public class SatelliteRadio {
    /**
     * The nominal frequencies as passed in, before Doppler correction.
     */
    public double downlink;
    public double uplink;
    /** the downlink as heard on the ground */
    public double downlink_dopp;
    /** what to transmit so that the satellite hears the uplink */
    public double uplink_dopp;
}
