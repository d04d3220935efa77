/*
 * Builds a Swing panel whose buttons each turn one click into a single telecommand packet, plus a
 * text field for sending a new beacon message. The buttons cover housekeeping report control for
 * five process IDs: ADCS, EPS, BEACON, OBC and COM. Each of the thirty housekeeping buttons calls
 * a handler that builds its packet through createHKPacket. The beacon button builds a
 * function-management packet inline. Every handler hands a one-element array to the parent dialog
 * set by setParentDialog and then closes that dialog with RET_OK. The constructor lays out the
 * components, and initialize must run afterwards to install the length check on the message field
 * and load the default message; updatePacketArray can later refill that field from an existing
 * beacon packet.
 */
package MainDesktop.Satellites.TC.SubPanels;

import DesignElements.Style;

import MainDesktop.Satellites.TC.Soltavik_SubsystemCommandPanelInterface;
import MainDesktop.Satellites.TC.Soltavik_TC_NewTCDialog;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_PerFunc;
import soltavik.telemetry.packet.datafield.Soltavik_TCTMPacketDatafield;
import soltavik.telemetry.packet.header.Soltavik_Acknowledgement;
import soltavik.telemetry.packet.header.Soltavik_ApplicationProcessID;
import soltavik.telemetry.packet.header.Soltavik_PacketType;
import soltavik.telemetry.packet.header.Soltavik_SequenceFlag;
import soltavik.telemetry.packet.header.Soltavik_ServiceSubType;
import soltavik.telemetry.packet.header.Soltavik_ServiceType;
import soltavik.telemetry.packet.header.Soltavik_TCTMPacketHeader;

/**
 * Panel for Reporting subsystem command panel.
 */
public class Soltavik_TC_ReportingDialog extends javax.swing.JPanel implements Soltavik_SubsystemCommandPanelInterface {

    // CONSTANTS <editor-fold defaultstate="collapsed">
    private final int MAX_MSG_LEN = 20;
    // </editor-fold>

    // PROPERTIES
    // <editor-fold defaultstate="collapsed">
    private Soltavik_TC_NewTCDialog dialog = null;
    // </editor-fold>

    // CONSTRUCTOR
    // <editor-fold defaultstate="collapsed">
    public Soltavik_TC_ReportingDialog() {
        // All component fields are assigned inside initComponents, so it has to run before
        // initialize or updatePacketArray touch beaconTextField, maxLabel or msgLengthLabel;
        // calling either first would dereference null fields.
        initComponents();
    }
    // </editor-fold>

    // PUBLIC METHODS
    // <editor-fold defaultstate="collapsed">
    @Override
    public void initialize() {
        // Replaces the "(max)" placeholder set in initComponents with the real limit, so with
        // MAX_MSG_LEN at 20 the label reads "( max: 20 )". The limit is written once here, so
        // changing the constant also updates the label.
        maxLabel.setText("( max: " + MAX_MSG_LEN + " )");
        // The listener drives both the field background and the length counter from every document
        // change, including programmatic setText calls. Each call to initialize registers another
        // listener, so repeated calls run the same check more than once per edit and also reset
        // the field to the default message.
        beaconTextField.getDocument().addDocumentListener(new DocumentListener() {
            // changedUpdate reports attribute changes rather than inserted or removed text, but it
            // repeats the same check so all three notification paths leave the colour and the
            // counter in the same state.
            @Override
            public void changedUpdate(DocumentEvent e) {
                // The colour test uses the untrimmed length with an inclusive bound: 20 characters
                // stays OK and 21 turns the background to the error colour. For example, two
                // leading spaces followed by 19 letters give length 21, so the field shows the
                // error colour.
                if (beaconTextField.getText().length() <= MAX_MSG_LEN)
                    beaconTextField.setBackground(Style.COLOR_BG_FIELD_OK);
                else
                    beaconTextField.setBackground(Style.COLOR_BG_FIELD_ERROR);
                
                // The counter shows the trimmed length, so it can differ from the value the colour
                // test used. In the example of two leading spaces before 19 letters, the counter
                // reads 19 while the background shows the error colour, because the colour test
                // counted 21.
                msgLengthLabel.setText(Integer.toString(beaconTextField.getText().trim().length()));
            }

            // Fires when text is deleted, including the removal half of a setText that replaces
            // non-empty text. Shortening an over-long entry back to 20 characters or fewer
            // restores the OK colour here.
            @Override
            public void removeUpdate(DocumentEvent e) {
                // Same inclusive bound as the other two callbacks: the background depends only on
                // whether the raw length is at most MAX_MSG_LEN.
                if (beaconTextField.getText().length() <= MAX_MSG_LEN)
                    beaconTextField.setBackground(Style.COLOR_BG_FIELD_OK);
                else
                    beaconTextField.setBackground(Style.COLOR_BG_FIELD_ERROR);
                
                // The trimmed count is refreshed after every removal, so clearing the field shows
                // 0.
                msgLengthLabel.setText(Integer.toString(beaconTextField.getText().trim().length()));
            }

            // Fires for typed or pasted text and for the insertion half of setText. This is the
            // path that replaces the "22" placeholder once initialize loads the default message.
            @Override
            public void insertUpdate(DocumentEvent e) {
                // A paste that pushes the raw length past 20 switches the background to the error
                // colour immediately. The text itself is not cut, so the colour is the only cue
                // that the entry is too long.
                if (beaconTextField.getText().length() <= MAX_MSG_LEN)
                    beaconTextField.setBackground(Style.COLOR_BG_FIELD_OK);
                else
                    beaconTextField.setBackground(Style.COLOR_BG_FIELD_ERROR);
                
                // Reads the whole field again rather than the event's change length, so the
                // counter stays correct whatever the size of each insertion.
                msgLengthLabel.setText(Integer.toString(beaconTextField.getText().trim().length()));
            }
        });
        // Runs after the listener is attached, so the resulting document events update the colour
        // and replace the "22" placeholder in msgLengthLabel with the real trimmed length. Setting
        // the text before registering the listener would leave the placeholder showing.
        beaconTextField.setText("Hello Masat!");
    }

    @Override
    public void setParentDialog(Soltavik_TC_NewTCDialog dialog) {
        // Stores the only shared state the handlers depend on. Every button handler dereferences
        // dialog without a null check, so this must be called before any button can be clicked, or
        // the click throws a NullPointerException.
        this.dialog = dialog;
    }

    @Override
    public void updatePacketArray(Soltavik_GeneralTCTMPacket[] packetArray) {
        // Loads the beacon text from an existing packet into the field, trimmed, and the document
        // listener then recolours the field and updates the counter. The array must be non-null
        // and non-empty, and the first packet's datafield must be a
        // Soltavik_PacketDF_BEACON_PerFunc; otherwise the index or the cast throws. Any further
        // packets in the array are ignored.
        beaconTextField.setText(((Soltavik_PacketDF_BEACON_PerFunc) packetArray[0].getDatafield()).getBeaconMessage().trim());
    }
    // </editor-fold>
    
    // PRIVATE METHODS
    // <editor-fold defaultstate="collapsed">
    /**
     * Creates a housekeeping packet for the given parameters.
     *
     * @param apid Application Process ID
     * @param st packet sub type
     */
    private Soltavik_GeneralTCTMPacket createHKPacket(Soltavik_ApplicationProcessID apid, Soltavik_ServiceSubType st) {
        // Every housekeeping command shares this header; only the APID and the subtype vary
        // between buttons. Adding a new button therefore needs just a new pair of enum values
        // passed in here.
        Soltavik_TCTMPacketHeader header = new Soltavik_TCTMPacketHeader();
        // Marks the packet as a telecommand going to the spacecraft, as opposed to the telemetry
        // that the same packet classes can also describe.
        header.setPacketType(Soltavik_PacketType.TC);
        // The sequence counter is fixed at 1 for every packet built here, so packets from
        // consecutive clicks carry the same counter value.
        header.setSequenceCounter(1);
        // Flags the packet as STAND_ALONE, that is, not one segment of a multi-packet sequence.
        // This matches every handler sending exactly one packet per click.
        header.setSequenceFlag(Soltavik_SequenceFlag.STAND_ALONE);
        header.setApid(apid);
        // All thirty housekeeping buttons share this service type, so only the subtype argument
        // separates an enable, a disable and a one-off report request.
        header.setServiceType(Soltavik_ServiceType.HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE);
        header.setServiceSubType(st);
        // Both the acceptance and the execution acknowledgement flags are requested for every
        // housekeeping command. The beacon handler sets the same two flags on its own header.
        header.setAcceptanceAcknowledge(Soltavik_Acknowledgement.ACK_ACCEPTANCE_FLAG);
        header.setExecutionAcknowledge(Soltavik_Acknowledgement.ACK_EXECUTION_FLAG);
        // A plain base datafield is enough here because only the execution delay is set on it. The
        // beacon command needs a subclass instead, to carry its message text.
        Soltavik_TCTMPacketDatafield datafield = new Soltavik_TCTMPacketDatafield();
        // A delay of zero is written explicitly, so every housekeeping packet leaves this method
        // with a defined delay value.
        datafield.setExecutionDelayTime(0L);
        // A new packet is built on every call, so two clicks never share a header or datafield
        // object.
        return new Soltavik_GeneralTCTMPacket(header, datafield);
    }
    // </editor-fold>

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Constructs every container, label and button before any of them is configured or placed.
        // The GroupLayout blocks below refer to components created here, so they must all exist
        // before those blocks run.
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel109 = new javax.swing.JPanel();
        jLabel185 = new javax.swing.JLabel();
        enADCSHK1Button = new javax.swing.JButton();
        disADCSHK1Button = new javax.swing.JButton();
        reportADCSHK1Button = new javax.swing.JButton();
        reportADCSHK2Button = new javax.swing.JButton();
        disADCSHK2Button = new javax.swing.JButton();
        enADCSHK2Button = new javax.swing.JButton();
        enADCSHK3Button = new javax.swing.JButton();
        disADCSHK3Button = new javax.swing.JButton();
        reportADCSHK3Button = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel110 = new javax.swing.JPanel();
        jLabel186 = new javax.swing.JLabel();
        enEPSHK1Button = new javax.swing.JButton();
        disEPSHK1Button = new javax.swing.JButton();
        reportEPSHK1Button = new javax.swing.JButton();
        enEPSHK2Button = new javax.swing.JButton();
        disEPSHK2Button = new javax.swing.JButton();
        reportEPSHK2Button = new javax.swing.JButton();
        enEPSHK3Button = new javax.swing.JButton();
        disEPSHK3Button = new javax.swing.JButton();
        reportEPSHK3Button = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel112 = new javax.swing.JPanel();
        jLabel188 = new javax.swing.JLabel();
        enBEACONHK1Button = new javax.swing.JButton();
        disBEACONHK1Button = new javax.swing.JButton();
        reportBEACONHK1Button = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jPanel113 = new javax.swing.JPanel();
        jLabel189 = new javax.swing.JLabel();
        enOBCHK1Button = new javax.swing.JButton();
        disOBCHK1Button = new javax.swing.JButton();
        reportOBCHK1Button = new javax.swing.JButton();
        enOBCHK2Button = new javax.swing.JButton();
        disOBCHK2Button = new javax.swing.JButton();
        reportOBCHK2Button = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        jPanel116 = new javax.swing.JPanel();
        jLabel192 = new javax.swing.JLabel();
        enCOMHK1Button = new javax.swing.JButton();
        disCOMHK1Button = new javax.swing.JButton();
        reportCOMHK1Button = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jPanel111 = new javax.swing.JPanel();
        jLabel187 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        msgLengthLabel = new javax.swing.JLabel();
        beaconTextField = new javax.swing.JTextField();
        maxLabel = new javax.swing.JLabel();
        setBeaconMessageButton = new javax.swing.JButton();

        // The outer container is pinned to 880x675 by equal minimum and maximum sizes, and the
        // grey background frames the white subsystem boxes placed on it.
        jPanel1.setBackground(new java.awt.Color(225, 225, 225));
        jPanel1.setMaximumSize(new java.awt.Dimension(880, 675));
        jPanel1.setMinimumSize(new java.awt.Dimension(880, 675));

        // ADCS box: a white, etched-border panel fixed at 453x130 that holds a header strip over
        // three columns of buttons.
        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setMaximumSize(new java.awt.Dimension(453, 130));
        jPanel2.setMinimumSize(new java.awt.Dimension(453, 130));

        // Header strip with the dark (40,55,82) colour that every box's title bar here uses. It is
        // 4 pixels narrower than its 453-pixel box, matching the space taken by the etched border.
        jPanel109.setBackground(new java.awt.Color(40, 55, 82));
        jPanel109.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel109.setMaximumSize(new java.awt.Dimension(449, 22));
        jPanel109.setMinimumSize(new java.awt.Dimension(449, 22));
        jPanel109.setPreferredSize(new java.awt.Dimension(449, 22));
        // AbsoluteLayout lets the title label sit at a fixed offset inside the strip instead of
        // being sized by a layout manager.
        jPanel109.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel185.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel185.setForeground(java.awt.Color.white);
        jLabel185.setText("ADCS");
        jLabel185.setAlignmentY(0.0F);
        jLabel185.setDoubleBuffered(true);
        // Places the title 5 pixels in from the left and top; width and height of -1 tell
        // AbsoluteLayout to use the label's preferred size.
        jPanel109.add(jLabel185, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        // The icon path starts with a slash, so getResource resolves it from the classpath root.
        // The accept, cancel and report images must therefore be packaged under that folder.
        enADCSHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enADCSHK1Button.setText("Enable #1 Report");
        // Each button gets its own anonymous listener that forwards to a handler of matching name.
        // Swapping APID or subtype means editing the handler, not this wiring.
        enADCSHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enADCSHK1ButtonActionPerformed(evt);
            }
        });

        // The disable buttons all use the cancel icon and the enable buttons the accept icon, so
        // the two actions look different at a glance.
        disADCSHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disADCSHK1Button.setText("Disable #1 Report");
        disADCSHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disADCSHK1ButtonActionPerformed(evt);
            }
        });

        // The report buttons use a third icon, separating a one-off report request from the enable
        // and disable pair in the same column.
        reportADCSHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportADCSHK1Button.setText("Report HK #1");
        reportADCSHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportADCSHK1ButtonActionPerformed(evt);
            }
        });

        // Second-column report button for ADCS; its handler passes
        // REPORT_HOUSEKEEPING_PARAMETER_2.
        reportADCSHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportADCSHK2Button.setText("Report HK #2");
        reportADCSHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportADCSHK2ButtonActionPerformed(evt);
            }
        });

        // Second-column disable button for ADCS, wired to the handler that sends
        // DISABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION.
        disADCSHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disADCSHK2Button.setText("Disable #2 Report");
        disADCSHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disADCSHK2ButtonActionPerformed(evt);
            }
        });

        // Second-column enable button for ADCS; its position in the layout comes from the group
        // code below, not from the order of creation.
        enADCSHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enADCSHK2Button.setText("Enable #2 Report");
        enADCSHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enADCSHK2ButtonActionPerformed(evt);
            }
        });

        // Third-column buttons for ADCS start here; EPS has the same three columns, while OBC has
        // two and BEACON and COM have one.
        enADCSHK3Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enADCSHK3Button.setText("Enable #3 Report");
        enADCSHK3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enADCSHK3ButtonActionPerformed(evt);
            }
        });

        // Third-column disable button; in the horizontal group below it keeps its own preferred
        // width, while the enable button above it stretches to the column width.
        disADCSHK3Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disADCSHK3Button.setText("Disable #3 Report");
        disADCSHK3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disADCSHK3ButtonActionPerformed(evt);
            }
        });

        // Third-column report button, which reaches the same 166-pixel preferred width used by the
        // first column's enable and report buttons.
        reportADCSHK3Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportADCSHK3Button.setText("Report HK #3");
        reportADCSHK3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportADCSHK3ButtonActionPerformed(evt);
            }
        });

        // Horizontally, the ADCS box is the header strip spanning the width over a sequence of
        // three button columns for parameter sets #1, #2 and #3, separated by related gaps.
        // Several buttons have a preferred width of 166 and a maximum of Short.MAX_VALUE, so the
        // columns can grow but not shrink below their content.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel109, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(enADCSHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                    .addComponent(disADCSHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(reportADCSHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(reportADCSHK2Button, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(enADCSHK2Button, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(disADCSHK2Button, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(enADCSHK3Button, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(disADCSHK3Button))
                    .addComponent(reportADCSHK3Button, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically, the order is header, enable row, disable row, report row. Each row is
        // BASELINE-aligned so the button texts in the three columns line up. The trailing
        // container gap can grow without limit and absorbs any spare height in the 130-pixel box.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jPanel109, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(enADCSHK1Button)
                    .addComponent(enADCSHK2Button)
                    .addComponent(enADCSHK3Button))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(disADCSHK1Button)
                    .addComponent(disADCSHK2Button)
                    .addComponent(disADCSHK3Button))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(reportADCSHK1Button)
                    .addComponent(reportADCSHK2Button)
                    .addComponent(reportADCSHK3Button))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // EPS box: same size, header colour and three-column arrangement as the ADCS box, with the
        // buttons bound to the EPS APID in their handlers.
        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel3.setMaximumSize(new java.awt.Dimension(453, 130));
        jPanel3.setMinimumSize(new java.awt.Dimension(453, 130));

        // EPS header strip, sized 449x22 like the ADCS strip so the two boxes stacked in the left
        // column look identical.
        jPanel110.setBackground(new java.awt.Color(40, 55, 82));
        jPanel110.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel110.setMaximumSize(new java.awt.Dimension(449, 22));
        jPanel110.setMinimumSize(new java.awt.Dimension(449, 22));
        jPanel110.setPreferredSize(new java.awt.Dimension(449, 22));
        jPanel110.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The bold 11-point Tahoma title with a white foreground is repeated for every header
        // label in this panel.
        jLabel186.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel186.setForeground(java.awt.Color.white);
        jLabel186.setText("EPS");
        jLabel186.setAlignmentY(0.0F);
        jLabel186.setDoubleBuffered(true);
        jPanel110.add(jLabel186, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        // EPS first-column enable button; its handler sends
        // ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION to the EPS process.
        enEPSHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enEPSHK1Button.setText("Enable #1 Report");
        enEPSHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enEPSHK1ButtonActionPerformed(evt);
            }
        });

        // EPS first-column disable button, paired with the enable button above it for parameter
        // set #1.
        disEPSHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disEPSHK1Button.setText("Disable #1 Report");
        disEPSHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disEPSHK1ButtonActionPerformed(evt);
            }
        });

        // EPS first-column report button, wired to the handler that asks for parameter set #1
        // directly.
        reportEPSHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportEPSHK1Button.setText("Report HK #1");
        reportEPSHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportEPSHK1ButtonActionPerformed(evt);
            }
        });

        // EPS second-column buttons follow, created in enable, disable, report order; the ADCS
        // second column was created in report, disable, enable order, and since the layout decides
        // placement both end up in the same rows.
        enEPSHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enEPSHK2Button.setText("Enable #2 Report");
        enEPSHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enEPSHK2ButtonActionPerformed(evt);
            }
        });

        disEPSHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disEPSHK2Button.setText("Disable #2 Report");
        disEPSHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disEPSHK2ButtonActionPerformed(evt);
            }
        });

        reportEPSHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportEPSHK2Button.setText("Report HK #2");
        reportEPSHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportEPSHK2ButtonActionPerformed(evt);
            }
        });

        // EPS third-column buttons for parameter set #3, mirroring the ADCS third column.
        enEPSHK3Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enEPSHK3Button.setText("Enable #3 Report");
        enEPSHK3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enEPSHK3ButtonActionPerformed(evt);
            }
        });

        disEPSHK3Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disEPSHK3Button.setText("Disable #3 Report");
        disEPSHK3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disEPSHK3ButtonActionPerformed(evt);
            }
        });

        reportEPSHK3Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportEPSHK3Button.setText("Report HK #3");
        reportEPSHK3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportEPSHK3ButtonActionPerformed(evt);
            }
        });

        // Same horizontal structure as the ADCS box, including the 166-pixel preferred widths, so
        // the two boxes line up when stacked.
        javax.swing.GroupLayout jPanel3Layout = new javax.swing.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel110, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(enEPSHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                    .addComponent(disEPSHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(reportEPSHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(reportEPSHK2Button, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(enEPSHK2Button, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(disEPSHK2Button, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(enEPSHK3Button, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(disEPSHK3Button))
                    .addComponent(reportEPSHK3Button, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Same vertical row order as ADCS: enable, disable, report, each baseline-aligned across
        // the three columns.
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel110, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(enEPSHK1Button)
                    .addComponent(enEPSHK2Button)
                    .addComponent(enEPSHK3Button))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(disEPSHK1Button)
                    .addComponent(disEPSHK2Button)
                    .addComponent(disEPSHK3Button))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(reportEPSHK1Button)
                    .addComponent(reportEPSHK2Button)
                    .addComponent(reportEPSHK3Button))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // BEACON box: narrower at 196x130 and, unlike the 453-pixel boxes, also given a preferred
        // size, which fixes its width in the outer layout.
        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setMaximumSize(new java.awt.Dimension(196, 130));
        jPanel5.setMinimumSize(new java.awt.Dimension(196, 130));
        jPanel5.setPreferredSize(new java.awt.Dimension(196, 130));

        // The BEACON header strip is as wide as its box, 196 pixels, while the COM strip is 192;
        // both are fixed by equal minimum, maximum and preferred sizes.
        jPanel112.setBackground(new java.awt.Color(40, 55, 82));
        jPanel112.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel112.setMaximumSize(new java.awt.Dimension(196, 22));
        jPanel112.setMinimumSize(new java.awt.Dimension(196, 22));
        jPanel112.setPreferredSize(new java.awt.Dimension(196, 22));
        jPanel112.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel188.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel188.setForeground(java.awt.Color.white);
        jLabel188.setText("BEACON");
        jLabel188.setAlignmentY(0.0F);
        jLabel188.setDoubleBuffered(true);
        jPanel112.add(jLabel188, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        // Only this enable button carries an explicit maximum size, 192x25, which caps how far the
        // single column can stretch it.
        enBEACONHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enBEACONHK1Button.setText("Enable #1 Report");
        enBEACONHK1Button.setMaximumSize(new java.awt.Dimension(192, 25));
        enBEACONHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enBEACONHK1ButtonActionPerformed(evt);
            }
        });

        // BEACON disable button, sending the parameter #1 disable subtype to the BEACON APID.
        disBEACONHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disBEACONHK1Button.setText("Disable #1 Report");
        disBEACONHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disBEACONHK1ButtonActionPerformed(evt);
            }
        });

        // BEACON report button; BEACON offers only parameter set #1, so there is one button of
        // each kind.
        reportBEACONHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportBEACONHK1Button.setText("Report HK #1");
        reportBEACONHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportBEACONHK1ButtonActionPerformed(evt);
            }
        });

        // The single column holds the three BEACON buttons, followed by a fixed 161-pixel gap,
        // with the header strip at its preferred size across the top.
        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(reportBEACONHK1Button, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                    .addComponent(disBEACONHK1Button, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(enBEACONHK1Button, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                .addGap(161, 161, 161))
            .addComponent(jPanel112, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        // Stacks header, enable, disable and report with related gaps; the enable button is held
        // at its preferred height, and the container gap at the end takes the rest.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addComponent(jPanel112, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(enBEACONHK1Button, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(disBEACONHK1Button)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reportBEACONHK1Button)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // OBC box: the same 453x130 size as the ADCS and EPS boxes, and it sits to the right of
        // EPS in the second row.
        jPanel6.setBackground(new java.awt.Color(255, 255, 255));
        jPanel6.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel6.setMaximumSize(new java.awt.Dimension(453, 130));
        jPanel6.setMinimumSize(new java.awt.Dimension(453, 130));

        // OBC header strip; its horizontal entry below uses a preferred width of 457 with no
        // maximum, so it stretches with the box.
        jPanel113.setBackground(new java.awt.Color(40, 55, 82));
        jPanel113.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel113.setMaximumSize(new java.awt.Dimension(449, 22));
        jPanel113.setMinimumSize(new java.awt.Dimension(449, 22));
        jPanel113.setPreferredSize(new java.awt.Dimension(449, 22));
        jPanel113.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // OBC title label, placed at the same (5,5) offset as every other header title.
        jLabel189.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel189.setForeground(java.awt.Color.white);
        jLabel189.setText("OBC");
        jLabel189.setAlignmentY(0.0F);
        jLabel189.setDoubleBuffered(true);
        jPanel113.add(jLabel189, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        // OBC first-column buttons for parameter set #1 begin here.
        enOBCHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enOBCHK1Button.setText("Enable #1 Report");
        enOBCHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enOBCHK1ButtonActionPerformed(evt);
            }
        });

        disOBCHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disOBCHK1Button.setText("Disable #1 Report");
        disOBCHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disOBCHK1ButtonActionPerformed(evt);
            }
        });

        reportOBCHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportOBCHK1Button.setText("Report HK #1");
        reportOBCHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportOBCHK1ButtonActionPerformed(evt);
            }
        });

        // OBC second-column buttons for parameter set #2; there is no third column for OBC.
        enOBCHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enOBCHK2Button.setText("Enable #2 Report");
        enOBCHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enOBCHK2ButtonActionPerformed(evt);
            }
        });

        disOBCHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disOBCHK2Button.setText("Disable #2 Report");
        disOBCHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disOBCHK2ButtonActionPerformed(evt);
            }
        });

        reportOBCHK2Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportOBCHK2Button.setText("Report HK #2");
        reportOBCHK2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportOBCHK2ButtonActionPerformed(evt);
            }
        });

        // Two button columns with 170-pixel preferred widths, followed by a fixed 103-pixel gap in
        // place of a third column.
        javax.swing.GroupLayout jPanel6Layout = new javax.swing.GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel113, javax.swing.GroupLayout.DEFAULT_SIZE, 457, Short.MAX_VALUE)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(enOBCHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                    .addComponent(disOBCHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
                    .addComponent(reportOBCHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(reportOBCHK2Button, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(enOBCHK2Button, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(disOBCHK2Button, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(103, 103, 103))
        );
        // Vertical rows pair only two buttons each, otherwise in the same enable, disable, report
        // order as the three-column boxes.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jPanel113, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(enOBCHK1Button)
                    .addComponent(enOBCHK2Button))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(disOBCHK1Button)
                    .addComponent(disOBCHK2Button))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel6Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(reportOBCHK1Button)
                    .addComponent(reportOBCHK2Button))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // COM box: 196x130 with a preferred size, like the BEACON box, and placed at the end of
        // the first row.
        jPanel9.setBackground(new java.awt.Color(255, 255, 255));
        jPanel9.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel9.setMaximumSize(new java.awt.Dimension(196, 130));
        jPanel9.setMinimumSize(new java.awt.Dimension(196, 130));
        jPanel9.setPreferredSize(new java.awt.Dimension(196, 130));

        // COM header strip at 192x22, 4 pixels narrower than the box.
        jPanel116.setBackground(new java.awt.Color(40, 55, 82));
        jPanel116.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel116.setMaximumSize(new java.awt.Dimension(192, 22));
        jPanel116.setMinimumSize(new java.awt.Dimension(192, 22));
        jPanel116.setPreferredSize(new java.awt.Dimension(192, 22));
        jPanel116.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel192.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel192.setForeground(java.awt.Color.white);
        jLabel192.setText("COM");
        jLabel192.setAlignmentY(0.0F);
        jLabel192.setDoubleBuffered(true);
        jPanel116.add(jLabel192, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        // COM enable button; COM, like BEACON, offers only parameter set #1.
        enCOMHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/accept.png"))); // NOI18N
        enCOMHK1Button.setText("Enable #1 Report");
        enCOMHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enCOMHK1ButtonActionPerformed(evt);
            }
        });

        disCOMHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cancel.png"))); // NOI18N
        disCOMHK1Button.setText("Disable #1 Report");
        disCOMHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disCOMHK1ButtonActionPerformed(evt);
            }
        });

        reportCOMHK1Button.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/report.png"))); // NOI18N
        reportCOMHK1Button.setText("Report HK #1");
        reportCOMHK1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reportCOMHK1ButtonActionPerformed(evt);
            }
        });

        // One column with a 208-pixel preferred width and a fixed 35-pixel trailing gap, under a
        // header that may stretch from 255 pixels.
        javax.swing.GroupLayout jPanel9Layout = new javax.swing.GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel116, javax.swing.GroupLayout.DEFAULT_SIZE, 255, Short.MAX_VALUE)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(enCOMHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                    .addComponent(disCOMHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
                    .addComponent(reportCOMHK1Button, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE))
                .addGap(35, 35, 35))
        );
        // The stacking order matches the BEACON box: header, enable, disable, report, then a
        // growable gap.
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel9Layout.createSequentialGroup()
                .addComponent(jPanel116, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(enCOMHK1Button)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(disCOMHK1Button)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reportCOMHK1Button)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Beacon message strip: a full-width white box fixed at 860x68, holding a header and a
        // single row of controls.
        jPanel7.setBackground(new java.awt.Color(255, 255, 255));
        jPanel7.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel7.setMaximumSize(new java.awt.Dimension(860, 68));
        jPanel7.setMinimumSize(new java.awt.Dimension(860, 68));

        // The header strip spans 856 pixels, the widest in the panel, matching the full-width box
        // beneath the four subsystem boxes.
        jPanel111.setBackground(new java.awt.Color(40, 55, 82));
        jPanel111.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel111.setMaximumSize(new java.awt.Dimension(856, 22));
        jPanel111.setMinimumSize(new java.awt.Dimension(856, 22));
        jPanel111.setPreferredSize(new java.awt.Dimension(856, 22));
        jPanel111.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel187.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel187.setForeground(java.awt.Color.white);
        jLabel187.setText("Add New Beacon Message");
        jLabel187.setAlignmentY(0.0F);
        jLabel187.setDoubleBuffered(true);
        jPanel111.add(jLabel187, new org.netbeans.lib.awtextra.AbsoluteConstraints(5, 5, -1, -1));

        // Static caption in front of the message field; its text never changes at run time.
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel1.setText("Beacon message:");

        // Caption for the counter; msgLengthLabel beside it holds the live value.
        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel7.setText("Length:");

        // Placeholder text only; the listener installed by initialize overwrites it as soon as the
        // default message is set.
        msgLengthLabel.setText("22");

        // Overwritten by initialize, and again by updatePacketArray whenever an existing packet is
        // loaded.
        beaconTextField.setText("Hello world");
        // Equal minimum, maximum and preferred sizes pin the field at 250x20, so long messages
        // scroll inside it instead of widening the row.
        beaconTextField.setMaximumSize(new java.awt.Dimension(250, 20));
        beaconTextField.setMinimumSize(new java.awt.Dimension(250, 20));
        beaconTextField.setPreferredSize(new java.awt.Dimension(250, 20));

        // Placeholder until initialize writes the real limit from MAX_MSG_LEN.
        maxLabel.setText("(max)");

        // The only button outside the housekeeping boxes, and the only one whose handler builds
        // its packet without createHKPacket.
        setBeaconMessageButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/cog.png"))); // NOI18N
        setBeaconMessageButton.setText("Set new message");
        setBeaconMessageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setBeaconMessageButtonActionPerformed(evt);
            }
        });

        // One horizontal row: caption, field, length caption, counter held at 26 pixels, max
        // label, a stretchable gap of at least 159 pixels, and the send button pushed to the right
        // edge.
        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(beaconTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jLabel7)
                .addGap(18, 18, 18)
                .addComponent(msgLengthLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 26, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(maxLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 159, Short.MAX_VALUE)
                .addComponent(setBeaconMessageButton)
                .addContainerGap())
            .addComponent(jPanel111, javax.swing.GroupLayout.PREFERRED_SIZE, 855, Short.MAX_VALUE)
        );
        // Every control in the strip shares one baseline row beneath the header, so the counter
        // and max label align with the field text.
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addComponent(jPanel111, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel7Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(beaconTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(setBeaconMessageButton)
                    .addComponent(jLabel7)
                    .addComponent(msgLengthLabel)
                    .addComponent(maxLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Arranges the boxes in three rows: ADCS, BEACON and COM; then EPS and OBC; then the
        // beacon strip at a fixed 859-pixel width. COM and OBC are the stretchable members of
        // their rows.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel9, javax.swing.GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, 859, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Rows stack with related gaps, each box at its preferred height, and at least 324 pixels
        // of trailing gap below the beacon strip filling the rest of the 675-pixel container.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel5, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel9, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel3, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jPanel6, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(324, Short.MAX_VALUE))
        );

        // The panel itself contains only the outer container, held at its preferred size in both
        // directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every handler follows one pattern: build a one-element packet array, pass it to the parent
     * dialog, then close the dialog with RET_OK. Each click therefore yields exactly one command.
     */
    private void enADCSHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enADCSHK1ButtonActionPerformed
        // A fresh one-slot array per click means no array is shared between two hand-overs to the
        // dialog.
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        // The APID picks the target process and the subtype picks the action; the rest of the
        // header is the same for every housekeeping button.
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        // Must come before doClose, so the dialog already holds the command when it closes with
        // RET_OK.
        dialog.setPacketArray(packetArray);
        // Closing with RET_OK is what marks the hand-over as a confirmed command rather than a
        // cancelled dialog.
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enADCSHK1ButtonActionPerformed

    /**
     * ADCS first column, second row. Sends the parameter #1 disable subtype, the counterpart of
     * the enable handler above; neither handler tracks which of the two was sent last.
     */
    private void disADCSHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disADCSHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disADCSHK1ButtonActionPerformed

    /**
     * ADCS first column, bottom row. Uses REPORT_HOUSEKEEPING_PARAMETER_1 rather than a generation
     * on/off subtype, through the same one-packet hand-over.
     */
    private void reportADCSHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportADCSHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_1);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportADCSHK1ButtonActionPerformed

    /**
     * ADCS second column, report row; the only difference from the #1 report handler is the
     * parameter-2 subtype.
     */
    private void reportADCSHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportADCSHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_2);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportADCSHK2ButtonActionPerformed

    /**
     * ADCS second column, disable row, wired to disADCSHK2Button; the subtype number must match
     * the column it sits in for the label to be accurate.
     */
    private void disADCSHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disADCSHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disADCSHK2ButtonActionPerformed

    /**
     * ADCS second column, enable row. As with every handler here, a null dialog at this point
     * means setParentDialog was never called and the click throws.
     */
    private void enADCSHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enADCSHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enADCSHK2ButtonActionPerformed

    /**
     * ADCS third column, enable row, sending the parameter #3 enable subtype to the ADCS APID.
     */
    private void enADCSHK3ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enADCSHK3ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_3_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enADCSHK3ButtonActionPerformed

    /**
     * ADCS third column, disable row; only the DISABLE subtype separates it from the handler
     * above.
     */
    private void disADCSHK3ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disADCSHK3ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_3_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disADCSHK3ButtonActionPerformed

    /**
     * ADCS third column, report row, which completes the nine ADCS commands: enable, disable and
     * report for parameter sets 1 to 3.
     */
    private void reportADCSHK3ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportADCSHK3ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.ADCS, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_3);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportADCSHK3ButtonActionPerformed

    /**
     * BEACON box, enable button. The APID switches to BEACON while the housekeeping service type
     * from createHKPacket stays the same.
     */
    private void enBEACONHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enBEACONHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.BEACON, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enBEACONHK1ButtonActionPerformed

    /**
     * BEACON box, disable button, sending the parameter #1 disable subtype.
     */
    private void disBEACONHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disBEACONHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.BEACON, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disBEACONHK1ButtonActionPerformed

    /**
     * BEACON box, report button. This is a housekeeping request to the BEACON process and is
     * separate from the function-management command built by
     * setBeaconMessageButtonActionPerformed.
     */
    private void reportBEACONHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportBEACONHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.BEACON, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_1);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportBEACONHK1ButtonActionPerformed

    /**
     * COM box, enable button, sending the parameter #1 enable subtype to the COM APID.
     */
    private void enCOMHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enCOMHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.COM, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enCOMHK1ButtonActionPerformed

    /**
     * COM box, disable button; it closes the dialog as soon as the packet is handed over, like
     * every other handler, so only one command leaves per dialog session.
     */
    private void disCOMHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disCOMHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.COM, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disCOMHK1ButtonActionPerformed

    /**
     * COM box, report button, the last of the three COM commands.
     */
    private void reportCOMHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportCOMHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.COM, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_1);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportCOMHK1ButtonActionPerformed

    /**
     * EPS box, first column, enable row; from here on the handlers follow the EPS button layout,
     * column by column.
     */
    private void enEPSHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enEPSHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enEPSHK1ButtonActionPerformed

    /**
     * EPS first column, disable row, the parameter #1 counterpart of the enable handler above.
     */
    private void disEPSHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disEPSHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disEPSHK1ButtonActionPerformed

    /**
     * EPS first column, report row, asking for parameter set #1.
     */
    private void reportEPSHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportEPSHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_1);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportEPSHK1ButtonActionPerformed

    /**
     * EPS second column, enable row, sending the parameter-2 enable subtype.
     */
    private void enEPSHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enEPSHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enEPSHK2ButtonActionPerformed

    /**
     * EPS second column, disable row.
     */
    private void disEPSHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disEPSHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disEPSHK2ButtonActionPerformed

    /**
     * EPS second column, report row, using REPORT_HOUSEKEEPING_PARAMETER_2.
     */
    private void reportEPSHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportEPSHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_2);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportEPSHK2ButtonActionPerformed

    /**
     * EPS third column, enable row, sending the parameter #3 enable subtype.
     */
    private void enEPSHK3ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enEPSHK3ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_3_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enEPSHK3ButtonActionPerformed

    /**
     * EPS third column, disable row.
     */
    private void disEPSHK3ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disEPSHK3ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_3_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disEPSHK3ButtonActionPerformed

    /**
     * EPS third column, report row, which completes the nine EPS commands.
     */
    private void reportEPSHK3ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportEPSHK3ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.EPS, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_3);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportEPSHK3ButtonActionPerformed

    /**
     * OBC box, first column, enable row; OBC has only parameter sets 1 and 2, so six handlers
     * cover it.
     */
    private void enOBCHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enOBCHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.OBC, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enOBCHK1ButtonActionPerformed

    /**
     * OBC first column, disable row.
     */
    private void disOBCHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disOBCHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.OBC, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disOBCHK1ButtonActionPerformed

    /**
     * OBC first column, report row, asking for parameter set #1.
     */
    private void reportOBCHK1ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportOBCHK1ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.OBC, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_1);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportOBCHK1ButtonActionPerformed

    /**
     * OBC second column, enable row, sending the parameter-2 enable subtype.
     */
    private void enOBCHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enOBCHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.OBC, Soltavik_ServiceSubType.ENABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_enOBCHK2ButtonActionPerformed

    /**
     * OBC second column, disable row.
     */
    private void disOBCHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disOBCHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.OBC, Soltavik_ServiceSubType.DISABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_disOBCHK2ButtonActionPerformed

    /**
     * OBC second column, report row; the last housekeeping handler in this class.
     */
    private void reportOBCHK2ButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reportOBCHK2ButtonActionPerformed
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        packetArray[0] = createHKPacket(Soltavik_ApplicationProcessID.OBC, Soltavik_ServiceSubType.REPORT_HOUSEKEEPING_PARAMETER_2);
        dialog.setPacketArray(packetArray);
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_reportOBCHK2ButtonActionPerformed

    /**
     * Sends the new beacon message as a perform-function command.
     */
    private void setBeaconMessageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_setBeaconMessageButtonActionPerformed
        // Same single-packet shape as the housekeeping handlers, but the header is built inline
        // because this command uses a different service and a datafield that carries text.
        Soltavik_GeneralTCTMPacket[] packetArray = new Soltavik_GeneralTCTMPacket[1];
        Soltavik_TCTMPacketHeader header = new Soltavik_TCTMPacketHeader();
        header.setPacketType(Soltavik_PacketType.TC);
        // The counter and STAND_ALONE flag match createHKPacket, so beacon and housekeeping
        // commands share the same sequencing fields.
        header.setSequenceCounter(1);
        header.setSequenceFlag(Soltavik_SequenceFlag.STAND_ALONE);
        // Addressed to the BEACON APID, the same target as the BEACON housekeeping buttons but
        // under a different service.
        header.setApid(Soltavik_ApplicationProcessID.BEACON);
        // Function management rather than housekeeping; this difference in service type is why
        // createHKPacket cannot be reused here.
        header.setServiceType(Soltavik_ServiceType.FUNCTION_MANAGEMENT_SERVICE);
        // The PERFORM_FUNCTION subtype, combined with the beacon datafield below, carries the new
        // message.
        header.setServiceSubType(Soltavik_ServiceSubType.PERFORM_FUNCTION);
        // Both acknowledgement flags are requested, as for the housekeeping commands.
        header.setAcceptanceAcknowledge(Soltavik_Acknowledgement.ACK_ACCEPTANCE_FLAG);
        header.setExecutionAcknowledge(Soltavik_Acknowledgement.ACK_EXECUTION_FLAG);
        // The beacon datafield subclass is what updatePacketArray later casts to when it reads a
        // message back, so the two methods must agree on this type.
        Soltavik_PacketDF_BEACON_PerFunc datafield = new Soltavik_PacketDF_BEACON_PerFunc();
        // The field text is taken untrimmed, whereas updatePacketArray trims when loading, so
        // leading and trailing spaces typed here become part of the sent message.
        datafield.setBeaconMessage(beaconTextField.getText());
        // Pairs the header with the beacon datafield in the single array slot.
        packetArray[0] = new Soltavik_GeneralTCTMPacket(header, datafield);
        // Same hand-over order as the housekeeping handlers: set the array, then close with RET_OK.
        dialog.setPacketArray(packetArray);
        // Closing with RET_OK after the hand-over matches the housekeeping handlers, so the dialog
        // sees the beacon command the same way.
        dialog.doClose(Soltavik_TC_NewTCDialog.RET_OK);
    }//GEN-LAST:event_setBeaconMessageButtonActionPerformed

    // Variables declaration - do not modify
    private javax.swing.JTextField beaconTextField;
    /**
     * Disable buttons, one per subsystem and parameter set: three for ADCS and EPS, two for OBC,
     * one each for BEACON and COM.
     */
    private javax.swing.JButton disADCSHK1Button;
    private javax.swing.JButton disADCSHK2Button;
    private javax.swing.JButton disADCSHK3Button;
    private javax.swing.JButton disBEACONHK1Button;
    private javax.swing.JButton disCOMHK1Button;
    private javax.swing.JButton disEPSHK1Button;
    private javax.swing.JButton disEPSHK2Button;
    private javax.swing.JButton disEPSHK3Button;
    private javax.swing.JButton disOBCHK1Button;
    private javax.swing.JButton disOBCHK2Button;
    /**
     * Enable buttons, with the same per-subsystem counts as the disable buttons above.
     */
    private javax.swing.JButton enADCSHK1Button;
    private javax.swing.JButton enADCSHK2Button;
    private javax.swing.JButton enADCSHK3Button;
    private javax.swing.JButton enBEACONHK1Button;
    private javax.swing.JButton enCOMHK1Button;
    private javax.swing.JButton enEPSHK1Button;
    private javax.swing.JButton enEPSHK2Button;
    private javax.swing.JButton enEPSHK3Button;
    private javax.swing.JButton enOBCHK1Button;
    private javax.swing.JButton enOBCHK2Button;
    /**
     * Static caption labels; apart from the header titles, their text is fixed once in
     * initComponents.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel185;
    private javax.swing.JLabel jLabel186;
    private javax.swing.JLabel jLabel187;
    private javax.swing.JLabel jLabel188;
    private javax.swing.JLabel jLabel189;
    private javax.swing.JLabel jLabel192;
    private javax.swing.JLabel jLabel7;
    /**
     * Containers: the outer panel, the five subsystem boxes, the beacon strip and their header
     * strips.
     */
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel109;
    private javax.swing.JPanel jPanel110;
    private javax.swing.JPanel jPanel111;
    private javax.swing.JPanel jPanel112;
    private javax.swing.JPanel jPanel113;
    private javax.swing.JPanel jPanel116;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    /**
     * Shows the limit taken from MAX_MSG_LEN; written once by initialize.
     */
    private javax.swing.JLabel maxLabel;
    /**
     * Live trimmed length of the beacon field, rewritten by every document event.
     */
    private javax.swing.JLabel msgLengthLabel;
    /**
     * Report buttons for one-off housekeeping requests, again with the same per-subsystem counts
     * as the enable and disable buttons.
     */
    private javax.swing.JButton reportADCSHK1Button;
    private javax.swing.JButton reportADCSHK2Button;
    private javax.swing.JButton reportADCSHK3Button;
    private javax.swing.JButton reportBEACONHK1Button;
    private javax.swing.JButton reportCOMHK1Button;
    private javax.swing.JButton reportEPSHK1Button;
    private javax.swing.JButton reportEPSHK2Button;
    private javax.swing.JButton reportEPSHK3Button;
    /**
     * Sends the field's current text, whatever colour the field shows.
     */
    private javax.swing.JButton setBeaconMessageButton;
    private javax.swing.JButton reportOBCHK1Button;
    private javax.swing.JButton reportOBCHK2Button;
    // End of variables declaration//GEN-END:variables
}
