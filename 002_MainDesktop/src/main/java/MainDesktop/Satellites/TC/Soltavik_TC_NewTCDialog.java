package MainDesktop.Satellites.TC;

import MainDesktop.Satellites.TC.SubPanels.Soltavik_TC_ReportingDialog;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_PerFunc;

/**
 * Dialog that builds one telecommand. Its command panels hand the packets they build over
 * through setPacketArray and close it with doClose(RET_OK); Cancel or closing the window gives
 * RET_CANCEL.
 */
public class Soltavik_TC_NewTCDialog extends javax.swing.JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if a command panel has built a command */
    public static final int RET_OK = 1;

    /**
     * Starts as cancel, so any close without a command panel calling doClose(RET_OK) reads as
     * cancelled.
     */
    private int returnStatus = RET_CANCEL;
    /**
     * Stays null until a command panel calls setPacketArray.
     */
    private Soltavik_GeneralTCTMPacket[] packetArray = null;

    /**
     * Creates new form Soltavik_TC_NewTCDialog
     */
    public Soltavik_TC_NewTCDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The dialog is set before initialize, so the panel can use it while it sets up.
        reportingPanel.setParentDialog(this);
        reportingPanel.initialize();
        // This comes after initComponents has packed the dialog, so centring uses its real size.
        setLocationRelativeTo(parent);
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * @return the packets of the command built, valid when the return status is RET_OK
     */
    public Soltavik_GeneralTCTMPacket[] getPacketArray() {
        return packetArray;
    }

    /**
     * The panel calls this before doClose(RET_OK). The array is stored as given, not copied.
     */
    public void setPacketArray(Soltavik_GeneralTCTMPacket[] packetArray) {
        this.packetArray = packetArray;
    }

    /**
     * Loads an existing command for editing; call before showing the dialog. Of the Reporting
     * commands only the beacon message carries a value to edit, so only a beacon message command
     * is handed to the panel.
     */
    public void updatePacketArray(Soltavik_GeneralTCTMPacket[] packetArray) {
        // Element 0 is read, so the array must be non-null and non-empty. Any other datafield is
        // ignored, and the panel keeps its initial state.
        if (packetArray[0].getDatafield() instanceof Soltavik_PacketDF_BEACON_PerFunc) {
            reportingPanel.updatePacketArray(packetArray);
        }
    }

    /**
     * The status is set before the dialog is hidden. A caller blocked in setVisible(true) on a
     * modal dialog therefore reads the final status once that call returns.
     */
    public void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        reportingPanel = new Soltavik_TC_ReportingDialog();
        cancelButton = new javax.swing.JButton();

        // The window's close button does nothing by itself. The listener below routes it through
        // closeDialog, so it always gives RET_CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("New Telecommand");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jTabbedPane1.addTab("Reporting", reportingPanel);

        cancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelButton))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Closes the dialog
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JTabbedPane jTabbedPane1;
    private Soltavik_TC_ReportingDialog reportingPanel;
    // End of variables declaration//GEN-END:variables
}
