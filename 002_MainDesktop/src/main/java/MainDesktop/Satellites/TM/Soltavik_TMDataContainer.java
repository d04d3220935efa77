/*
 * Shows the newest value of each telemetry id in a read-only table. displayPacket merges a
 * packet's values into a shared map under its lock, takes a snapshot of the rows, and rebuilds the
 * table on the Swing event thread from that snapshot. Because the map is sorted, rows always
 * appear in ascending id order.
 */
package MainDesktop.Satellites.TM;

import Application.LoadableComponentInterface;

import CurrentTimeDisplay.CurrentTime;

import MainDesktop.MainMDI;
import MainDesktop.Satellites.SatellitePacketDisplayInterface;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.datafield.Soltavik_TMDataValue;

/**
 * The telemetry view: the newest value of every telemetry id, with the time it was received and
 * the datafield it came in.
 */
public class Soltavik_TMDataContainer extends JPanel implements LoadableComponentInterface, SatellitePacketDisplayInterface {

    /**
     * Keyed by telemetry id, each entry holding a whole table row; TreeMap keeps the ids sorted
     * and the map is guarded by its own monitor.
     */
    private final Map<Integer, Object[]> newestValues = new TreeMap<>();
    /**
     * Columns match the four-element row arrays built in displayPacket.
     */
    private final DefaultTableModel model = new DefaultTableModel(new Object[]{"ID", "Value", "Received", "Datafield"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public Soltavik_TMDataContainer() {
        super(new BorderLayout());
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    }

    @Override
    public String getLoadingComponentsName() {
        return "Telemetry Data Container created.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // Null means this panel has no child components to load.
        return null;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void displayPacket(Soltavik_GeneralTCTMPacket packet) {
        // A packet without a received time shows an empty Received cell instead of failing.
        String time = packet.getReceivedTime() == null ? "" : CurrentTime.formatDateString(packet.getReceivedTime(), CurrentTime.TIME_FORMAT.TIME_LOCAL);
        String datafield = packet.getDatafield().getClass().getSimpleName();
        final Object[][] rows;
        // Packets may arrive from other threads, so the map is only touched while holding its
        // lock.
        synchronized (newestValues) {
            for (Soltavik_TMDataValue value : packet.getDatafield().getTMDataValueList()) {
                // A later value with the same id replaces the row: id 5 at 3.1 and then at 3.3
                // leaves one row showing 3.3.
                newestValues.put(value.getId(), new Object[]{value.getId(), value.getValue(), time, datafield});
            }
            // The snapshot is taken inside the lock, so the event-thread task works on a fixed
            // copy while further packets keep changing the map.
            rows = newestValues.values().toArray(new Object[0][]);
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The table is cleared and refilled from the snapshot on every packet, instead of
                // updating single rows.
                model.setRowCount(0);
                for (Object[] row : rows) {
                    model.addRow(row);
                }
            }
        });
    }

    @Override
    public void registerMainMDI(MainMDI mainMDI) {
    }
}
