/*
 * Hosts the tracking views as tabs of one internal frame. The constructor builds only the empty
 * tab pane. initialize creates the five panels, adds each as a tab, registers every one with a
 * TrackingController and returns the panels plus the controller for loading. Closing hides the
 * frame rather than disposing of it.
 */
package MainDesktop.GroundStation;

import Application.LoadableComponentInterface;

import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JTabbedPane;

public class GroundStationInternalFrame extends javax.swing.JInternalFrame implements LoadableComponentInterface {

    /**
     * GUI components
     */
    private GroundStationSettingsPanel gndSetting;
    private GroundStationTleDatabasesPanel gndDatabasesPanel;
    private GroundStationSatellitesPanel gndSatellitesPanel;
    private GroundStationPassPredictionsPanel gndPassPanel;
    private GroundStationRealTimeTrackingPanel gndRtTrackingPanel;
    private TrackingController controller;

    public GroundStationInternalFrame() {
        initComponents();
    }

    @Override
    public String getLoadingComponentsName() {
        return "Ground Station Tracking Panel";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // The returned list holds the five panels in tab order, then the controller.
        final List<LoadableComponentInterface> list = new LinkedList<>();

        // Tabs appear left to right in the order of these addTab calls.
        gndSetting = new GroundStationSettingsPanel();
        tabbedPane.addTab("Settings", gndSetting);
        list.add(gndSetting);

        gndDatabasesPanel = new GroundStationTleDatabasesPanel();
        tabbedPane.addTab("TLE Databases", gndDatabasesPanel);
        list.add(gndDatabasesPanel);

        gndSatellitesPanel = new GroundStationSatellitesPanel();
        tabbedPane.addTab("Satellites", gndSatellitesPanel);
        list.add(gndSatellitesPanel);

        gndPassPanel = new GroundStationPassPredictionsPanel();
        tabbedPane.addTab("Orbit Calendar", gndPassPanel);
        list.add(gndPassPanel);

        gndRtTrackingPanel = new GroundStationRealTimeTrackingPanel();
        tabbedPane.addTab("Real-Time Tracking", gndRtTrackingPanel);
        list.add(gndRtTrackingPanel);

        // Built after all panels exist because it is given each of them; its registration order
        // does not affect the tabs.
        controller = new TrackingController();
        controller.registerGroundStationSettingsPanel(gndSetting);
        controller.registerGroundStationTleDatabasesPanel(gndDatabasesPanel);
        controller.registerGroundStationSatellitesPanel(gndSatellitesPanel);
        controller.registerGroundStationRealTimeTrackingPanel(gndRtTrackingPanel);
        controller.registerGroundStationPassPredictionsPanel(gndPassPanel);

        list.add(controller);

        return list;
    }

    @Override
    public void shutdown() {
    }

    private void initComponents() {

        // Created here in the constructor so it exists before initialize adds tabs to it.
        tabbedPane = new JTabbedPane();

        setClosable(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setTitle("Tracking");
        setDoubleBuffered(true);
        // Minimum, preferred and maximum are equal, so the frame stays 782x350 around the 770x320
        // tab pane.
        setMaximumSize(new java.awt.Dimension(782, 350));
        setMinimumSize(new java.awt.Dimension(782, 350));
        setPreferredSize(new java.awt.Dimension(782, 350));

        tabbedPane.setMaximumSize(new java.awt.Dimension(770, 320));
        tabbedPane.setMinimumSize(new java.awt.Dimension(770, 320));
        tabbedPane.setPreferredSize(new java.awt.Dimension(770, 320));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        pack();
    }
    /**
     * Declared below its use but assigned in initComponents, so it is set before initialize runs.
     */
    private JTabbedPane tabbedPane;
}
