/*
 * Shows predicted satellite passes in a read-only seven-column table beneath a dark header strip.
 * updateTable turns each pass record into strings: satellite name, AOS and LOS in local time, pass
 * length, maximum elevation, orbit number and Yes/No visibility. It then replaces the table rows
 * on the Swing event thread. Formatting runs on the calling thread and only the finished row array
 * is handed to the event thread, so callers need not be on it themselves. The panel has no child
 * components to load and shutdown does nothing.
 */
package MainDesktop.GroundStation;

import Application.LoadableComponentInterface;

import CurrentTimeDisplay.CurrentTime;

import ValriNex.Prediction.PassInformation;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class GroundStationPassPredictionsPanel extends JPanel implements LoadableComponentInterface {

    public GroundStationPassPredictionsPanel() {
        initComponents();
    }

    @Override
    public String getLoadingComponentsName() {
        return "Orbit Calendar Panel initialized.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // No child components: an empty list rather than null.
        final List<LoadableComponentInterface> list = new LinkedList<>();

        return list;
    }

    @Override
    public void shutdown() {
    }

    /**
     * Updates the orbit calendar table.
     * @param orbitCalendar List of satellites passes.
     */
    public void updateTable(List<PassInformation> orbitCalendar) {
        // A fresh array is made per call, filled here on the caller's thread and read later by the
        // queued task, so overlapping updates never share rows.
        final Object[][] rows = new Object[orbitCalendar.size()][7];
        // Captured as a final local so the anonymous Runnable can read it.
        final int size = orbitCalendar.size();
        for (int i = 0; i < orbitCalendar.size(); i++) {
            final PassInformation pi = orbitCalendar.get(i);
            rows[i][0] = pi.satelliteName;
            // Both AOS and LOS use CurrentTime's local-time format.
            rows[i][1] = CurrentTime.formatDateString(pi.aos, CurrentTime.TIME_FORMAT.TIME_LOCAL);
            rows[i][2] = CurrentTime.formatDateString(pi.los, CurrentTime.TIME_FORMAT.TIME_LOCAL);
            // Zero-padded to at least four characters with one decimal: 7.4 becomes 07.4, and 12.0
            // stays 12.0.
            rows[i][3] = String.format("%04.1f", pi.passLength);
            // Always signed and padded to six characters: 45.0 becomes +045.0 and -3.2 becomes
            // -003.2.
            rows[i][4] = String.format("%+06.1f", pi.maxElevation);
            rows[i][5] = String.format("%d", pi.orbitNumber);
            rows[i][6] = pi.visible ? "Yes" : "No";
        }
        // Table model changes run on the Swing event thread. setRowCount(0) drops all old rows,
        // including the four placeholders, then each new row is appended, so an empty list leaves
        // the table empty.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                ((DefaultTableModel) orbitCalendarTable.getModel()).setRowCount(0);
                for (int i = 0; i < size; i++) {
                    ((DefaultTableModel) orbitCalendarTable.getModel()).addRow(rows[i]);
                }
            }
        });
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        headBgPanel = new JPanel();
        headerText = new JLabel();
        jScrollPane1 = new JScrollPane();
        orbitCalendarTable = new JTable();

        setBackground(new java.awt.Color(225, 225, 225));
        setMaximumSize(new java.awt.Dimension(780, 300));
        setMinimumSize(new java.awt.Dimension(780, 300));
        setPreferredSize(new java.awt.Dimension(780, 300));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setMaximumSize(new java.awt.Dimension(760, 278));
        jPanel1.setMinimumSize(new java.awt.Dimension(760, 278));

        headBgPanel.setBackground(new java.awt.Color(40, 55, 82));
        headBgPanel.setBorder(BorderFactory.createEtchedBorder());
        headBgPanel.setMaximumSize(new java.awt.Dimension(756, 22));
        headBgPanel.setMinimumSize(new java.awt.Dimension(756, 22));

        headerText.setFont(new Font("Tahoma", 1, 11));
        headerText.setForeground(new java.awt.Color(255, 255, 255));
        headerText.setText("Pass Predictions");

        GroupLayout headBgPanelLayout = new GroupLayout(headBgPanel);
        headBgPanel.setLayout(headBgPanelLayout);
        // The header text sits after a container gap, with at least 650 pixels of gap after it.
        headBgPanelLayout.setHorizontalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(headBgPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerText)
                .addContainerGap(650, Short.MAX_VALUE))
        );
        headBgPanelLayout.setVerticalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headerText, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
        );

        // There is no horizontal scrolling and the vertical bar is always visible, so columns are
        // squeezed to the viewport width and long calendars scroll vertically.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setMaximumSize(new java.awt.Dimension(600, 235));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(600, 235));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(600, 235));

        // Starts with four all-null rows that show as blank lines until the first updateTable
        // call.
        orbitCalendarTable.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null},
                    {null, null, null, null, null, null, null}
                },
                new String[]{
                    "Satellite Name", "AOS", "LOS", "Pass length", "Max. EL.", "Orbit No.", "Visible"
                }) {

            // Every column reports String, matching the formatted text updateTable inserts.
            Class[] types = new Class[]{
                String.class, String.class, String.class, String.class, String.class, String.class, String.class
            };
            // No cell is editable, so the table is display-only.
            boolean[] canEdit = new boolean[]{
                false, false, false, false, false, false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jScrollPane1.setViewportView(orbitCalendarTable);
        // Columns 1 to 6 get equal min, preferred and max widths (150, 150, 80, 80, 60, 60), which
        // fixes them. Column 0, the satellite name, is unconstrained and absorbs the remaining
        // width.
        orbitCalendarTable.getColumnModel().getColumn(1).setMinWidth(150);
        orbitCalendarTable.getColumnModel().getColumn(1).setPreferredWidth(150);
        orbitCalendarTable.getColumnModel().getColumn(1).setMaxWidth(150);
        orbitCalendarTable.getColumnModel().getColumn(2).setMinWidth(150);
        orbitCalendarTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        orbitCalendarTable.getColumnModel().getColumn(2).setMaxWidth(150);
        orbitCalendarTable.getColumnModel().getColumn(3).setMinWidth(80);
        orbitCalendarTable.getColumnModel().getColumn(3).setPreferredWidth(80);
        orbitCalendarTable.getColumnModel().getColumn(3).setMaxWidth(80);
        orbitCalendarTable.getColumnModel().getColumn(4).setMinWidth(80);
        orbitCalendarTable.getColumnModel().getColumn(4).setPreferredWidth(80);
        orbitCalendarTable.getColumnModel().getColumn(4).setMaxWidth(80);
        orbitCalendarTable.getColumnModel().getColumn(5).setMinWidth(60);
        orbitCalendarTable.getColumnModel().getColumn(5).setPreferredWidth(60);
        orbitCalendarTable.getColumnModel().getColumn(5).setMaxWidth(60);
        orbitCalendarTable.getColumnModel().getColumn(6).setMinWidth(60);
        orbitCalendarTable.getColumnModel().getColumn(6).setPreferredWidth(60);
        orbitCalendarTable.getColumnModel().getColumn(6).setMaxWidth(60);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The header strip starts at the panel's left edge with no gap, while the scroll pane is
        // inset by container gaps on both sides.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(headBgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The header keeps its preferred height and the scroll pane takes the rest of the height.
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
        // jPanel1 keeps its preferred width between container gaps, but vertically it stretches to
        // fill this panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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
     * The one component updateTable writes to; the other fields here serve layout only.
     */
    private JTable orbitCalendarTable;
    private JPanel headBgPanel;
}
