/*
 * Shows what the resource manager found as a tree, built in initialize, so registerResourceManager
 * must be called first. The root carries the manager itself, and below it come four list nodes:
 * audio inputs, audio outputs, ethernet and serial ports, in that order. Each resource is a child
 * of its list, and audio resources get one more level with their sample rates. All rows end up
 * expanded.
 */
package MainDesktop.Tools;

import Application.LoadableComponentInterface;

import CyviMex.IOResourceManager;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import mhk.systemresources.AudioResource;
import mhk.systemresources.Resource;

/**
 * Shows the local resources the resource manager found: its four lists, each with its resources
 * (audio devices with their sample rates).
 */
public class ResourceManagerInternalFrame extends javax.swing.JInternalFrame implements LoadableComponentInterface {

    /**
     * Read only in initialize, so it must be registered before that call.
     */
    private IOResourceManager resourceManager;
    /**
     * Starts with an empty root; initialize replaces the whole model.
     */
    private final JTree tree = new JTree(new DefaultMutableTreeNode());

    public ResourceManagerInternalFrame() {
        setTitle("Resource Manager");
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().add(new JScrollPane(tree));
        setSize(400, 300);
    }

    public void registerResourceManager(IOResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    @Override
    public String getLoadingComponentsName() {
        return "Resource Manager Panel created.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // The root node's label is the manager's toString.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(resourceManager);
        // None of the four getters may return null, because List.of rejects null elements.
        for (List<? extends Resource> resources : List.of(resourceManager.getAudioInputList(), resourceManager.getAudioOutputList(), resourceManager.getEthernetList(), resourceManager.getSerialPortList())) {
            // The list node is labelled with the list's own toString, which lists its elements.
            DefaultMutableTreeNode listNode = new DefaultMutableTreeNode(resources.toString());
            for (Resource resource : resources) {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(resource);
                if (resource instanceof AudioResource) {
                    for (Float rate : ((AudioResource) resource).getSampleRateList()) {
                        // Float concatenation gives labels such as "48000.0 Hz".
                        node.add(new DefaultMutableTreeNode(rate + " Hz"));
                    }
                }
                listNode.add(node);
            }
            root.add(listNode);
        }
        tree.setModel(new javax.swing.tree.DefaultTreeModel(root));
        // getRowCount is read on every pass, so rows revealed by expanding a node are expanded as
        // well, down to the sample rates.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
        // No child components to load.
        return null;
    }

    @Override
    public void shutdown() {
    }
}
