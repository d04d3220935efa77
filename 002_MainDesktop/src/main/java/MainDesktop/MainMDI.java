/*
 * Builds the maximized top-level window of the ground station client: a menu bar, then a vertical
 * split with a desktop pane for internal frames on top and a thin status bar below showing
 * connection state and the current time. Startup code is expected to call registerResourceManager
 * and then initialize, which sets the starting enabled state of the menus, creates the resource
 * manager, Masat-1 and ground station frames on the desktop and returns them as loadable
 * components. Menu handlers later make those frames visible, so they depend on initialize having
 * run first. Time and network-state updates may come from any thread and are queued onto the Swing
 * event thread before they touch labels, icons or menus. Closing the window and the Exit item both
 * hand shutdown to GNDClient.closeProgram.
 */
package MainDesktop;

import Application.GNDClient;
import Application.LoadableComponentInterface;
import Application.RegistrationControl;

import CurrentTimeDisplay.CurrentTimeDisplayInterface;

import CyviMex.IOResourceDisplayInterface;
import CyviMex.IOResourceManager;

import MainDesktop.GroundStation.GroundStationInternalFrame;
import MainDesktop.Satellites.Soltavik.Masat1InternalFrame;
import MainDesktop.Team.TeamNetworkStatusDisplayInterface;
import MainDesktop.Tools.ResourceManagerInternalFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import mhk.logging.PacketLogger;

/**
 * The MainMDI is the highest level GUI element in the application. It is
 * the MDI parent window that contains and controls all other available
 * apps.
 */
public class MainMDI extends javax.swing.JFrame implements LoadableComponentInterface, CurrentTimeDisplayInterface, TeamNetworkStatusDisplayInterface, IOResourceDisplayInterface {

	// IO Resource Manager
	private IOResourceManager resourceManager;

	// Icons
	private ImageIcon connectIcon = new ImageIcon (getClass().getResource("/DesignElements/Icons/connect.png"));
	/**
	 * Both icons are loaded once with the window, and setNetworkConnected swaps the status button
	 * between them; initComponents loads its own copy of the disconnect image for the starting
	 * state, so the two must stay the same resource.
	 */
	private ImageIcon disconnectIcon = new ImageIcon (getClass().getResource("/DesignElements/Icons/disconnect.png"));

	// ** GUI Components and other elements ***********************************

	// Components
	private ResourceManagerInternalFrame resourceManagerInternalFrame;
	/**
	 * These frame fields stay null until initialize runs, and the menu handlers below read them
	 * directly without checking.
	 */
	private Masat1InternalFrame masat1InternalFrame;
	private GroundStationInternalFrame groundstationInternalFrame;

	/** Creates new form MainMDI */
	public MainMDI () {
		// Builds every Swing component first, then maximizes in both directions; the 840 by 640
		// minimum set inside initComponents still limits the window when it is restored.
		initComponents();
		setExtendedState(JFrame.MAXIMIZED_BOTH);
	}

	/**
	 * Only stores the reference. It must be set before initialize, which passes this field to the
	 * resource manager and Masat-1 frames at creation time; set later, those frames keep whatever
	 * the field held then, which is null if it was never set.
	 */
	public void registerResourceManager (IOResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	/**
	 * Fixed text handed back to the loading sequence for this component; it reports completion
	 * rather than naming the class.
	 */
	public String getLoadingComponentsName () {
		return "Main Desktop created.";
	}

	/**
	 * Expects registerResourceManager to have been called first. Sets the starting enabled state
	 * of every menu, builds the three internal frames, adds each one to both the desktop pane and
	 * the returned list, and sets the window icon. Only the Masat-1 frame is made visible here;
	 * the other two stay hidden until their menu items are chosen.
	 */
	public List<LoadableComponentInterface> initialize () {
		// Instantiate data structure
		List<LoadableComponentInterface> list = new ArrayList<> ();

		// Update the dynamic parts of the GUI
		fileMenu.setEnabled(true);
		exitMenuItem.setEnabled(true);
		// The registration item is offered only while PacketLogger.EmailAddress is null, so once
		// an address is set the item is hidden rather than disabled.
		onlinePacketReportMenuItem.setVisible(PacketLogger.EmailAddress == null);
		// Ground Station, Team and Tools start disabled, so their items, including Tracking and
		// Resource Manager whose handlers show frames, cannot be chosen yet; at this point only
		// the File and Satellites menus are usable.
		groundStationMenu.setEnabled(false);
		infrastructureMenuItem.setEnabled(false);
		tleDatabaseMenuItem.setEnabled(false);
		trackingMenuItem.setEnabled(false);
		satellitesMenu.setEnabled(true);
		masat1MenuItem.setEnabled(true);
		teamMenu.setEnabled(false);
		teamServerMenu.setEnabled(false);
		connectionMenuItem.setEnabled(false);
		setNormalModeMenuItem.setEnabled(false);
		setMaintenanceModeMenuItem.setEnabled(false);
		serverPropertiesMenuItem.setEnabled(false);
		userInformationMenuItem.setEnabled(false);
		chatMenuItem.setEnabled(false);
		toolsMenu.setEnabled(false);
		logMessagesMenuItem.setEnabled(false);
		optionsMenuItem.setEnabled(false);
		resourceManagerMenuItem.setEnabled(false);

		// Instantiate components
		resourceManagerInternalFrame = new ResourceManagerInternalFrame();
		// The frame receives the manager right after construction and before it is placed on the
		// desktop.
		resourceManagerInternalFrame.registerResourceManager(resourceManager);
		DesktopPane.add(resourceManagerInternalFrame);
		list.add(resourceManagerInternalFrame);
		masat1InternalFrame = new Masat1InternalFrame();
		masat1InternalFrame.registerResourceManager(resourceManager);
		// The Masat-1 frame is the only one given a reference back to this window, which gives it
		// access to public methods such as addInternalFrame.
		masat1InternalFrame.registerMainMDI(this);
		DesktopPane.add(masat1InternalFrame);
		list.add(masat1InternalFrame);
		// Shown at once, so the Masat-1 view is open on startup while the other frames wait for
		// their menu items.
		masat1InternalFrame.setVisible(true);
		// The ground station frame receives neither the resource manager nor this window; it is
		// only added to the desktop and to the list.
		groundstationInternalFrame = new GroundStationInternalFrame();
		DesktopPane.add(groundstationInternalFrame);
		list.add(groundstationInternalFrame);

		// Set the main icon
		setIconImage(java.awt.Toolkit.getDefaultToolkit().getImage(getClass().getResource("/DesignElements/Icons/Soltavik.png")));

		// Return component list
		return list;
	}

	/**
	 * Empty body, so asking this window to shut down changes nothing; ending the program goes
	 * through GNDClient.closeProgram in the handlers below.
	 */
	public void shutdown () {}

	/**
	 * Gives code holding a reference to this window, such as the Masat-1 frame registered in
	 * initialize, a way to place further components on the desktop pane alongside the three frames
	 * created there.
	 */
	public void addInternalFrame (java.awt.Component comp) {
		DesktopPane.add(comp);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created before any is configured, so the setup and layout code that
        // follows can refer to all of them freely.
        SplitPane = new javax.swing.JSplitPane();
        bottomPanel = new javax.swing.JPanel();
        networkStateIcon = new javax.swing.JButton();
        networkStateText = new javax.swing.JLabel();
        currentTimeText = new javax.swing.JLabel();
        DesktopPane = new javax.swing.JDesktopPane();
        menuBar = new javax.swing.JMenuBar();
        fileMenu = new javax.swing.JMenu();
        onlinePacketReportMenuItem = new javax.swing.JMenuItem();
        exitMenuItem = new javax.swing.JMenuItem();
        groundStationMenu = new javax.swing.JMenu();
        infrastructureMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        tleDatabaseMenuItem = new javax.swing.JMenuItem();
        trackingMenuItem = new javax.swing.JMenuItem();
        satellitesMenu = new javax.swing.JMenu();
        masat1MenuItem = new javax.swing.JMenuItem();
        teamMenu = new javax.swing.JMenu();
        teamServerMenu = new javax.swing.JMenu();
        connectionMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        setNormalModeMenuItem = new javax.swing.JMenuItem();
        setMaintenanceModeMenuItem = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        serverPropertiesMenuItem = new javax.swing.JMenuItem();
        userInformationMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        chatMenuItem = new javax.swing.JMenuItem();
        toolsMenu = new javax.swing.JMenu();
        logMessagesMenuItem = new javax.swing.JMenuItem();
        optionsMenuItem = new javax.swing.JMenuItem();
        resourceManagerMenuItem = new javax.swing.JMenuItem();

        // On close, the windowClosing listener below runs first and calls GNDClient.closeProgram,
        // which ends the process, so the default exit is not reached.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setLocationByPlatform(true);
        setMinimumSize(new java.awt.Dimension(840, 640));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // A one-pixel divider with resize weight 1.0 gives all extra height to the top side, so
        // the status bar keeps its 24-pixel height while the desktop grows with the window.
        SplitPane.setDividerSize(1);
        SplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        SplitPane.setResizeWeight(1.0);
        SplitPane.setDoubleBuffered(true);
        SplitPane.setMinimumSize(new java.awt.Dimension(800, 579));
        SplitPane.setPreferredSize(new java.awt.Dimension(800, 579));

        // The bottom panel is the status bar; a maximum of 32767 wide by 24 high lets it stretch
        // sideways but never taller.
        bottomPanel.setBackground(new java.awt.Color(102, 102, 102));
        bottomPanel.setMaximumSize(new java.awt.Dimension(32767, 24));
        bottomPanel.setMinimumSize(new java.awt.Dimension(800, 24));
        bottomPanel.setPreferredSize(new java.awt.Dimension(800, 24));

        // Starts with the disconnect image to match the Offline text below; setNetworkConnected
        // replaces the icon later.
        networkStateIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/disconnect.png"))); // NOI18N
        // The button serves only to display an icon: border, fill, focus painting and focusability
        // are all turned off, and no action listener is attached to it.
        networkStateIcon.setBorderPainted(false);
        networkStateIcon.setContentAreaFilled(false);
        networkStateIcon.setDefaultCapable(false);
        networkStateIcon.setDoubleBuffered(true);
        networkStateIcon.setFocusPainted(false);
        networkStateIcon.setFocusable(false);
        networkStateIcon.setMaximumSize(new java.awt.Dimension(20, 20));
        networkStateIcon.setMinimumSize(new java.awt.Dimension(20, 20));
        networkStateIcon.setPreferredSize(new java.awt.Dimension(20, 20));
        networkStateIcon.setVerifyInputWhenFocusTarget(false);

        networkStateText.setForeground(new java.awt.Color(204, 204, 204));
        // Offline is the starting state until setNetworkConnected reports a connection.
        networkStateText.setText("Offline");

        currentTimeText.setForeground(new java.awt.Color(204, 204, 204));
        currentTimeText.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // Overwritten by each setCurrentTime call; right-aligned so the time sits against the
        // right edge of its fixed slot.
        currentTimeText.setText("2010-09-25 24:35:88 CEST");

        javax.swing.GroupLayout bottomPanelLayout = new javax.swing.GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        // Left to right: the icon at its preferred width, a standard unrelated gap, the connection
        // text taking all leftover width (preferred 564, no upper bound), an 18-pixel gap, the
        // time label fixed at 176 pixels, then the container margin. Because every other piece is
        // fixed, only the connection text widens or narrows as the window is resized.
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addComponent(networkStateIcon, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(networkStateText, javax.swing.GroupLayout.DEFAULT_SIZE, 564, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(currentTimeText, javax.swing.GroupLayout.PREFERRED_SIZE, 176, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The icon fills the 24-pixel height; the two labels share a baseline, with the time label
        // held at 23 pixels.
        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(networkStateIcon, javax.swing.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
            .addGroup(bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(networkStateText, javax.swing.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE)
                .addComponent(currentTimeText, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        // The status bar goes in the bottom half of the vertical split.
        SplitPane.setBottomComponent(bottomPanel);

        DesktopPane.setBackground(new java.awt.Color(230, 230, 230));
        DesktopPane.setDoubleBuffered(true);
        // Internal frames are dragged as an outline and repainted only where they are dropped.
        DesktopPane.setDragMode(javax.swing.JDesktopPane.OUTLINE_DRAG_MODE);
        DesktopPane.setMinimumSize(new java.awt.Dimension(300, 35000));
        // In a vertical split the left component is the top one, so the desktop sits above the
        // status bar.
        SplitPane.setLeftComponent(DesktopPane);

        fileMenu.setMnemonic('f');
        fileMenu.setText("File");

        onlinePacketReportMenuItem.setText("Register for online packet report...");
        // Each generated listener only forwards the event to the matching handler method further
        // down.
        onlinePacketReportMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onlinePacketReportMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(onlinePacketReportMenuItem);

        // Exit closes the whole program through its handler rather than just hiding this window.
        exitMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/delete.png"))); // NOI18N
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        groundStationMenu.setMnemonic('e');
        groundStationMenu.setText("Ground Station");

        infrastructureMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/sitemap-application-blue.png"))); // NOI18N
        infrastructureMenuItem.setMnemonic('t');
        infrastructureMenuItem.setText("Infrastructure");
        groundStationMenu.add(infrastructureMenuItem);
        groundStationMenu.add(jSeparator1);

        tleDatabaseMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/database.png"))); // NOI18N
        tleDatabaseMenuItem.setMnemonic('y');
        tleDatabaseMenuItem.setText("TLE Database");
        groundStationMenu.add(tleDatabaseMenuItem);

        trackingMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/radar.png"))); // NOI18N
        trackingMenuItem.setMnemonic('p');
        trackingMenuItem.setText("Tracking");
        // Tracking is the only Ground Station item with a handler, and it opens the ground station
        // frame created in initialize.
        trackingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                trackingMenuItemActionPerformed(evt);
            }
        });
        groundStationMenu.add(trackingMenuItem);

        menuBar.add(groundStationMenu);

        satellitesMenu.setMnemonic('h');
        satellitesMenu.setText("Satellites");

        masat1MenuItem.setMnemonic('c');
        masat1MenuItem.setText("Masat-1");
        // Choosing Masat-1 shows the frame that initialize already made visible, so it can bring
        // that view back.
        masat1MenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                masat1MenuItemActionPerformed(evt);
            }
        });
        satellitesMenu.add(masat1MenuItem);

        menuBar.add(satellitesMenu);

        teamMenu.setText("Team");

        teamServerMenu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/server.png"))); // NOI18N
        teamServerMenu.setText("Team Server");

        connectionMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/server-network.png"))); // NOI18N
        connectionMenuItem.setText("Connection");
        teamServerMenu.add(connectionMenuItem);
        teamServerMenu.add(jSeparator3);

        setNormalModeMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/traffic-light-green.png"))); // NOI18N
        setNormalModeMenuItem.setText("Set Normal Mode");
        teamServerMenu.add(setNormalModeMenuItem);

        setMaintenanceModeMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/traffic-light-yellow.png"))); // NOI18N
        setMaintenanceModeMenuItem.setText("Set Maintenance Mode");
        teamServerMenu.add(setMaintenanceModeMenuItem);
        teamServerMenu.add(jSeparator4);

        serverPropertiesMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/server-property.png"))); // NOI18N
        serverPropertiesMenuItem.setText("Server Properties");
        teamServerMenu.add(serverPropertiesMenuItem);

        teamMenu.add(teamServerMenu);

        userInformationMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/user.png"))); // NOI18N
        userInformationMenuItem.setText("User Information");
        teamMenu.add(userInformationMenuItem);
        teamMenu.add(jSeparator2);

        chatMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/user_comment.png"))); // NOI18N
        chatMenuItem.setText("Chat");
        teamMenu.add(chatMenuItem);

        menuBar.add(teamMenu);

        toolsMenu.setText("Tools");

        logMessagesMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/book.png"))); // NOI18N
        logMessagesMenuItem.setText("Log Messages");
        toolsMenu.add(logMessagesMenuItem);

        optionsMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/wrench.png"))); // NOI18N
        optionsMenuItem.setText("Options");
        toolsMenu.add(optionsMenuItem);

        resourceManagerMenuItem.setIcon(new javax.swing.ImageIcon(getClass().getResource("/DesignElements/Icons/computer.png"))); // NOI18N
        resourceManagerMenuItem.setText("Resource Manager");
        // Its handler shows the resource manager frame, but the Tools menu holding it stays
        // disabled after initialize.
        resourceManagerMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resourceManagerMenuItemActionPerformed(evt);
            }
        });
        toolsMenu.add(resourceManagerMenuItem);

        menuBar.add(toolsMenu);

        // The menu bar is attached before the content layout, so pack below measures the window
        // with it in place.
        setJMenuBar(menuBar);

        // The split pane is the only child of the content pane and fills it in both directions.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(SplitPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(SplitPane, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the frame to its contents' preferred sizes; the constructor then maximizes it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * The Exit item and formWindowClosing use the same GNDClient.closeProgram call, so any step
	 * added to that call covers both ways of leaving the program.
	 */
	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed

		// Application will be closed here
		GNDClient.closeProgram();

	}//GEN-LAST:event_exitMenuItemActionPerformed

	/**
	 * Relies on initialize having created the frame, since the field is null before then; this
	 * menu item sits in the Tools menu, which initialize leaves disabled.
	 */
	private void resourceManagerMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resourceManagerMenuItemActionPerformed

		resourceManagerInternalFrame.setVisible(true);

	}//GEN-LAST:event_resourceManagerMenuItemActionPerformed

	/**
	 * Makes the Masat-1 frame from initialize visible; calling it while the frame is already
	 * showing leaves its visibility unchanged.
	 */
	private void masat1MenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_masat1MenuItemActionPerformed

		masat1InternalFrame.setVisible(true);

	}//GEN-LAST:event_masat1MenuItemActionPerformed

	/**
	 * Reached through the window listener added in initComponents when the user closes the main
	 * window.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing

		// Application will be closed here
		GNDClient.closeProgram();

	}//GEN-LAST:event_formWindowClosing

	/**
	 * Builds a new RegistrationControl on every click and calls checkRegistration with true; the
	 * item is visible only if PacketLogger.EmailAddress was null when initialize ran.
	 */
	private void onlinePacketReportMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onlinePacketReportMenuItemActionPerformed

		(new RegistrationControl()).checkRegistration(true);

	}//GEN-LAST:event_onlinePacketReportMenuItemActionPerformed

	/**
	 * Opens the ground station frame, which initialize creates hidden; the Tracking item that
	 * calls this starts out disabled.
	 */
	private void trackingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_trackingMenuItemActionPerformed

		groundstationInternalFrame.setVisible(true);

	}//GEN-LAST:event_trackingMenuItemActionPerformed

	/**
	 * May be called from any thread: the text is captured in a final parameter and applied later
	 * on the Swing event thread through invokeLater, so the method returns before the label
	 * changes and updates appear in the order they were queued.
	 */
	public void setCurrentTime (final String time) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run () {
				currentTimeText.setText(time);
			}
		});
	}

	/**
	 * Menu state, label text and icon change together inside one queued task, so they never
	 * disagree on screen. When connected the label shows serverName with the connect icon;
	 * otherwise it goes back to Offline and the disconnect icon, the same pair initComponents
	 * starts with.
	 */
	public void setNetworkConnected (final boolean isConnected, final String serverName) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run () {
				updateMenus(isConnected);
				if (isConnected) {
					networkStateText.setText(serverName);
					networkStateIcon.setIcon(connectIcon);
				} else {
					networkStateText.setText("Offline");
					networkStateIcon.setIcon(disconnectIcon);
				}
			}
		});
	}

	/**
	 * Runs on the event thread from setNetworkConnected and sets the Ground Station and Team menus
	 * and all their items to disabled, the same values initialize gives them; File, Satellites and
	 * Tools are left as they are.
	 */
	private void updateMenus (boolean isConnected) {

		groundStationMenu.setEnabled(false);
		infrastructureMenuItem.setEnabled(false);
		tleDatabaseMenuItem.setEnabled(false);
		trackingMenuItem.setEnabled(false);
		teamMenu.setEnabled(false);
		teamServerMenu.setEnabled(false);
		connectionMenuItem.setEnabled(false);
		setNormalModeMenuItem.setEnabled(false);
		setMaintenanceModeMenuItem.setEnabled(false);
		serverPropertiesMenuItem.setEnabled(false);
		userInformationMenuItem.setEnabled(false);
		chatMenuItem.setEnabled(false);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JDesktopPane DesktopPane;
	/**
	 * Holds the desktop pane above the status bar; its divider settings keep the bar at a fixed
	 * height.
	 */
	private javax.swing.JSplitPane SplitPane;
	private javax.swing.JPanel bottomPanel;
	private javax.swing.JMenuItem chatMenuItem;
	private javax.swing.JMenuItem connectionMenuItem;
	/**
	 * Written only on the event thread, by setCurrentTime.
	 */
	private javax.swing.JLabel currentTimeText;
	private javax.swing.JMenuItem exitMenuItem;
	private javax.swing.JMenu fileMenu;
	private javax.swing.JMenu groundStationMenu;
	private javax.swing.JMenuItem infrastructureMenuItem;
	private javax.swing.JPopupMenu.Separator jSeparator1;
	private javax.swing.JPopupMenu.Separator jSeparator2;
	private javax.swing.JPopupMenu.Separator jSeparator3;
	private javax.swing.JPopupMenu.Separator jSeparator4;
	private javax.swing.JMenuItem logMessagesMenuItem;
	private javax.swing.JMenuItem masat1MenuItem;
	private javax.swing.JMenuBar menuBar;
	/**
	 * Status-bar icon holder whose image setNetworkConnected switches between connectIcon and
	 * disconnectIcon.
	 */
	private javax.swing.JButton networkStateIcon;
	/**
	 * Shows either Offline or the server name passed to setNetworkConnected.
	 */
	private javax.swing.JLabel networkStateText;
	private javax.swing.JMenuItem onlinePacketReportMenuItem;
	private javax.swing.JMenuItem optionsMenuItem;
	private javax.swing.JMenuItem resourceManagerMenuItem;
	private javax.swing.JMenu satellitesMenu;
	private javax.swing.JMenuItem serverPropertiesMenuItem;
	private javax.swing.JMenuItem setMaintenanceModeMenuItem;
	private javax.swing.JMenuItem setNormalModeMenuItem;
	private javax.swing.JMenu teamMenu;
	private javax.swing.JMenu teamServerMenu;
	private javax.swing.JMenuItem tleDatabaseMenuItem;
	private javax.swing.JMenu toolsMenu;
	private javax.swing.JMenuItem trackingMenuItem;
	private javax.swing.JMenuItem userInformationMenuItem;
	// End of variables declaration//GEN-END:variables

}
