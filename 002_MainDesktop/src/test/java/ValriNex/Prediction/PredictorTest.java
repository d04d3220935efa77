/*
 * Checks Predictor's pass search and Doppler calculation on MASAT-1 from the shipped TLE database,
 * seen from one fixed station from a day after the element sets' epoch. One test walks five
 * consecutive passes and compares AOS, LOS and peak elevation with predict4java's PassPredictor.
 * Another finds the first pass above 20 degrees and checks the shifted frequencies a minute after
 * AOS and a minute before LOS. A third requires ten pass searches for a geostationary object that
 * never rises to end within one second.
 */
package ValriNex.Prediction;

import static org.junit.jupiter.api.Assertions.*;

import ValriNex.OrbitObserver;
import ValriNex.OrbitTrackedObject;
import ValriNex.OrbitTwoLineElement;
import ValriNex.Repository.TLEDatabase;

import com.github.amsacode.predict4java.GroundStationPosition;
import com.github.amsacode.predict4java.PassPredictor;
import com.github.amsacode.predict4java.SatPassTime;

import java.sql.Timestamp;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.Test;

class PredictorTest {

    /**
     * The station PassPredictor gets below, with the longitude's sign reversed for OrbitObserver.
     */
    private static final OrbitObserver QTH = new OrbitObserver("N0CALL", 47.47699, -19.05759, 140);
    /** a day after the shipped element sets' epoch */
    private static final double START = Predictor.Timestamp2Daynum(Timestamp.from(Instant.parse("2026-12-07T12:00:00Z")));

    /**
     * Builds and initializes a fresh database on every call, and fails the test if MASAT-1 is
     * absent.
     */
    private static OrbitTrackedObject masat1() {
        TLEDatabase db = new TLEDatabase();
        db.initialize();
        for (OrbitTrackedObject sat : db.getSatellitesAsList()) {
            if (sat.getTle().name.equals("MASAT-1")) {
                return sat;
            }
        }
        throw new AssertionError("MASAT-1 is not in the shipped database");
    }

    @Test
    void passesAgreeWithPredict4javaPassPredictor() throws Exception {
        OrbitTwoLineElement tle = masat1().getTle();
        // A start inside a pass could let the two libraries report different passes, one of them
        // already in progress.
        assertTrue(Predictor.getSatellitePosition(tle, QTH, START).dir_el < 0, "start must be outside a pass");
        PassPredictor predictor = new PassPredictor(tle.getSatellite().getTLE(), new GroundStationPosition(47.47699, 19.05759, 140));
        double daynum = START;
        for (int i = 0; i < 5; i++) {
            Timestamp aos = Predictor.FindAOS(tle, QTH, daynum);
            Timestamp los = Predictor.FindLOS2(tle, QTH, Predictor.Timestamp2Daynum(aos));
            double maxEl = Predictor.FindMaxEl(tle, QTH, Predictor.Timestamp2Daynum(aos));
            SatPassTime pass = predictor.nextSatPass(new Date(toMillis(daynum)));

            // The 60000 ms tolerance lets the two predictions differ by up to one minute.
            assertEquals(pass.getStartTime().getTime(), aos.getTime(), 60000.0, "AOS of pass " + i);
            assertEquals(pass.getEndTime().getTime(), los.getTime(), 60000.0, "LOS of pass " + i);
            // PassPredictor samples its maximum coarsely; its positions, a second apart, give the peak.
            double peak = -90;
            for (long t = pass.getStartTime().getTime(); t <= pass.getEndTime().getTime(); t += 1000) {
                peak = Math.max(peak, Math.toDegrees(predictor.getSatPos(new Date(t)).getElevation()));
            }
            assertEquals(peak, maxEl, 1.0, "max elevation of pass " + i);

            // 0.014 day is about 20.2 minutes, so the next search starts clear of the pass that
            // just ended.
            daynum = Predictor.Timestamp2Daynum(los) + 0.014;
        }
    }

    @Test
    void dopplerRaisesDownlinkOfApproachingAndLowersOfRecedingSatellite() {
        OrbitTrackedObject sat = masat1();
        OrbitTwoLineElement tle = sat.getTle();
        // the first pass higher than 20 degrees
        double aos = Predictor.Timestamp2Daynum(Predictor.FindAOS(tle, QTH, START));
        // Skips passes peaking below 20 degrees, each time searching again from 0.014 day past
        // that pass's LOS.
        while (Predictor.FindMaxEl(tle, QTH, aos) < 20) {
            aos = Predictor.Timestamp2Daynum(Predictor.FindAOS(tle, QTH, Predictor.Timestamp2Daynum(Predictor.FindLOS2(tle, QTH, aos)) + 0.014));
        }
        double los = Predictor.Timestamp2Daynum(Predictor.FindLOS2(tle, QTH, aos));
        double minute = 1.0 / 1440;
        // The largest shift as f·v/c in MHz: 437.345 × 8 / 299792.458 ≈ 0.0117 MHz, about 11.7
        // kHz.
        double maxShift = 437.345 * 8.0 / 299792.458; // at most 8 km/s

        // A minute after AOS the satellite is closing in, so its downlink is heard higher and the
        // uplink is sent lower.
        SatelliteRadio approaching = Predictor.CalcDoppler(sat.getUplink(), sat.getDownlink(), Predictor.getSatellitePosition(tle, QTH, aos + minute));
        assertTrue(approaching.downlink_dopp > 437.345 && approaching.downlink_dopp < 437.345 + maxShift, "approaching: " + approaching.downlink_dopp);
        assertTrue(approaching.uplink_dopp < sat.getUplink(), "approaching uplink: " + approaching.uplink_dopp);

        // A minute before LOS it moves away, so the signs of both shifts reverse.
        SatelliteRadio receding = Predictor.CalcDoppler(sat.getUplink(), sat.getDownlink(), Predictor.getSatellitePosition(tle, QTH, los - minute));
        assertTrue(receding.downlink_dopp < 437.345 && receding.downlink_dopp > 437.345 - maxShift, "receding: " + receding.downlink_dopp);
        assertTrue(receding.uplink_dopp > sat.getUplink(), "receding uplink: " + receding.uplink_dopp);
    }

    @Test
    void calendarSearchEndsQuicklyForSatelliteThatNeverRises() {
        // geostationary above 161 W, below the horizon of the station
        final OrbitTwoLineElement geo = new OrbitTwoLineElement("GEO-OUT",
                "1 90002U 26999A   26340.50000000  .00000000  00000-0  00000-0 0  9996",
                "2 90002   0.0150   0.0000 0001000   0.0000  94.3481  1.00273791  1000");
        // The searches run on a separate thread, which is abandoned once one second has passed.
        assertTimeoutPreemptively(Duration.ofSeconds(1), () -> {
            double daynum = START;
            // as the orbit calendar asks for one satellite
            for (int i = 0; i < 10; i++) {
                Timestamp aos = Predictor.FindAOS(geo, QTH, daynum);
                Timestamp los = Predictor.FindLOS2(geo, QTH, Predictor.Timestamp2Daynum(aos));
                // A maximum below 0 degrees confirms the object never clears the horizon.
                assertTrue(Predictor.FindMaxEl(geo, QTH, Predictor.Timestamp2Daynum(aos)) < 0);
                daynum = Predictor.Timestamp2Daynum(los) + 0.014;
            }
        });
    }

    private static long toMillis(double daynum) {
        // Converts a day number to epoch milliseconds by adding a 3651-day offset; for example,
        // daynum 1.5 gives 3652.5 × 86400000 = 315576000000 ms.
        return Math.round((daynum + 3651.0) * 86400000.0);
    }
}
