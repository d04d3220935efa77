package ValriNex.Prediction;

import ValriNex.OrbitObserver;
import ValriNex.OrbitTwoLineElement;

import com.github.amsacode.predict4java.AbstractSatellite;
import com.github.amsacode.predict4java.GroundStationPosition;
import com.github.amsacode.predict4java.SatPos;
import com.github.amsacode.predict4java.Satellite;
import com.github.amsacode.predict4java.TLE;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Pass and Doppler predictions. Positions come from the predict4java propagator (SGP4/SDP4).
 * Time is counted as daynum: days since 1979-12-31 00:00 UTC.
 */
public class Predictor {

    /** days from 1970-01-01 to 1979-12-31 */
    private static final double DAYNUM_OFFSET = 3651.0;
    private static final double MS_PER_DAY = 86400000.0;
    /**
     * One second as a fraction of a day: about 1.157e-5.
     */
    private static final double ONE_SECOND = 1.0 / 86400.0;
    /** A search for AOS or LOS gives up this many days after its start. */
    private static final double SEARCH_DAYS = 3.0;
    private static final double SPEED_OF_LIGHT = 299792.458; // km/s
    /**
     * GM is in km^3/day^2, so with n in rad/day, a = cbrt(GM / n^2) is in km. For example, 15
     * rev/day gives n = 94.25 and a ≈ 6945 km.
     */
    private static final double GM = 398600.4418 * 86400.0 * 86400.0; // km^3/day^2

    private Predictor() {
    }

    public static double getCurrentDaynum() {
        return toDaynum(System.currentTimeMillis());
    }

    public static double Timestamp2Daynum(Timestamp time) {
        return toDaynum(time.getTime());
    }

    public static SatellitePosition getSatellitePosition(OrbitTwoLineElement tle, OrbitObserver qth, double daynum) {
        Satellite sat = tle.getSatellite();
        SatellitePosition result = new SatellitePosition();
        // getEclipseDepth reads the state left by the getPosition call, so both run under the
        // satellite's lock.
        synchronized (sat) {
            SatPos pos = sat.getPosition(qth.getGroundStationPosition(), toDate(daynum));
            result.dir_az = Math.toDegrees(pos.getAzimuth());
            result.dir_el = Math.toDegrees(pos.getElevation());
            result.range_rate = pos.getRangeRate();
            result.visible = ((AbstractSatellite) sat).getEclipseDepth() < 0;
        }
        // Revolutions since the epoch, counted from the ascending node.
        TLE t = sat.getTLE();
        double age = daynum - epochDaynum(t);
        // The orbit number counts from the ascending node: orbitnum 1000, 15 rev/day, 2.5 days
        // since the epoch and argper + meanan = 180 give 1000 + floor(37.5 + 0.5) = 1038.
        result.orbit = t.getOrbitnum() + (long) Math.floor(age * t.getMeanmo() + (t.getArgper() + t.getMeanan()) / 360.0);
        return result;
    }

    /**
     * @param uplink MHz
     * @param downlink MHz
     */
    public static SatelliteRadio CalcDoppler(double uplink, double downlink, SatellitePosition satPos) {
        SatelliteRadio radio = new SatelliteRadio();
        // This is a first-order shift. Approaching at 7 km/s gives factor -2.335e-5, so a 400 MHz
        // downlink is heard at 400.00934 MHz and the uplink is sent at 399.99066 MHz.
        double factor = satPos.range_rate / SPEED_OF_LIGHT;
        radio.downlink = downlink;
        radio.uplink = uplink;
        radio.downlink_dopp = downlink * (1.0 - factor);
        radio.uplink_dopp = uplink * (1.0 + factor);
        return radio;
    }

    /**
     * @return the first moment from daynum with the satellite above the horizon (daynum itself
     * during a pass), or the end of the search if it does not rise within SEARCH_DAYS
     */
    public static Timestamp FindAOS(OrbitTwoLineElement tle, OrbitObserver qth, double daynum) {
        Satellite sat = tle.getSatellite();
        GroundStationPosition gs = qth.getGroundStationPosition();
        // A satellite that never rises at this station gets the end of the search without any
        // stepping.
        if (!sat.willBeSeen(gs)) {
            return toTimestamp(daynum + SEARCH_DAYS);
        }
        // Steps while the satellite is below the horizon.
        return toTimestamp(stepWhile(sat, gs, daynum, false));
    }

    /**
     * @return the first moment from daynum with the satellite below the horizon (daynum itself if
     * it is not up), or the end of the search if it does not set within SEARCH_DAYS
     */
    public static Timestamp FindLOS2(OrbitTwoLineElement tle, OrbitObserver qth, double daynum) {
        // There is no willBeSeen check here: if the satellite is not up, stepWhile returns daynum
        // at once.
        return toTimestamp(stepWhile(tle.getSatellite(), qth.getGroundStationPosition(), daynum, true));
    }

    /**
     * @param daynum AOS of the pass
     * @return the highest elevation of the pass, degrees
     */
    public static double FindMaxEl(OrbitTwoLineElement tle, OrbitObserver qth, double daynum) {
        Satellite sat = tle.getSatellite();
        GroundStationPosition gs = qth.getGroundStationPosition();
        double lo = daynum;
        // hi is the LOS of the pass. If the satellite is not up at daynum, hi equals lo and the
        // search does not run.
        double hi = stepWhile(sat, gs, daynum, true);
        // The elevation rises and falls once during a pass: ternary search.
        for (int i = 0; i < 40 && hi - lo > ONE_SECOND / 10; i++) {
            // Each round keeps two thirds of the span. A 15-minute pass reaches the
            // tenth-of-a-second stop after about 23 rounds, well under the 40-round cap.
            double m1 = lo + (hi - lo) / 3;
            double m2 = hi - (hi - lo) / 3;
            if (elevation(sat, gs, m1) < elevation(sat, gs, m2)) {
                lo = m1;
            } else {
                hi = m2;
            }
        }
        return Math.toDegrees(elevation(sat, gs, (lo + hi) / 2));
    }

    /**
     * Steps forward while the satellite stays above (up) or below (!up) the horizon.
     *
     * @return the first daynum on the other side of the horizon (to within a second), or the end
     * of the search
     */
    private static double stepWhile(Satellite sat, GroundStationPosition gs, double daynum, boolean up) {
        double end = daynum + SEARCH_DAYS;
        synchronized (sat) {
            SatPos pos = sat.getPosition(gs, toDate(daynum));
            while ((pos.getElevation() >= 0) == up && daynum < end) {
                // The step is never longer than the shortest possible time to reach the horizon,
                // so no crossing is jumped over.
                daynum += horizonStep(sat, gs, pos);
                pos = sat.getPosition(gs, toDate(daynum));
            }
        }
        // The last step can pass the end of the search, so the result is clamped to it.
        return Math.min(daynum, end);
    }

    /**
     * The shortest time (days, at least a second) in which the satellite could cross the horizon:
     * the angle, seen from the Earth's centre, between it and the horizon circle of the station,
     * over the fastest that angle can shrink (the satellite's speed at perigee, the Earth's turn,
     * and the horizon circle changing with the altitude in an eccentric orbit).
     */
    private static double horizonStep(Satellite sat, GroundStationPosition gs, SatPos pos) {
        TLE t = sat.getTLE();
        double re = Satellite.EARTH_RADIUS_KM;
        double r = re + pos.getAltitude();
        double el = pos.getElevation();
        // At elevation 0 both terms are equal and the angle is 0, so near the horizon the step
        // shrinks to the one-second floor.
        double angle = Math.abs((Math.acos(re * Math.cos(el) / r) - el) - Math.acos(re / r));
        double e = t.getEccn();
        double n = 2 * Math.PI * t.getMeanmo(); // rad/day
        double a = Math.cbrt(GM / (n * n));
        // This is the largest rate of change of the satellite's distance from the Earth's centre.
        double radialSpeed = e * n * a / Math.sqrt(1 - e * e); // km/day
        // The terms are the angular rate at perigee, the Earth's rotation (2π rad/day), and how
        // fast the horizon circle changes as r changes. A circular 15 rev/day orbit gives about
        // 100.5 rad/day, so an angle of 0.1 rad gives a step of about 86 s.
        double rate = n * (1 + e) * (1 + e) / Math.pow(1 - e * e, 1.5) + 2 * Math.PI
                + re / (r * Math.sqrt(r * r - re * re)) * radialSpeed;
        // The floor of one second keeps the loop moving forward and limits the result's accuracy
        // to about a second.
        return Math.max(angle / rate, ONE_SECOND);
    }

    private static double elevation(Satellite sat, GroundStationPosition gs, double daynum) {
        return sat.getPosition(gs, toDate(daynum)).getElevation();
    }

    private static double epochDaynum(TLE t) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        // Two-digit TLE years below 57 are read as 2000s, the rest as 1900s.
        c.set(t.getYear() < 57 ? 2000 + t.getYear() : 1900 + t.getYear(), Calendar.JANUARY, 1);
        // refepoch counts day 1 as the year's first midnight, hence the -1: a refepoch of 1.5 is
        // half a day after the year starts.
        return toDaynum(c.getTimeInMillis()) + t.getRefepoch() - 1.0;
    }

    private static double toDaynum(long millis) {
        return millis / MS_PER_DAY - DAYNUM_OFFSET;
    }

    private static Date toDate(double daynum) {
        // Rounded to the millisecond; a daynum round trip can move by up to half a millisecond.
        return new Date(Math.round((daynum + DAYNUM_OFFSET) * MS_PER_DAY));
    }

    private static Timestamp toTimestamp(double daynum) {
        return new Timestamp(toDate(daynum).getTime());
    }
}
