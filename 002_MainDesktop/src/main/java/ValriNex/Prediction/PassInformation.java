/*
 * Plain holder of public mutable fields for a satellite pass, with no methods or validation, so
 * callers set and read each field directly.
 */
package ValriNex.Prediction;

import java.sql.Timestamp;

public class PassInformation {
    public int satelliteId;
    public int priority;
    public String satelliteName;
    public Timestamp aos;
    public Timestamp los;
    public double passLength;
    public double maxElevation;
    public long orbitNumber;
    public boolean visible;
}
