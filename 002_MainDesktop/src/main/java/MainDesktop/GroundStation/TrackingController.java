/*
 * Computes the selected satellite's position and Doppler-shifted frequencies on its own thread,
 * sends them to the real-time panel, steers the antenna through a four-state machine, and rebuilds
 * a pass calendar for every satellite in the TLE database. The panels hand themselves in through
 * the register methods, and all of them must be registered before initialize, because initialize
 * calls updateTleDb, which uses the databases, satellites and pass panels. The satellite passed to
 * setSatellite is shared with the worker thread under lock. shutdown only clears the running flag,
 * so the loop ends after its current pass and sleep.
 */
package MainDesktop.GroundStation;

import Application.LoadableComponentInterface;

import ValriNex.OrbitObserver;
import ValriNex.OrbitTrackedObject;
import ValriNex.OrbitTwoLineElement;
import ValriNex.Prediction.PassInformation;
import ValriNex.Prediction.Predictor;
import ValriNex.Prediction.SatellitePosition;
import ValriNex.Prediction.SatelliteRadio;
import ValriNex.Repository.TLEDatabase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Responsibilities:
 * - Track the selected satellite with the antenna
 * - Calculate frequency modification when needed
 *
 */
public class TrackingController extends Thread implements LoadableComponentInterface {

    private TLEDatabase tleDatabase;
    private OrbitObserver qth;
    private List<PassInformation> orbitCalendar;
    private GroundStationSettingsPanel gndSettingsPanel;
    private GroundStationTleDatabasesPanel gndDatabasesPanel;
    private GroundStationSatellitesPanel gndSatellitesPanel;
    private GroundStationPassPredictionsPanel gndPassPanel;
    private GroundStationRealTimeTrackingPanel gndRtPanel;
    /**
     * Counts loop iterations that have a selected satellite, between antenna and radio updates;
     * with the 500 ms sleep in run this is roughly every 2 seconds.
     */
    private static final int ANTENNA_REFRESH_ITR = 4;
    /**
     * Passes predicted per satellite on each rebuild, so the calendar holds ten entries for each
     * satellite in the database.
     */
    private static final int MAX_PASS_ITEMS = 10;
    /**
     * Guarded by lock; null means nothing is tracked.
     */
    private OrbitTrackedObject satellite;

    /**
     * Written by initialize and shutdown on the caller's thread and read by the loop in run, hence
     * volatile.
     */
    private volatile boolean running;

    /** Tracking states **/
    private static enum TRACKING_STATE {PARKING, WAITING, TRACKING, LEAVING};

    private final Object lock = new Object();
    /**
     * Read and written only by track, which runs on this controller's thread, so no lock is
     * needed.
     */
    private TRACKING_STATE tr_state = TRACKING_STATE.PARKING;

    /**
     * When false, antenna commands are skipped but frequency updates still happen.
     */
    private volatile boolean enableRotator = false;

    @Override
    public String getLoadingComponentsName() {
        return "Real-Time Tracking Controller initialized.";
    }

    /**
     * Returns an empty list because the controller has no child components; since start() can run
     * only once per Thread, initialize must not be called twice.
     */
    @Override
    public List<LoadableComponentInterface> initialize() {
        List<LoadableComponentInterface> list = new LinkedList<>();

        // Fixed observer used for every position and pass calculation.
        qth = new OrbitObserver("N0CALL", 47.47699, -19.05759, 140);
        orbitCalendar = new ArrayList<>();
        // qth and orbitCalendar must already be set here, because updateTleDb builds the calendar
        // from them.
        updateTleDb();

        running = true;
        start();

        return list;
    }

    @Override
    public void shutdown() {
        running = false;
    }

    public void registerGroundStationRealTimeTrackingPanel(GroundStationRealTimeTrackingPanel realTimePanel) {
        this.gndRtPanel = realTimePanel;
    }

    public void registerGroundStationPassPredictionsPanel(GroundStationPassPredictionsPanel gndPassPanel) {
        this.gndPassPanel = gndPassPanel;
    }

    /**
     * The link goes both ways, so the panel can call back into this controller.
     */
    public void registerGroundStationSettingsPanel(GroundStationSettingsPanel settingsPanel) {
        this.gndSettingsPanel = settingsPanel;
        gndSettingsPanel.registerTrackingController(this);
    }

    public void registerGroundStationSatellitesPanel(GroundStationSatellitesPanel gndSatellitesPanel) {
        this.gndSatellitesPanel = gndSatellitesPanel;
        gndSatellitesPanel.registerTrackingController(this);
    }

    public void registerGroundStationTleDatabasesPanel(GroundStationTleDatabasesPanel gndDatabasesPanel) {
        this.gndDatabasesPanel = gndDatabasesPanel;
    }

    /**
     * Replaces the whole database with a newly initialized one, refreshes the database and
     * satellite lists in their panels, then rebuilds the pass calendar.
     */
    public void updateTleDb() {
        tleDatabase = new TLEDatabase();
        tleDatabase.initialize();
        gndDatabasesPanel.setDatabases(tleDatabase.getDatabasesAsList());
        gndSatellitesPanel.setSatellites(tleDatabase.getSatellitesAsList());
        generateOrbitCalendar(tleDatabase, qth);
    }

    public void setEnableRotator(boolean en) {
        this.enableRotator = en;
    }

    /**
     * @param satellite the satellite to track, or null to stop tracking
     */
    public void setSatellite(OrbitTrackedObject satellite) {
        // Pairs with the lock in run, so the loop copies the TLE and both frequencies from one
        // satellite object, even while the selection changes.
        synchronized (lock) {
            this.satellite = satellite;
        }
    }

    @Override
    public void run() {

        int itr = 0;
        OrbitTwoLineElement tle;
        double downlink, uplink;

        // initialize sets running before it starts this thread.
        while (running) {

            // Reset on each pass, so a cleared selection leaves tle null and the prediction block
            // is skipped.
            tle = null;
            downlink = 0.0D;
            uplink = 0.0D;

            // obtain satellite to track (if it was selected by the user)
            synchronized (lock) {
                if (satellite != null) {
                    tle = satellite.getTle();
                    downlink = satellite.getDownlink();
                    uplink = satellite.getUplink();
                }
            }

            // With no satellite selected, nothing is predicted and itr does not advance, so
            // refresh counting resumes where it stopped.
            if (tle != null) {

                double currentDaynum = Predictor.getCurrentDaynum();
                SatellitePosition satPos = Predictor.getSatellitePosition(tle, qth, currentDaynum);
                SatelliteRadio satRad = Predictor.CalcDoppler(uplink, downlink, satPos);

                // update view
                gndRtPanel.addSatellitePosition(satPos);
                gndRtPanel.addSatelliteFrequency(satRad);

                // update the orbitCalendar
                generateOrbitCalendar(tleDatabase, qth);

                // refresh time
                if (itr == ANTENNA_REFRESH_ITR) {

                    // itr starts at 0 and is incremented after this check, so the first update
                    // happens on the fifth tracked iteration; after the reset to 0 and the
                    // increment to 1, later updates come every fourth iteration.
                    if (enableRotator) {
                        // point it to the satellite
                        track(satPos.dir_az, satPos.dir_el);
                    }

                    // This does not depend on the antenna state: a positive elevation selects the
                    // Doppler-corrected downlink, otherwise the fixed default frequency is sent.
                    if (0.0D < satPos.dir_el) {
                        // tracking
                        gndSettingsPanel.setRadioFrequency(satRad.downlink_dopp);
                    } else {
                        // not visible, restore default frequency
                        gndSettingsPanel.setRadioFrequency(437.345);
                    }

                    // reset counter
                    itr = 0;
                }
                itr++;
            }

            // wait before the next update
            try {
                // An interrupt only cuts the sleep short; the loop stops only when running is
                // false.
                Thread.sleep(500);
            } catch (InterruptedException ex) {}
        }
    }

    /*
     * TRACKING
     */
    private void track(double az, double el) {

        // A transition is taken on one call and acted on at the next refresh, because the
        // transition branches send no position. With elevations -12, -5, -5, 3, 3 the antenna
        // parks at 0,0, switches to WAITING, holds the azimuth at the horizon, switches to
        // TRACKING, then points at az,3.
        switch (this.tr_state) {

            case PARKING:
                if (el < -10.0D) {
                    // parking position
                    gndSettingsPanel.setAntennaPosition(0, 0);

                } else {
                    // next state
                    this.tr_state = TRACKING_STATE.WAITING;
                }
                break;

            case WAITING:
                if (el < 0) {
                    // keep azimuth, but keep waiting
                    gndSettingsPanel.setAntennaPosition(az, 0);
                } else {
                    // next state
                    this.tr_state = TRACKING_STATE.TRACKING;
                }
                break;

            case TRACKING:
                if (0.0D < el) {
                    // follows the satellite
                    gndSettingsPanel.setAntennaPosition(az, el);
                } else {
                    // satellite dropped, move to next state
                    this.tr_state = TRACKING_STATE.LEAVING;
                }
                break;

            // Keeps the antenna on the horizon at the current azimuth until elevation falls below
            // -10; the next call in PARKING then parks it at 0,0.
            case LEAVING:
                if (el < -10.0D) {
                    // antenna is parking, not waiting anymore
                    this.tr_state = TRACKING_STATE.PARKING;
                } else {
                    // follow azimuth at the horizon
                    gndSettingsPanel.setAntennaPosition(az, 0);
                }
                break;
        }
    }

    /*
     * ORBIT CALENDAR
     */
    private void generateOrbitCalendar(TLEDatabase db, OrbitObserver qth) {

        // clear the orbit calendar
        orbitCalendar.clear();

        // iterate the satellites
        List<OrbitTrackedObject> satellitesAsList = db.getSatellitesAsList();
        // The calendar was cleared above, and for each satellite MAX_PASS_ITEMS passes are chained
        // forward in time.
        for (Iterator<OrbitTrackedObject> itr = satellitesAsList.iterator(); itr.hasNext();) {

            // Each satellite's search starts again from the current time.
            double daynum = Predictor.getCurrentDaynum();

            // scan orbits
            OrbitTrackedObject sat = itr.next();

            for (int i = 0; i < MAX_PASS_ITEMS; i++) {

                PassInformation pi = new PassInformation();
                pi.satelliteName = sat.getTle().name;
                pi.aos = Predictor.FindAOS(sat.getTle(), qth, daynum);

                // The LOS search starts at the AOS found above, so it returns the end of that same
                // pass.
                pi.los = Predictor.FindLOS2(sat.getTle(), qth, Predictor.Timestamp2Daynum(pi.aos));
                // Divides the AOS-to-LOS difference by 1000 and then 60; a difference of 600000
                // gives 10.0.
                pi.passLength = ((pi.los.getTime() - pi.aos.getTime()) / 1000.0D) / 60.0D;

                // visible and orbitNumber are taken at the AOS instant, and maxElevation comes
                // from a search starting there.
                SatellitePosition satellitePosition = Predictor.getSatellitePosition(sat.getTle(), qth, Predictor.Timestamp2Daynum((pi.aos)));
                pi.visible = satellitePosition.visible;
                pi.orbitNumber = satellitePosition.orbit;
                pi.maxElevation = Predictor.FindMaxEl(sat.getTle(), qth, Predictor.Timestamp2Daynum(pi.aos));

                orbitCalendar.add(pi);

                // The next search starts 0.014 day-number units after this LOS, so FindAOS moves
                // past the pass just recorded.
                daynum = Predictor.Timestamp2Daynum(pi.los) + 0.014;
            }
        }

        // The panel receives this same list object, which the next rebuild clears and refills.
        gndPassPanel.updateTable(orbitCalendar);
    }
}
