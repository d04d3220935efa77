package ValriNex.Prediction;

/**
 * Where a satellite is, seen from the observer, at one moment.
 */
public class SatellitePosition {
    /** azimuth, degrees */
    public double dir_az;
    /** elevation, degrees (negative below the horizon) */
    public double dir_el;
    /** km/s, positive while the satellite moves away */
    public double range_rate;
    /** the satellite is sunlit (not in the Earth's shadow) */
    public boolean visible;
    /** revolution number */
    public long orbit;
}
