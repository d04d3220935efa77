package ValriNex;

/**
 * A satellite that can be tracked: its element set and its radio frequencies.
 */
public class OrbitTrackedObject {

    private final OrbitTwoLineElement tle;
    /**
     * Both frequencies are 0 for a satellite with no line in TLEDatabase's frequency file.
     */
    private final double downlink;
    private final double uplink;

    /**
     * @param downlink MHz
     * @param uplink MHz
     */
    public OrbitTrackedObject(OrbitTwoLineElement tle, double downlink, double uplink) {
        this.tle = tle;
        this.downlink = downlink;
        this.uplink = uplink;
    }

    public OrbitTwoLineElement getTle() {
        return tle;
    }

    /**
     * @return MHz
     */
    public double getDownlink() {
        return downlink;
    }

    /**
     * @return MHz
     */
    public double getUplink() {
        return uplink;
    }
}
