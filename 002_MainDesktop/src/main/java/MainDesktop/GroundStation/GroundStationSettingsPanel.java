/*
 * Lets the user open a radio on a serial port and watch what it reports, switch the rotator on or
 * off through the tracking controller, and see the last antenna position given to the panel.
 * initialize finds the serial ports and installs them in the port combo on the Swing thread. The
 * Open button builds the chosen radio driver, registers this panel as its view and opens it with
 * the chosen baud rate and 8-N-1 framing. Only after that does it store the radio in the volatile
 * radio field. setRadioFrequency reads that field once and skips tuning while no radio is open.
 * Every label update, whether from the radio callbacks or from setAntennaPosition, is posted to
 * the Swing thread with invokeLater, so callers on any thread only queue the change. shutdown
 * clears the field before closing the radio.
 */
package MainDesktop.GroundStation;

import Application.LoadableComponentInterface;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import mhk.radio.Kenwood_TS2000;
import mhk.radio.RadioInterface;
import mhk.radio.RadioMode;
import mhk.radio.RadioViewInterface;
import mhk.radio.Yaesu_FT897D;
import mhk.systemresources.ComPortResource;

/**
 * Tab for the radio (opened on a serial port, shown as it reports itself) and the rotator (enabled
 * here, its commanded position shown).
 */
public class GroundStationSettingsPanel extends JPanel implements LoadableComponentInterface, RadioViewInterface {

    /**
     * Receives the rotator on/off choice from the check box; set through
     * registerTrackingController.
     */
    private TrackingController controller;
    /**
     * The open radio, or null. Set on the Swing thread, read by the tracking thread.
     */
    private volatile RadioInterface radio;

    /**
     * Builds the widgets and their listeners; the port combo stays empty until initialize runs.
     */
    public GroundStationSettingsPanel() {
        initComponents();
    }

    @Override
    public String getLoadingComponentsName() {
        // Returned as the text reported when this component is loaded.
        return "Ground Station Settings Panel initialized.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // The port model is built on the calling thread and only handed to the combo box on the
        // Swing thread.
        final DefaultComboBoxModel<ComPortResource> ports = new DefaultComboBoxModel<>();
        // Ids count serial ports only. For example, if the ports are enumerated as parallel,
        // serial, serial, the two serial ports get ids 0 and 1.
        int id = 0;
        Enumeration<CommPortIdentifier> portEnum = CommPortIdentifier.getPortIdentifiers();
        for (CommPortIdentifier portIdentifier : Collections.list(portEnum)) {
            // Ports that are not serial are skipped and never appear in the combo.
            if (portIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                ports.addElement(new ComPortResource(id++, portIdentifier));
            }
        }
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Replaces the combo's model as a whole, so any earlier list of ports is dropped.
                portComboBox.setModel(ports);
            }
        });
        // No child components to load, so an empty list is returned.
        return new LinkedList<>();
    }

    @Override
    public void shutdown() {
        // The radio is taken into a local variable and the field is cleared before close. Code
        // that reads the field afterwards sees null and leaves the radio alone. The Close path of
        // the open button also ends here.
        RadioInterface r = radio;
        radio = null;
        if (r != null) {
            r.close();
        }
    }

    public void registerTrackingController(TrackingController controller) {
        this.controller = controller;
    }

    /**
     * Tunes the open radio.
     *
     * @param frequency MHz
     */
    public void setRadioFrequency(double frequency) {
        // Reading the volatile field once means the null check and the call use the same radio,
        // even if shutdown clears the field in between. With no radio open the call does nothing.
        RadioInterface r = radio;
        if (r != null) {
            r.setFrequency(frequency);
        }
    }

    /**
     * Commands the rotator; shown as the antenna's position.
     *
     * @param az degrees
     * @param el degrees
     */
    public void setAntennaPosition(double az, double el) {
        // The text is formatted on the caller's thread with one decimal. For example, az 123.456
        // becomes "123.5 deg" and el -0.04 becomes "-0.0 deg".
        final String azText = String.format("%.1f deg", az);
        final String elText = String.format("%.1f deg", el);
        // Only the two labels change, and they change on the Swing thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                antennaAzimuthValue.setText(azText);
                antennaElevationValue.setText(elText);
            }
        });
    }

    /**
     * The radio reports its frequency here. Six decimals are shown, so 145.8 becomes "145.800000
     * MHz".
     */
    @Override
    public void updateRadioFrequency(final double frequency) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                frequencyValue.setText(String.format("%.6f MHz", frequency));
            }
        });
    }

    @Override
    public void updateRadioSignalStrength(final int strength) {
        // Shows the signal reading as the plain integer the radio reports.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                signalValue.setText(String.valueOf(strength));
            }
        });
    }

    @Override
    public void updateRadioMode(final RadioMode mode) {
        // Shows the mode as its toString text.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                modeValue.setText(mode.toString());
            }
        });
    }

    @Override
    public void updateRadioPTT(final boolean pushed) {
        // Shows "TX" when PTT is pushed and "RX" when it is released.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                pttValue.setText(pushed ? "TX" : "RX");
            }
        });
    }

    /**
     * Works as a toggle: with no radio open it opens one, and otherwise it closes the open one.
     * Both paths finish by setting which controls can be used.
     */
    private void openButtonActionPerformed(ActionEvent evt) {
        if (radio == null) {
            ComPortResource port = (ComPortResource) portComboBox.getSelectedItem();
            // If no port is selected, for example because none was found, nothing is opened and
            // the controls stay as they were.
            if (port == null) {
                return;
            }
            // Index 0 of radioComboBox is the first entry listed in initComponents. Any other
            // index builds the second driver, so the order of that list and this test must match.
            RadioInterface r = (radioComboBox.getSelectedIndex() == 0) ? new Kenwood_TS2000() : new Yaesu_FT897D();
            // The driver is initialized and given this panel as its view before open, so reports
            // sent while opening already reach the labels.
            r.initialize();
            r.registerRadioViewInterface(this);
            // The baud combo is not editable, so parseInt gets one of the listed strings, for
            // example "9600" gives 9600. Framing is fixed at 8 data bits, no parity and 1 stop
            // bit.
            r.open(port, Integer.parseInt((String) baudComboBox.getSelectedItem()), SerialPort.DATABITS_8, SerialPort.PARITY_NONE, SerialPort.STOPBITS_1);
            // The radio is published to the field only after open returns. If open throws, the
            // field stays null and the button still reads "Open".
            radio = r;
            openButton.setText("Close");
        } else {
            // Closing goes through shutdown, so the field is cleared before the radio is closed.
            shutdown();
            openButton.setText("Open");
        }
        // Radio type, port and baud rate are locked while a radio is open, so the shown settings
        // always match the open connection.
        radioComboBox.setEnabled(radio == null);
        portComboBox.setEnabled(radio == null);
        baudComboBox.setEnabled(radio == null);
    }

    private void rotatorCheckBoxActionPerformed(ActionEvent evt) {
        // Sends the check box's new state on every click; the panel keeps no copy of it.
        controller.setEnableRotator(rotatorCheckBox.isSelected());
    }

    private void initComponents() {

        radioPanel = new JPanel();
        radioHeadBgPanel = new JPanel();
        radioHeaderText = new JLabel();
        radioLabel = new JLabel("Radio:");
        radioComboBox = new JComboBox<>();
        portLabel = new JLabel("Serial port:");
        portComboBox = new JComboBox<>();
        baudLabel = new JLabel("Baud rate:");
        baudComboBox = new JComboBox<>();
        openButton = new JButton();
        frequencyLabel = new JLabel("Frequency:");
        frequencyValue = new JLabel("-");
        modeLabel = new JLabel("Mode:");
        modeValue = new JLabel("-");
        signalLabel = new JLabel("S-meter:");
        signalValue = new JLabel("-");
        pttLabel = new JLabel("PTT:");
        pttValue = new JLabel("-");
        rotatorPanel = new JPanel();
        rotatorHeadBgPanel = new JPanel();
        rotatorHeaderText = new JLabel();
        rotatorCheckBox = new JCheckBox();
        antennaAzimuthLabel = new JLabel("Antenna azimuth:");
        antennaAzimuthValue = new JLabel("-");
        antennaElevationLabel = new JLabel("Antenna elevation:");
        antennaElevationValue = new JLabel("-");

        // Minimum, preferred and maximum are all 780 by 300, so layouts that honour these sizes
        // keep the tab at that fixed size.
        setBackground(new java.awt.Color(225, 225, 225));
        setMaximumSize(new java.awt.Dimension(780, 300));
        setMinimumSize(new java.awt.Dimension(780, 300));
        setPreferredSize(new java.awt.Dimension(780, 300));

        radioPanel.setBackground(new java.awt.Color(255, 255, 255));
        radioPanel.setBorder(BorderFactory.createEtchedBorder());

        radioHeadBgPanel.setBackground(new java.awt.Color(40, 55, 82));
        radioHeadBgPanel.setBorder(BorderFactory.createEtchedBorder());

        radioHeaderText.setFont(new Font("Tahoma", 1, 11));
        radioHeaderText.setForeground(new java.awt.Color(255, 255, 255));
        radioHeaderText.setText("Radio");

        GroupLayout radioHeadBgPanelLayout = new GroupLayout(radioHeadBgPanel);
        radioHeadBgPanel.setLayout(radioHeadBgPanelLayout);
        radioHeadBgPanelLayout.setHorizontalGroup(
                radioHeadBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(radioHeadBgPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(radioHeaderText)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        radioHeadBgPanelLayout.setVerticalGroup(
                radioHeadBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radioHeaderText, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
        );

        // The order of these two entries decides which driver is built in
        // openButtonActionPerformed: index 0 gives the first.
        radioComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Kenwood TS-2000", "Yaesu FT-897D"}));
        baudComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"4800", "9600", "19200", "38400", "57600"}));
        // 9600 is selected at start; it must match one of the listed strings exactly to be chosen.
        baudComboBox.setSelectedItem("9600");

        openButton.setText("Open");
        openButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });

        // Two columns: the labels on the left, then an 18 pixel gap, then the controls and values.
        // The baud combo and Open button share one row.
        GroupLayout radioPanelLayout = new GroupLayout(radioPanel);
        radioPanel.setLayout(radioPanelLayout);
        radioPanelLayout.setHorizontalGroup(
                radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radioHeadBgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(radioPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radioLabel)
                .addComponent(portLabel)
                .addComponent(baudLabel)
                .addComponent(frequencyLabel)
                .addComponent(modeLabel)
                .addComponent(signalLabel)
                .addComponent(pttLabel))
                .addGap(18)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radioComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addComponent(portComboBox, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE)
                .addGroup(radioPanelLayout.createSequentialGroup()
                .addComponent(baudComboBox, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(openButton))
                .addComponent(frequencyValue)
                .addComponent(modeValue)
                .addComponent(signalValue)
                .addComponent(pttValue))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each label sits on the same baseline as its control or value. A larger gap separates the
        // connection settings from the values the radio reports.
        radioPanelLayout.setVerticalGroup(
                radioPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(radioPanelLayout.createSequentialGroup()
                .addComponent(radioHeadBgPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(radioLabel)
                .addComponent(radioComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(portLabel)
                .addComponent(portComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(baudLabel)
                .addComponent(baudComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(openButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(frequencyLabel)
                .addComponent(frequencyValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(modeLabel)
                .addComponent(modeValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(signalLabel)
                .addComponent(signalValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(radioPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(pttLabel)
                .addComponent(pttValue))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        rotatorPanel.setBackground(new java.awt.Color(255, 255, 255));
        rotatorPanel.setBorder(BorderFactory.createEtchedBorder());

        rotatorHeadBgPanel.setBackground(new java.awt.Color(40, 55, 82));
        rotatorHeadBgPanel.setBorder(BorderFactory.createEtchedBorder());

        rotatorHeaderText.setFont(new Font("Tahoma", 1, 11));
        rotatorHeaderText.setForeground(new java.awt.Color(255, 255, 255));
        rotatorHeaderText.setText("Rotator");

        GroupLayout rotatorHeadBgPanelLayout = new GroupLayout(rotatorHeadBgPanel);
        rotatorHeadBgPanel.setLayout(rotatorHeadBgPanelLayout);
        rotatorHeadBgPanelLayout.setHorizontalGroup(
                rotatorHeadBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(rotatorHeadBgPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(rotatorHeaderText)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        rotatorHeadBgPanelLayout.setVerticalGroup(
                rotatorHeadBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rotatorHeaderText, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
        );

        rotatorCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        rotatorCheckBox.setText("Enable rotator");
        rotatorCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rotatorCheckBoxActionPerformed(evt);
            }
        });

        // The check box sits above two label and value rows, with an 18 pixel gap between the
        // label column and the value column.
        GroupLayout rotatorPanelLayout = new GroupLayout(rotatorPanel);
        rotatorPanel.setLayout(rotatorPanelLayout);
        rotatorPanelLayout.setHorizontalGroup(
                rotatorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rotatorHeadBgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(rotatorPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(rotatorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rotatorCheckBox)
                .addGroup(rotatorPanelLayout.createSequentialGroup()
                .addGroup(rotatorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(antennaAzimuthLabel)
                .addComponent(antennaElevationLabel))
                .addGap(18)
                .addGroup(rotatorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(antennaAzimuthValue)
                .addComponent(antennaElevationValue))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        rotatorPanelLayout.setVerticalGroup(
                rotatorPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(rotatorPanelLayout.createSequentialGroup()
                .addComponent(rotatorHeadBgPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rotatorCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(rotatorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(antennaAzimuthLabel)
                .addComponent(antennaAzimuthValue))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(rotatorPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(antennaElevationLabel)
                .addComponent(antennaElevationValue))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The radio and rotator panels sit side by side. Both may stretch in width and height, so
        // they share the free space.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(radioPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(rotatorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(radioPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(rotatorPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
    }
    private JPanel radioPanel;
    private JPanel radioHeadBgPanel;
    private JLabel radioHeaderText;
    private JLabel radioLabel;
    private JComboBox<String> radioComboBox;
    private JLabel portLabel;
    private JComboBox<ComPortResource> portComboBox;
    private JLabel baudLabel;
    private JComboBox<String> baudComboBox;
    private JButton openButton;
    private JLabel frequencyLabel;
    /**
     * Updated only from updateRadioFrequency; it shows "-" until the radio first reports.
     */
    private JLabel frequencyValue;
    private JLabel modeLabel;
    private JLabel modeValue;
    private JLabel signalLabel;
    private JLabel signalValue;
    private JLabel pttLabel;
    private JLabel pttValue;
    private JPanel rotatorPanel;
    private JPanel rotatorHeadBgPanel;
    private JLabel rotatorHeaderText;
    private JCheckBox rotatorCheckBox;
    private JLabel antennaAzimuthLabel;
    /**
     * Shows the last azimuth passed to setAntennaPosition.
     */
    private JLabel antennaAzimuthValue;
    private JLabel antennaElevationLabel;
    private JLabel antennaElevationValue;
}
