package ValriNex;

import com.github.amsacode.predict4java.Satellite;
import com.github.amsacode.predict4java.SatelliteFactory;
import com.github.amsacode.predict4java.TLE;

/**
 * One two-line element set (with its name line) and the propagator built from it.
 */
public class OrbitTwoLineElement {

    public final String name;
    private final Satellite satellite;

    public OrbitTwoLineElement(String name, String line1, String line2) {
        // The trimmed name is also the name line given to the TLE parser.
        this.name = name.trim();
        // The propagator is built once here and shared by every prediction for this element set.
        satellite = SatelliteFactory.createSatellite(new TLE(new String[]{this.name, line1, line2}));
    }

    /**
     * @return the propagator (SGP4/SDP4) of this element set
     */
    public Satellite getSatellite() {
        return satellite;
    }
}
