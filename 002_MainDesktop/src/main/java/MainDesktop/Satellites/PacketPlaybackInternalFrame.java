/*
 * Internal window that replays telecommand packets saved in a .log file. The user picks a file
 * through a chooser that is centered on the screen and filtered on that extension. Play loads the
 * packet array of the log's first container into a list, and a background thread hands one packet
 * every 500 ms to the registered decoder, stamping each with the current time. The registered flow
 * panel is disabled while playback runs and re-enabled when it ends, either through Stop or
 * because the list has run empty. initialize must run before any button is used, since it creates
 * the chooser and the list, and the decoder and the panel must be registered before Play, Stop or
 * shutdown.
 */
package MainDesktop.Satellites;

import Application.LoadableComponentInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.Soltavik_TC_PacketContainer;

import mhk.logging.PacketLogger;

public class PacketPlaybackInternalFrame extends javax.swing.JInternalFrame implements LoadableComponentInterface {

    /**
     * Compared with the lowercased text from the last dot on, so the dot is part of the match.
     */
    private final static String FILE_EXTENSION = ".log";
    /**
     * Set on the event thread when playback starts or stops and polled by the loader thread, hence
     * volatile; it also tells disableControl to leave the buttons alone during playback.
     */
    private volatile boolean loaderRunning;
    private MyChooser fileChooser;
    private File packetLogFile = null;
    /**
     * Keeps referencing the last playback thread after it ends; interrupt and join on an ended
     * thread return at once.
     */
    private Thread packetLoadThread = null;
    private SatelliteDecoderInterface decoder;
    private SatelliteTCTMFlowPanel panel;
    /**
     * Filled on the event thread by loadPackets and drained from the front by the loader thread.
     */
    private List<Soltavik_GeneralTCTMPacket> list;

    /**
     * File chooser whose dialog is centered on the whole screen rather than on its parent.
     */
    static class MyChooser extends JFileChooser {

        @Override
        protected JDialog createDialog(Component parent) throws HeadlessException {
            JDialog dlg = super.createDialog(parent);

            // modify location of dialog
            Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
            int w = dlg.getSize().width;
            int h = dlg.getSize().height;
            // A 600x400 dialog on a 1920x1080 screen lands at 660,340.
            int x = (dim.width - w) / 2;
            int y = (dim.height - h) / 2;
            dlg.setLocation(x, y);

            return dlg;
        }
    }

    public PacketPlaybackInternalFrame() {
        initComponents();
    }

    @Override
    public String getLoadingComponentsName() {
        return "Packet Playback Internal Frame created.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // The list must exist before Play, because loadPackets clears and refills it.
        this.list = new ArrayList<Soltavik_GeneralTCTMPacket>();

        this.setLocation(900, 570);

        fileNameField.setText("No file selected.");
        // Play and Stop stay disabled until a .log file is chosen.
        playButton.setEnabled(false);
        stopButton.setEnabled(false);

        fileChooser = new MyChooser();
        FileFilter ff = new FileFilter() {
            @Override
            public boolean accept(File f) {

                // Directories are accepted so the user can browse into them.
                if (f.isDirectory()) {
                    return true;
                }

                // The match ignores case: Packets.LOG gives .log and is accepted, while a name
                // without a dot gives an empty string and is rejected.
                String extension = getExtension(f);

                if (extension != null) {
                    if (extension.equals(FILE_EXTENSION)) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }

            @Override
            public String getDescription() {
                return "*" + FILE_EXTENSION;
            }
        };

        fileChooser.setFileFilter(ff);

        return null;
    }

    @Override
    public void shutdown() {
        // Ends any running playback, waiting up to a second for its thread, and resets the
        // controls; the event argument is unused, so null is passed.
        stopButtonActionPerformed(null);
    }

    public void registerSatelliteDecoderInterface(SatelliteDecoderInterface decoder) {
        this.decoder = decoder;
    }

    public void registerSatelliteTCTMFlowPanel(SatelliteTCTMFlowPanel panel) {
        this.panel = panel;
    }

    public void setSatelliteName(String name) {
        this.setTitle("Load Packets (" + name + ")");
    }

    /**
     * Re-enables Open, and enables Play only when a .log file is chosen; Stop stays off because no
     * playback runs at this point. The loader thread calls this through invokeLater when it
     * finishes.
     */
    public void enableControl() {
        openFileButton.setEnabled(true);

        if (packetLogFile != null && getExtension(packetLogFile).equals(FILE_EXTENSION)) {
            playButton.setEnabled(true);
            stopButton.setEnabled(false);
        } else {
            playButton.setEnabled(false);
            stopButton.setEnabled(false);
        }
    }

    /**
     * While playback runs, the buttons are kept as they are, so Stop stays usable.
     */
    public void disableControl() {

        // disable controls only if there is no thread running
        if (!loaderRunning) {
            openFileButton.setEnabled(false);
            playButton.setEnabled(false);
            stopButton.setEnabled(false);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        openFileButton = new javax.swing.JButton();
        playButton = new javax.swing.JButton();
        stopButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fileNameField = new javax.swing.JLabel();

        setClosable(true);
        // Closing only hides the frame, so the chosen file and any running playback survive it.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximumSize(new java.awt.Dimension(280, 103));
        setMinimumSize(new java.awt.Dimension(280, 103));
        setPreferredSize(new java.awt.Dimension(280, 103));

        jPanel1.setBackground(new java.awt.Color(225, 225, 225));
        jPanel1.setMaximumSize(new java.awt.Dimension(383, 121));
        jPanel1.setMinimumSize(new java.awt.Dimension(383, 121));
        jPanel1.setPreferredSize(new java.awt.Dimension(383, 121));

        openFileButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/folder-open.png"))); // NOI18N
        openFileButton.setText("Open file");
        openFileButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openFileButtonActionPerformed(evt);
            }
        });

        playButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/control.png"))); // NOI18N
        playButton.setText("Play");
        playButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });

        stopButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/control-stop-square.png"))); // NOI18N
        stopButton.setText("Stop");
        stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("File:");

        fileNameField.setText("jLabel2");

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(openFileButton)
                        .addGap(18, 18, 18)
                        .addComponent(playButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(stopButton))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fileNameField, javax.swing.GroupLayout.DEFAULT_SIZE, 268, Short.MAX_VALUE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(openFileButton)
                    .addComponent(playButton)
                    .addComponent(stopButton))
                .addGap(7, 7, 7)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(fileNameField))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 320, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * On approval, the file is kept and its name is shown, and Play is offered only for a .log
     * file. A cancel resets only the label and the buttons; packetLogFile keeps any earlier
     * choice.
     */
    private void openFileButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // display a dialog
        int returnVal = fileChooser.showOpenDialog(PacketPlaybackInternalFrame.this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            packetLogFile = fileChooser.getSelectedFile();
            fileNameField.setText(fileChooser.getName(packetLogFile));

            if (getExtension(packetLogFile).equals(FILE_EXTENSION)) {
                playButton.setEnabled(true);
                stopButton.setEnabled(false);
            } else {
                playButton.setEnabled(false);
                stopButton.setEnabled(false);
            }
        } else {
            fileNameField.setText("No file selected.");
            playButton.setEnabled(false);
            stopButton.setEnabled(false);
        }
    }

    private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Cleared before the interrupt, so the loop condition fails once the interrupted sleep
        // returns.
        loaderRunning = false;

        if (packetLoadThread != null) {
            packetLoadThread.interrupt();

            // If the thread has not ended within that second, the method goes on anyway and resets
            // the controls.
            try {
                // give the thread 1 second to join
                packetLoadThread.join(1000);
            } catch (InterruptedException ex) {
            }
        }

        // Restores the buttons the same way enableControl does, and also resets the file label and
        // the flow panel.
        if (packetLogFile != null && getExtension(packetLogFile).equals(FILE_EXTENSION)) {
            fileNameField.setText(fileChooser.getName(packetLogFile));
            playButton.setEnabled(true);
            stopButton.setEnabled(false);
        } else {
            fileNameField.setText("No file selected.");
            playButton.setEnabled(false);
            stopButton.setEnabled(false);
        }

        openFileButton.setEnabled(true);
        panel.enableControl();
    }

    private void playButtonActionPerformed(java.awt.event.ActionEvent evt) {

        // The flow panel is disabled first; every branch below either starts the thread, whose end
        // re-enables it, or re-enables it directly.
        panel.disableControl();

        if (packetLogFile != null) {

            // Loading runs on the event thread, before the player thread starts.
            int packets = loadPackets();

            // Zero packets, from an empty log or an empty first packet array, leave playback off
            // and hand the controls back.
            if (0 < packets) {
                openFileButton.setEnabled(false);
                playButton.setEnabled(false);
                stopButton.setEnabled(true);

                createPacketReadThread();

            } else {
                panel.enableControl();

                if (packetLogFile != null && getExtension(packetLogFile).equals(FILE_EXTENSION)) {
                    fileNameField.setText(fileChooser.getName(packetLogFile));
                    playButton.setEnabled(true);
                    stopButton.setEnabled(false);
                    openFileButton.setEnabled(true);
                } else {
                    fileNameField.setText("No file selected.");
                    playButton.setEnabled(false);
                    stopButton.setEnabled(false);
                    openFileButton.setEnabled(true);
                }
            }
        } else {
            panel.enableControl();
            fileNameField.setText("No file selected.");
            playButton.setEnabled(false);
            stopButton.setEnabled(false);
            openFileButton.setEnabled(true);
        }
    }

    /*
     * AUXILIARY FUNCTIONS
     */
    private String getExtension(File file) {

        // Searches the whole path, not just the file name, for the last dot, and returns the text
        // from that dot in lower case; logs/Pass.LOG gives .log.
        int dotPos = file.getPath().lastIndexOf(".");
        if (dotPos < 0) {
            return "";
        }

        String extension = file.getPath().substring(dotPos);
        return extension.toLowerCase();
    }

    private int loadPackets() {
        // Each call replaces the contents of list, so pressing Play again starts over from the
        // first packet.
        List<Soltavik_TC_PacketContainer> plist = PacketLogger.loadTCCommands(packetLogFile);

        // nothing to play from an empty log
        if (plist.isEmpty()) {
            list.clear();
            return 0;
        }

        // get the packets only from the first entry
        Soltavik_TC_PacketContainer container = plist.get(0);
        Soltavik_GeneralTCTMPacket[] packetArray = container.getPacketArray();

        list.clear();
        // addAll copies the references into list, so the thread's removals leave the container's
        // array untouched.
        list.addAll(Arrays.asList(packetArray));

        // playButtonActionPerformed uses this count to decide whether the thread starts.
        return list.size();
    }

    private void createPacketReadThread() {
        // Set before the thread starts, so its first loop check passes and disableControl treats
        // playback as running.
        loaderRunning = true;
        packetLoadThread = new Thread() {
            @Override
            public void run() {

                // Ends when Stop clears the flag or when every packet has been sent; ten packets
                // take about 5 seconds, because each one is followed by a 500 ms sleep.
                while (loaderRunning && !list.isEmpty()) {

                    // Taking from the front keeps file order; each removal shifts the rest of the
                    // ArrayList down by one.
                    Soltavik_GeneralTCTMPacket nextPacket = list.remove(0);

                    Date date = new Date();
                    // Any stored received time is overwritten with the wall-clock time of the
                    // replay.
                    nextPacket.setReceivedTime(new Timestamp(date.getTime()));

                    decoder.feedWithPacket(nextPacket);
                    try {
                        // An interrupt from Stop ends the sleep early, and the loop condition then
                        // sees loaderRunning as false.
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                }
                // When playback stops or the list empties, the controls (the flow panel's too) are
                // given back on the Swing thread.
                loaderRunning = false;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        enableControl();
                        panel.enableControl();
                    }
                });
            }
        };
        packetLoadThread.start();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel fileNameField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    /**
     * Disabled while playback runs; Stop, enableControl or a Play that finds no packets turn it
     * back on.
     */
    private javax.swing.JButton openFileButton;
    private javax.swing.JButton playButton;
    private javax.swing.JButton stopButton;
    // End of variables declaration//GEN-END:variables
}
