/*
 * Covers two parts of ground station tracking. The first test builds the ground station frame the
 * way the loader does and selects the first satellite. It then polls the real-time panel until it
 * shows degrees and MHz. The second test steps a predicted pass through the controller's private
 * track method and checks the antenna commands go from park to horizon to track and back.
 */
package MainDesktop.GroundStation;

import static org.junit.jupiter.api.Assertions.*;

import Application.LoadableComponentInterface;

import MainDesktop.Satellites.SwingFinder;

import ValriNex.OrbitObserver;
import ValriNex.OrbitTwoLineElement;
import ValriNex.Prediction.Predictor;
import ValriNex.Prediction.SatellitePosition;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TrackingControllerTest {

    /** Records where the controller points the antenna. */
    static class RecordingSettingsPanel extends GroundStationSettingsPanel {
        /**
         * Holds the last az/el pair passed to setAntennaPosition, or null when no command came
         * since the test reset it.
         */
        double[] commanded;

        @Override
        public void setAntennaPosition(double az, double el) {
            commanded = new double[]{az, el};
        }
    }

    @Test
    void choosingASatelliteShowsItsPositionAndDoppler() throws Exception {
        // initialized as the loader does: each component, then the children it returns
        List<LoadableComponentInterface> components = new ArrayList<>(List.of(new GroundStationInternalFrame()));
        // Index loop over a growing list: the children returned by initialize are appended and
        // initialized in later iterations, so every level is initialized, breadth-first.
        for (int i = 0; i < components.size(); i++) {
            components.addAll(components.get(i).initialize());
        }
        try {
            Container frame = ((GroundStationInternalFrame) components.get(0)).getContentPane();
            JTable satellites = SwingFinder.find(SwingFinder.find(frame, GroundStationSatellitesPanel.class, null), JTable.class, null);
            // Selection is done on the Swing thread and waited for; the labels fill in later,
            // hence the polling below.
            SwingUtilities.invokeAndWait(() -> satellites.setRowSelectionInterval(0, 0));

            GroundStationRealTimeTrackingPanel realTime = SwingFinder.find(frame, GroundStationRealTimeTrackingPanel.class, null);
            List<String> shown = new ArrayList<>();
            // Polls up to 50 × 100 ms = 5 s; label texts are split on spaces so units such as deg
            // and MHz show up as separate words.
            for (int i = 0; i < 50 && !shown.contains("MHz"); i++) {
                Thread.sleep(100);
                shown.clear();
                for (Component c : ((Container) realTime.getComponent(0)).getComponents()) {
                    if (c instanceof JLabel) {
                        shown.addAll(Arrays.asList(((JLabel) c).getText().split(" ")));
                    }
                }
            }
            assertTrue(shown.contains("deg") && shown.contains("MHz"), shown.toString());
        } finally {
            // Every initialized component, children included, is shut down even when an assertion
            // fails.
            for (LoadableComponentInterface component : components) {
                component.shutdown();
            }
        }
    }

    @Test
    void rotatorParksWaitsTracksAndLeavesOverAPass() throws Exception {
        OrbitObserver qth = new OrbitObserver("N0CALL", 47.47699, -19.05759, 140);
        OrbitTwoLineElement tle = new OrbitTwoLineElement("MASAT-1",
                "1 38081U 12006E   26340.50000000  .00000512  00000-0  11437-3 0  9996",
                "2 38081  69.4712 211.3468 0753512 112.5630 253.4120 13.97843215531275");
        // AOS is searched from noon UTC and LOS from that AOS, bounding one pass in day numbers.
        double start = Predictor.Timestamp2Daynum(Timestamp.from(Instant.parse("2026-12-07T12:00:00Z")));
        double aos = Predictor.Timestamp2Daynum(Predictor.FindAOS(tle, qth, start));
        double los = Predictor.Timestamp2Daynum(Predictor.FindLOS2(tle, qth, aos));

        TrackingController controller = new TrackingController();
        RecordingSettingsPanel panel = new RecordingSettingsPanel();
        controller.registerGroundStationSettingsPanel(panel);
        // track(double, double) is private, so it is called through reflection after
        // setAccessible.
        Method track = TrackingController.class.getDeclaredMethod("track", double.class, double.class);
        track.setAccessible(true);

        // Every 30 s from half an hour before AOS to half an hour after LOS.
        List<String> phases = new ArrayList<>();
        // In day-number units 1/1440 is one minute, so 30.0 / 1440 is the half-hour margin and 0.5
        // / 1440 the 30 s step.
        for (double d = aos - 30.0 / 1440; d < los + 30.0 / 1440; d += 0.5 / 1440) {
            SatellitePosition pos = Predictor.getSatellitePosition(tle, qth, d);
            panel.commanded = null;
            track.invoke(controller, pos.dir_az, pos.dir_el);
            if (panel.commanded == null) {
                continue; // a change of state
            }
            // The expected command follows from elevation: below -10 degrees park at (0, 0), from
            // -10 to 0 follow azimuth with elevation held at 0, above 0 follow both.
            String phase;
            if (pos.dir_el < -10) {
                assertArrayEquals(new double[]{0, 0}, panel.commanded, "parking");
                phase = "PARK";
            } else if (pos.dir_el <= 0) {
                assertArrayEquals(new double[]{pos.dir_az, 0}, panel.commanded, "at the horizon");
                phase = "HORIZON";
            } else {
                assertArrayEquals(new double[]{pos.dir_az, pos.dir_el}, panel.commanded, "tracking");
                phase = "TRACK";
            }
            // Only changes of phase are recorded, so a run of samples in one phase collapses to
            // one entry.
            if (phases.isEmpty() || !phases.get(phases.size() - 1).equals(phase)) {
                phases.add(phase);
            }
        }
        assertEquals(Arrays.asList("PARK", "HORIZON", "TRACK", "HORIZON", "PARK"), phases);
    }
}
