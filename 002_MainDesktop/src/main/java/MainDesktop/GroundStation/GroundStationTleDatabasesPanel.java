/*
 * Shows a list of TLE database names in a read-only scrolling list. setDatabases copies the names
 * into a new list model on the caller's thread and puts that model into the list on the Swing
 * thread, which replaces whatever was shown before.
 */
package MainDesktop.GroundStation;

import Application.LoadableComponentInterface;

import java.awt.Font;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

/**
 * Tab listing the TLE databases in use.
 */
public class GroundStationTleDatabasesPanel extends JPanel implements LoadableComponentInterface {

    /**
     * Builds the widgets at once, so setDatabases can be called as soon as the panel exists.
     */
    public GroundStationTleDatabasesPanel() {
        initComponents();
    }

    @Override
    public String getLoadingComponentsName() {
        // Returned as the text reported when this component is loaded.
        return "TLE Databases Panel initialized.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // No child components to load; each call returns a new empty list.
        return new LinkedList<>();
    }

    @Override
    public void shutdown() {
    }

    /**
     * @param databases names of the databases
     */
    public void setDatabases(List<String> databases) {
        // A new model is built on each call instead of changing the shown one. That way the list
        // in view is only touched on the Swing thread.
        final DefaultListModel<String> model = new DefaultListModel<>();
        // Names keep their order, duplicates show as separate entries, and an empty list clears
        // the display.
        for (String database : databases) {
            model.addElement(database);
        }
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Swapping the whole model replaces every earlier entry in one step.
                databaseList.setModel(model);
            }
        });
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        headBgPanel = new JPanel();
        headerText = new JLabel();
        jScrollPane1 = new JScrollPane();
        databaseList = new JList<>();

        // Minimum, preferred and maximum are all 780 by 300, so the tab keeps the same fixed size
        // as the other ground station tabs.
        setBackground(new java.awt.Color(225, 225, 225));
        setMaximumSize(new java.awt.Dimension(780, 300));
        setMinimumSize(new java.awt.Dimension(780, 300));
        setPreferredSize(new java.awt.Dimension(780, 300));

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        headBgPanel.setBackground(new java.awt.Color(40, 55, 82));
        headBgPanel.setBorder(BorderFactory.createEtchedBorder());

        headerText.setFont(new Font("Tahoma", 1, 11));
        headerText.setForeground(new java.awt.Color(255, 255, 255));
        headerText.setText("TLE Databases");

        GroupLayout headBgPanelLayout = new GroupLayout(headBgPanel);
        headBgPanel.setLayout(headBgPanelLayout);
        headBgPanelLayout.setHorizontalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(headBgPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerText)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        headBgPanelLayout.setVerticalGroup(
                headBgPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headerText, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
        );

        // The list sits inside a scroll pane, so long lists of databases scroll instead of growing
        // the panel.
        jScrollPane1.setViewportView(databaseList);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(headBgPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The header keeps its preferred height, and the scroll pane takes all the remaining
        // height.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(headBgPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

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
    private JLabel headerText;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Starts empty; its model is replaced by each setDatabases call.
     */
    private JList<String> databaseList;
    private JPanel headBgPanel;
}
