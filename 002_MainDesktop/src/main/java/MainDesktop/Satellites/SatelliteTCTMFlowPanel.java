/*
 * Lets the user connect the satellite controller to a serial TNC or a sound card, and shows every
 * packet the controller hands to displayPacket, newest first. The open and close buttons call the
 * controller and then switch which controls are enabled, both here and in the playback frame.
 * While a connection is open, only its close button works and playback is locked. The playback
 * frame in turn calls enableControl and disableControl. The resource manager, the controller and
 * the playback frame must be registered before initialize runs and before any button is pressed.
 */
package MainDesktop.Satellites;

import Application.LoadableComponentInterface;

import CurrentTimeDisplay.CurrentTime;

import CyviMex.IOResourceManager;

import MainDesktop.MainMDI;

import gnu.io.SerialPort;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import mhk.systemresources.AudioInputResource;
import mhk.systemresources.AudioOutputResource;
import mhk.systemresources.AudioResource;
import mhk.systemresources.ComPortResource;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

/**
 * Connects the satellite controller to a serial TNC or to the sound card, and lists the packets
 * it receives. While a connection is open, packet playback is disabled, and while playback runs,
 * the connection controls are.
 */
public class SatelliteTCTMFlowPanel extends JPanel implements LoadableComponentInterface, SatellitePacketDisplayInterface {

    /**
     * Choices offered for the serial link speed; the constructor preselects 9600.
     */
    private static final Integer[] BAUD_RATES = {1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};
    /**
     * The rate each rate box tries to select after it is filled; if the device does not list
     * exactly this value, the box stays on the device's first listed rate.
     */
    private static final float DEFAULT_SAMPLE_RATE = 44100.0f;

    /**
     * Source of the serial ports and audio devices that initialize lists.
     */
    private IOResourceManager resourceManager;
    private SatelliteControllerInterface controller;
    /**
     * Frame whose controls are locked while a connection is open and released when it closes.
     */
    private PacketPlaybackInternalFrame playback;

    private final JComboBox<ComPortResource> serialPortBox = new JComboBox<>();
    private final JComboBox<Integer> baudBox = new JComboBox<>(BAUD_RATES);
    private final JButton serialOpenButton = new JButton("Open");
    private final JButton serialCloseButton = new JButton("Close");
    private final JComboBox<AudioInputResource> audioInputBox = new JComboBox<>();
    private final JComboBox<Float> inputRateBox = new JComboBox<>();
    private final JComboBox<AudioOutputResource> audioOutputBox = new JComboBox<>();
    private final JComboBox<Float> outputRateBox = new JComboBox<>();
    private final JComboBox<ModulationTypeEnum> modulationBox = new JComboBox<>(ModulationTypeEnum.values());
    private final JButton audioOpenButton = new JButton("Open");
    private final JButton audioCloseButton = new JButton("Close");
    /**
     * Every control used to open a connection; the two close buttons are left out because
     * setConnectionControls sets them separately.
     */
    private final JComponent[] connectionControls = {serialPortBox, baudBox, serialOpenButton, audioInputBox, inputRateBox, audioOutputBox, outputRateBox, modulationBox, audioOpenButton};
    /**
     * Table of received packets, one row per packet, with the newest in row 0; no cell can be
     * edited.
     */
    private final DefaultTableModel packetModel = new DefaultTableModel(new Object[]{"Received", "Type", "APID", "Service", "Subtype", "Bytes"}, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public SatelliteTCTMFlowPanel() {
        super(new BorderLayout());
        baudBox.setSelectedItem(9600);
        JPanel serialPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        serialPanel.setBorder(BorderFactory.createTitledBorder("Serial port (TNC)"));
        serialPanel.add(serialPortBox);
        serialPanel.add(new JLabel("Baud:"));
        serialPanel.add(baudBox);
        serialPanel.add(serialOpenButton);
        serialPanel.add(serialCloseButton);
        JPanel audioPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        audioPanel.setBorder(BorderFactory.createTitledBorder("Sound card"));
        audioPanel.add(new JLabel("Input:"));
        audioPanel.add(audioInputBox);
        audioPanel.add(inputRateBox);
        audioPanel.add(new JLabel("Output:"));
        audioPanel.add(audioOutputBox);
        audioPanel.add(outputRateBox);
        audioPanel.add(modulationBox);
        audioPanel.add(audioOpenButton);
        audioPanel.add(audioCloseButton);
        JPanel connections = new JPanel(new GridLayout(2, 1));
        connections.add(serialPanel);
        connections.add(audioPanel);
        add(connections, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(packetModel)), BorderLayout.CENTER);

        // Choosing a device refills its rate box with that device's rates; adding the first device
        // during initialize selects it, so this listener also fires then.
        audioInputBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fillRates(inputRateBox, (AudioResource) audioInputBox.getSelectedItem());
            }
        });
        audioOutputBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                fillRates(outputRateBox, (AudioResource) audioOutputBox.getSelectedItem());
            }
        });
        serialOpenButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openSerial();
            }
        });
        // The controller is told first, then the open controls and playback are enabled again.
        serialCloseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.closeSerial();
                closed();
            }
        });
        audioOpenButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openAudio();
            }
        });
        audioCloseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                controller.closeAudio();
                closed();
            }
        });
    }

    public void registerResourceManager(IOResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void registerSatelliteController(SatelliteControllerInterface controller) {
        this.controller = controller;
    }

    public void registerPacketPlaybackInternalFrame(PacketPlaybackInternalFrame playback) {
        this.playback = playback;
    }

    @Override
    public String getLoadingComponentsName() {
        return "Satellite Packet Flow Panel created.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // The boxes are filled only here, from the manager's lists as they are at this moment.
        for (ComPortResource port : resourceManager.getSerialPortList()) {
            serialPortBox.addItem(port);
        }
        for (AudioInputResource input : resourceManager.getAudioInputList()) {
            audioInputBox.addItem(input);
        }
        for (AudioOutputResource output : resourceManager.getAudioOutputList()) {
            audioOutputBox.addItem(output);
        }
        // Starts with every open control enabled and both close buttons disabled.
        enableControl();
        return null;
    }

    /**
     * Does nothing; a connection that is still open is not closed here.
     */
    @Override
    public void shutdown() {
    }

    private static void fillRates(JComboBox<Float> rateBox, AudioResource device) {
        // Clearing first drops the previous device's rates; with no device, the box stays empty.
        rateBox.removeAllItems();
        if (device != null) {
            for (Float rate : device.getSampleRateList()) {
                rateBox.addItem(rate);
            }
            rateBox.setSelectedItem(DEFAULT_SAMPLE_RATE);
        }
    }

    /**
     * If no serial port is listed, nothing is opened and the controls stay as they are.
     */
    private void openSerial() {
        ComPortResource port = (ComPortResource) serialPortBox.getSelectedItem();
        if (port != null) {
            // The link is always 8 data bits, no parity and 1 stop bit; only the port and the baud
            // rate come from the panel.
            controller.openSerial(FlowRoleEnum.LOCAL_CONTROLLER, port, (Integer) baudBox.getSelectedItem(), SerialPort.DATABITS_8, SerialPort.PARITY_NONE, SerialPort.STOPBITS_1);
            opened(serialCloseButton);
        }
    }

    private void openAudio() {
        // Both an input and an output device must be chosen; otherwise nothing happens.
        if (audioInputBox.getSelectedItem() != null && audioOutputBox.getSelectedItem() != null) {
            controller.openAudio(FlowRoleEnum.LOCAL_CONTROLLER, (AudioInputResource) audioInputBox.getSelectedItem(), (AudioOutputResource) audioOutputBox.getSelectedItem(),
                    (Float) inputRateBox.getSelectedItem(), (Float) outputRateBox.getSelectedItem(), (ModulationTypeEnum) modulationBox.getSelectedItem());
            opened(audioCloseButton);
        }
    }

    private void opened(JButton closeButton) {
        // disableControl also turns off both close buttons, so the matching one can only be
        // enabled after it.
        disableControl();
        closeButton.setEnabled(true);
        // Playback stays locked until closed enables it again.
        playback.disableControl();
    }

    private void closed() {
        enableControl();
        // enableControl leaves both close buttons off, so a closed connection cannot be closed
        // again from here.
        playback.enableControl();
    }

    /**
     * Lets the user open a connection (playback gives the controls back).
     */
    public void enableControl() {
        setConnectionControls(true);
    }

    /**
     * Locks the connection controls (while packets are played back).
     */
    public void disableControl() {
        setConnectionControls(false);
    }

    private void setConnectionControls(boolean enabled) {
        for (JComponent control : connectionControls) {
            control.setEnabled(enabled);
        }
        // The close buttons are never enabled here; only opened turns one of them back on.
        serialCloseButton.setEnabled(false);
        audioCloseButton.setEnabled(false);
    }

    @Override
    public void displayPacket(Soltavik_GeneralTCTMPacket packet) {
        Soltavik_TCTMPacketHeader header = packet.getHeader();
        StringBuilder bytes = new StringBuilder();
        // Each data byte becomes two upper-case hex digits and a space, so the bytes 0x0A and -1
        // give "0A FF " and, after trim, "0A FF".
        for (byte b : packet.getData()) {
            bytes.append(String.format("%02X ", b));
        }
        // A packet with no received time shows an empty Received cell.
        final Object[] row = {packet.getReceivedTime() == null ? "" : CurrentTime.formatDateString(packet.getReceivedTime(), CurrentTime.TIME_FORMAT.TIME_LOCAL),
            header.getPacketType(), header.getApid(), header.getServiceType(), header.getServiceSubType(), bytes.toString().trim()};
        // The row is built on the calling thread, but the model is changed only on the Swing event
        // thread; inserting at row 0 keeps the newest packet on top.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                packetModel.insertRow(0, row);
            }
        });
    }

    /**
     * The panel takes nothing from the main window, so this registration is ignored.
     */
    @Override
    public void registerMainMDI(MainMDI mainMDI) {
    }
}
