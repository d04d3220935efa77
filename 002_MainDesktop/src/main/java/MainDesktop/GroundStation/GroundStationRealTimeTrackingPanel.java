/*
 * A fixed 780 by 300 panel with a dark header and four caption and value rows: azimuth, elevation,
 * and the Doppler-shifted downlink and uplink frequencies. The two add methods may be called from
 * any thread. They format the numbers on the calling thread and hand only the finished strings to
 * the event dispatch thread. As a loadable component, its initialize just returns an empty list
 * and its shutdown does nothing.
 */
package MainDesktop.GroundStation;

import Application.LoadableComponentInterface;

import ValriNex.Prediction.SatellitePosition;
import ValriNex.Prediction.SatelliteRadio;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Tab showing where the tracked satellite is and its Doppler-corrected frequencies.
 */
public class GroundStationRealTimeTrackingPanel extends JPanel implements LoadableComponentInterface {

    public GroundStationRealTimeTrackingPanel() {
        // Every label is built here, before any add method can run, and the queued label updates
        // rely on the value labels existing.
        initComponents();
    }

    @Override
    public String getLoadingComponentsName() {
        return "Real-Time Tracking Panel initialized.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // Returns an empty list rather than null, so the loader appends no children to its queue.
        return new LinkedList<>();
    }

    /**
     * There is nothing to stop: the panel starts no thread or timer of its own.
     */
    @Override
    public void shutdown() {
    }

    public void addSatellitePosition(SatellitePosition satPos) {
        // Formatting happens on the caller's thread with one decimal, so 123.456 becomes "123.5
        // deg". String.format uses the default locale, so the decimal separator may be a comma.
        final String az = String.format("%.1f deg", satPos.dir_az);
        final String el = String.format("%.1f deg", satPos.dir_el);
        // Swing labels must be changed on the event dispatch thread. invokeLater queues the
        // update, so quick successive calls are applied in order and the last one stays on screen.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                azimuthValue.setText(az);
                elevationValue.setText(el);
            }
        });
    }

    public void addSatelliteFrequency(SatelliteRadio satRad) {
        // Shown with six decimals and a MHz suffix. No unit conversion happens here, so the
        // numbers appear exactly as the fields hold them.
        final String down = String.format("%.6f MHz", satRad.downlink_dopp);
        final String up = String.format("%.6f MHz", satRad.uplink_dopp);
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                downlinkValue.setText(down);
                uplinkValue.setText(up);
            }
        });
    }

    private void initComponents() {

        // Called once from the constructor. The value labels start as "-" until the first position
        // or frequency arrives.
        jPanel1 = new JPanel();
        headBgPanel = new JPanel();
        headerText = new JLabel();
        azimuthLabel = new JLabel("Azimuth:");
        azimuthValue = new JLabel("-");
        elevationLabel = new JLabel("Elevation:");
        elevationValue = new JLabel("-");
        downlinkLabel = new JLabel("Downlink (Doppler):");
        downlinkValue = new JLabel("-");
        uplinkLabel = new JLabel("Uplink (Doppler):");
        uplinkValue = new JLabel("-");

        setBackground(new java.awt.Color(225, 225, 225));
        // Minimum, maximum and preferred sizes are all 780 by 300, so any layout that respects
        // them keeps the panel at that size.
        setMaximumSize(new java.awt.Dimension(780, 300));
        setMinimumSize(new java.awt.Dimension(780, 300));
        setPreferredSize(new java.awt.Dimension(780, 300));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        headBgPanel.setBackground(new java.awt.Color(40, 55, 82));
        headBgPanel.setBorder(BorderFactory.createEtchedBorder());

        // Style 1 is Font.BOLD.
        headerText.setFont(new Font("Tahoma", 1, 11));
        headerText.setForeground(new java.awt.Color(255, 255, 255));
        headerText.setText("Real-Time Tracking");

        // The trailing gap can grow to Short.MAX_VALUE, which keeps the title at the left while
        // the header strip stretches.
        GroupLayout headBgPanelLayout = new GroupLayout(headBgPanel);
        headBgPanel.setLayout(headBgPanelLayout);
        headBgPanelLayout.setHorizontalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(headBgPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerText)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The header's height has the default minimum, prefers 18 pixels, and may grow.
        headBgPanelLayout.setVerticalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headerText, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Across: the header spans the full width. Below it sit a column of captions, an 18-pixel
        // gap and a column of values, with a growable gap at the right so both columns stay at the
        // left.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headBgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(azimuthLabel)
                .addComponent(elevationLabel)
                .addComponent(downlinkLabel)
                .addComponent(uplinkLabel))
                .addGap(18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(azimuthValue)
                .addComponent(elevationValue)
                .addComponent(downlinkValue)
                .addComponent(uplinkValue))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Down: the header at its preferred height, then a wider unrelated gap, then one
        // baseline-aligned caption and value row per quantity with related gaps between them, and
        // finally a growable gap at the bottom.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(headBgPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(azimuthLabel)
                .addComponent(azimuthValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(elevationLabel)
                .addComponent(elevationValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(downlinkLabel)
                .addComponent(downlinkValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(uplinkLabel)
                .addComponent(uplinkValue))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The outer layout only insets the white panel by the standard container gaps and lets it
        // fill the rest.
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
    /**
     * These are assigned in initComponents and read by the add methods' queued updates.
     */
    private JLabel headerText;
    private JPanel jPanel1;
    private JPanel headBgPanel;
    private JLabel azimuthLabel;
    private JLabel azimuthValue;
    private JLabel elevationLabel;
    private JLabel elevationValue;
    private JLabel downlinkLabel;
    private JLabel downlinkValue;
    private JLabel uplinkLabel;
    private JLabel uplinkValue;
}
