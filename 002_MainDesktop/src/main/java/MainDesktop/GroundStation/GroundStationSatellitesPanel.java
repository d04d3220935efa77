/*
 * Shows satellites in a read-only table and reports the one the user picks to a registered
 * tracking controller. setSatellites copies the given list, then on the Swing thread makes that
 * copy the row list and rebuilds the table from it in the same order, so a table row index is also
 * an index into satellites. The selection listener sends each change to
 * satelliteTableValueChanged. That method looks the row up in the list and passes the object, or
 * null when no row is selected, to the controller. Selections made before
 * registerTrackingController has been called are not forwarded.
 */
package MainDesktop.GroundStation;

import Application.LoadableComponentInterface;

import ValriNex.OrbitTrackedObject;

import java.awt.Font;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Tab listing the satellites of the TLE databases; the chosen one is tracked.
 */
public class GroundStationSatellitesPanel extends JPanel implements LoadableComponentInterface {

    /**
     * Filled in by registerTrackingController; while it is null, selection changes go nowhere.
     */
    private TrackingController controller;
    /**
     * The satellites in table row order. Only the Swing thread uses it.
     */
    private List<OrbitTrackedObject> satellites = new ArrayList<>();

    /**
     * The table and its model are built here, so setSatellites can be called as soon as the panel
     * exists.
     */
    public GroundStationSatellitesPanel() {
        initComponents();
    }

    @Override
    public String getLoadingComponentsName() {
        // Returned as the text reported when this component is loaded.
        return "Satellites Panel initialized.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // The panel has no child components to load, so each call returns a new empty list.
        return new LinkedList<>();
    }

    @Override
    public void shutdown() {
    }

    public void registerTrackingController(TrackingController controller) {
        this.controller = controller;
    }

    /**
     * The copy is taken on the caller's thread, so later changes to the caller's list do not
     * change the rows; only the list is copied, and the satellite objects are shared.
     */
    public void setSatellites(List<OrbitTrackedObject> satellites) {
        final List<OrbitTrackedObject> rows = new ArrayList<>(satellites);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The field is replaced before the rows are rebuilt, so any selection event raised
                // while the table is cleared and refilled reads the new list, not the old one.
                GroundStationSatellitesPanel.this.satellites = rows;
                DefaultTableModel model = (DefaultTableModel) satelliteTable.getModel();
                // Removes every old row, so each call replaces the table contents; an empty list
                // leaves an empty table.
                model.setRowCount(0);
                for (OrbitTrackedObject sat : rows) {
                    // Frequencies are shown with three decimals in the MHz columns, for example
                    // 145.8 becomes "145.800".
                    model.addRow(new Object[]{sat.getTle().name,
                        String.format("%.3f", sat.getDownlink()), String.format("%.3f", sat.getUplink())});
                }
            }
        });
    }

    /**
     * getSelectedRow returns -1 when nothing is selected. That case becomes null, and any other
     * value indexes satellites, which matches the table rows one for one.
     */
    private void satelliteTableValueChanged(ListSelectionEvent evt) {
        int row = satelliteTable.getSelectedRow();
        // While a selection is still being dragged or adjusted, no call is made; only the settled
        // selection reaches the controller.
        if (!evt.getValueIsAdjusting() && controller != null) {
            controller.setSatellite(row < 0 ? null : satellites.get(row));
        }
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        headBgPanel = new JPanel();
        headerText = new JLabel();
        jScrollPane1 = new JScrollPane();
        satelliteTable = new JTable();

        setBackground(new java.awt.Color(225, 225, 225));
        setMaximumSize(new java.awt.Dimension(780, 300));
        setMinimumSize(new java.awt.Dimension(780, 300));
        setPreferredSize(new java.awt.Dimension(780, 300));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        headBgPanel.setBackground(new java.awt.Color(40, 55, 82));
        headBgPanel.setBorder(BorderFactory.createEtchedBorder());

        headerText.setFont(new Font("Tahoma", 1, 11));
        headerText.setForeground(new java.awt.Color(255, 255, 255));
        headerText.setText("Satellites (choose one to track)");

        GroupLayout headBgPanelLayout = new GroupLayout(headBgPanel);
        headBgPanel.setLayout(headBgPanelLayout);
        headBgPanelLayout.setHorizontalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(headBgPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerText)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        headBgPanelLayout.setVerticalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headerText, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
        );

        // Starts with no rows and three columns. Name, downlink and uplink are filled in by
        // setSatellites in that order.
        satelliteTable.setModel(new DefaultTableModel(
                new Object[][]{},
                new String[]{
                    "Satellite Name", "Downlink (MHz)", "Uplink (MHz)"
                }) {

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // No cell can be edited, so the user can only select rows and cannot change what
                // they show.
                return false;
            }
        });
        // Single selection means getSelectedRow names the only chosen satellite.
        satelliteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        satelliteTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            @Override
            public void valueChanged(ListSelectionEvent evt) {
                satelliteTableValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(satelliteTable);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headBgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(headBgPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
    private JLabel headerText;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Row i shows satellites element i; setSatellites keeps the two in step.
     */
    private JTable satelliteTable;
    private JPanel headBgPanel;
}
