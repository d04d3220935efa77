package ValriNex;

import com.github.amsacode.predict4java.GroundStationPosition;

/**
 * The observer (ground station) the satellites are predicted for.
 */
public class OrbitObserver {

    /**
     * Holds the longitude east positive, so a value of -19.05759 given to the constructor is
     * stored as 19.05759.
     */
    private final GroundStationPosition position;

    /**
     * @param name station name (call sign)
     * @param latitude degrees, north positive
     * @param longitude degrees, WEST positive (e.g. -19.05759 for 19.05759 E)
     * @param altitude metres above sea level
     */
    public OrbitObserver(String name, double latitude, double longitude, double altitude) {
        // The propagator counts longitude east positive.
        position = new GroundStationPosition(latitude, -longitude, altitude, name);
    }

    public GroundStationPosition getGroundStationPosition() {
        return position;
    }
}
