/*
 * Drives the telecommand panel through its buttons as a user would. New opens the dialog, Set new
 * message queues a BEACON command, and Send hands it to a recording controller. Edit then reopens
 * the dialog with the queued text and sends the new message in its place. Swing work runs on the
 * event thread, and the modal dialogs are found by polling the open windows.
 */
package MainDesktop.Satellites;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import MainDesktop.Satellites.TC.Soltavik_TC_NewTCDialog;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import mhk.systemresources.AudioInputResource;
import mhk.systemresources.AudioOutputResource;
import mhk.systemresources.Resource;

import org.junit.jupiter.api.Test;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;
import soltavik.telemetry.packet.datafield.BEACON.Soltavik_PacketDF_BEACON_PerFunc;
import soltavik.telemetry.packet.header.Soltavik_ApplicationProcessID;
import soltavik.telemetry.packet.header.Soltavik_ServiceSubType;

/**
 * New > Reporting panel > a command, then Send, as the user does it. Needs a display (xvfb-run).
 */
class SatelliteTCPanelTest {

    /**
     * Controller stub whose only working method is addTxPacket, which collects packets in arrival
     * order so Send's output can be compared; all other methods do nothing.
     */
    private static class RecordingController implements SatelliteControllerInterface {
        /**
         * Cleared between the two Send clicks so each check sees only its own packets.
         */
        final List<Soltavik_GeneralTCTMPacket> sent = new ArrayList<Soltavik_GeneralTCTMPacket>();

        public void registerSatellitePacketViewInterface(SatellitePacketDisplayInterface display) {
        }

        public void openSerial(FlowRoleEnum role, Resource port, int baudrate, int databits, int parity, int stopBits) {
        }

        public void closeSerial() {
        }

        public void openEthernet(FlowRoleEnum role) {
        }

        public void closeEthernet() {
        }

        public void openAudio(FlowRoleEnum role, AudioInputResource aci, AudioOutputResource aco, float inputSampleRate, float outputSampleRate, ModulationTypeEnum ModulationType) {
        }

        public void closeAudio() {
        }

        public void addTxPacket(Soltavik_GeneralTCTMPacket packet) {
            sent.add(packet);
        }
    }

    /**
     * Checks every open window up to 200 times, 50 ms apart, about 10 s in all, for a showing
     * new-command dialog; returns null on timeout, which the callers turn into a failed assertion.
     */
    private static Soltavik_TC_NewTCDialog showingDialog() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Soltavik_TC_NewTCDialog && w.isShowing()) {
                    return (Soltavik_TC_NewTCDialog) w;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    void beaconMessageCommandGoesThroughTheDialogQueueAndSendAndIsEdited() throws Exception {
        SatelliteTCPanel panel = new SatelliteTCPanel();
        RecordingController controller = new RecordingController();
        // Initialization and controller registration finish on the Swing thread before any button
        // is looked up.
        SwingUtilities.invokeAndWait(() -> {
            panel.initialize();
            panel.registerSatelliteController(controller);
        });

        // the modal dialog blocks the button's handler, so it is clicked later on the Swing thread
        SwingUtilities.invokeLater(() -> SwingFinder.button(panel, "New").doClick());
        Soltavik_TC_NewTCDialog dialog = showingDialog();
        assertNotNull(dialog, "New opens the dialog");
        // The dialog is already showing, so this click can run inside invokeAndWait; it builds the
        // packet array read below, with the dialog's default message checked later as Hello
        // Masat!.
        SwingUtilities.invokeAndWait(() -> SwingFinder.button(dialog, "Set new message").doClick());

        // Read before Send so it can be compared with what the controller receives.
        Soltavik_GeneralTCTMPacket[] built = dialog.getPacketArray();
        SwingUtilities.invokeAndWait(() -> {
            JTable table = SwingFinder.find(panel, JTable.class, null);
            assertEquals(1, table.getRowCount(), "the command is queued");
            assertEquals("BEACON", table.getValueAt(0, 0));
            // The queued row is selected before Send is clicked.
            table.setRowSelectionInterval(0, 0);
            SwingFinder.button(panel, "Send").doClick();
        });

        // assertArrayEquals compares element by element with equals, so count, order and content
        // of the sent packets must match the dialog's.
        assertArrayEquals(built, controller.sent.toArray());
        assertEquals(Soltavik_ApplicationProcessID.BEACON, built[0].getHeader().getApid());
        assertEquals(Soltavik_ServiceSubType.PERFORM_FUNCTION, built[0].getHeader().getServiceSubType());
        // trim drops any padding around the stored message before the comparison.
        assertEquals("Hello Masat!", ((Soltavik_PacketDF_BEACON_PerFunc) built[0].getDatafield()).getBeaconMessage().trim());

        // Edit shows the queued message in the panel and replaces the command with the new one
        SwingUtilities.invokeLater(() -> SwingFinder.button(panel, "Edit").doClick());
        Soltavik_TC_NewTCDialog editDialog = showingDialog();
        assertNotNull(editDialog, "Edit opens the dialog");
        SwingUtilities.invokeAndWait(() -> {
            JTextField message = SwingFinder.find(editDialog, JTextField.class, null);
            // The edit dialog must open with the queued command's message already in its text
            // field.
            assertEquals("Hello Masat!", message.getText());
            message.setText("Edited");
            SwingFinder.button(editDialog, "Set new message").doClick();
        });
        controller.sent.clear();
        SwingUtilities.invokeAndWait(() -> SwingFinder.button(panel, "Send").doClick());
        // The second Send must deliver exactly the edit dialog's packets, carrying the edited
        // text.
        assertArrayEquals(editDialog.getPacketArray(), controller.sent.toArray());
        assertEquals("Edited", ((Soltavik_PacketDF_BEACON_PerFunc) controller.sent.get(0).getDatafield()).getBeaconMessage().trim());
    }
}
