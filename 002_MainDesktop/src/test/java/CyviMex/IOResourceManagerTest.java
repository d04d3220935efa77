/*
 * Checks that the resource manager and its frame both show a single pseudo-terminal as a serial
 * port. The terminal is made by socat and given to the manager through the RXTX port property. The
 * test requires the manager to list exactly that one port, and the frame's tree to show it under
 * the serial node. The socat process owns both terminal ends and is destroyed in the finally block
 * whatever the outcome.
 */
package CyviMex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import MainDesktop.Tools.ResourceManagerInternalFrame;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

/**
 * The resource manager finds the serial ports gnu.io knows, and its frame lists them.
 */
class IOResourceManagerTest {

    @Test
    void serialPortOfAPtyIsListedAndShown() throws Exception {
        Path dir = Files.createTempDirectory("pty");
        // socat links a connected pair of pseudo-terminals as a and b in the temporary directory;
        // only end a is used here, and b only signals that both exist.
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir.resolve("a"), "pty,raw,echo=0,link=" + dir.resolve("b")).start();
        try {
            // Waits up to 50 × 100 ms = 5 s, since socat creates the links after start returns.
            for (int i = 0; i < 50 && !Files.exists(dir.resolve("b")); i++) {
                Thread.sleep(100);
            }
            // toRealPath follows the link to the device path, which is the string the port list is
            // expected to report.
            String pty = dir.resolve("a").toRealPath().toString();
            System.setProperty("gnu.io.rxtx.SerialPorts", pty);

            IOResourceManager manager = new IOResourceManager();
            manager.initialize();
            assertEquals(1, manager.getSerialPortList().size());
            assertEquals(pty, manager.getSerialPortList().get(0).toString());

            ResourceManagerInternalFrame frame = new ResourceManagerInternalFrame();
            frame.registerResourceManager(manager);
            frame.initialize();
            // The frame's content pane holds a scroll pane whose view is the tree; child 2 of its
            // root is expected to be network interfaces and child 3 the serial ports.
            TreeNode root = (TreeNode) ((JTree) ((javax.swing.JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView()).getModel().getRoot();
            TreeNode serialNode = root.getChildAt(3);
            assertEquals("Serial (COM) Ports", serialNode.toString());
            assertEquals(pty, serialNode.getChildAt(0).toString());
            assertTrue(root.getChildAt(2).getChildCount() > 0, "network interfaces");
        } finally {
            socat.destroy();
        }
    }
}
