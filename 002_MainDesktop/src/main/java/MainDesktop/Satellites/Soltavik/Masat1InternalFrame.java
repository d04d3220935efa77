/*
 * Builds the Masat-1 window around one controller it creates in initialize, so
 * registerResourceManager and registerMainMDI must be called before initialize. Initialize wires
 * the packet flow, telecommand and file panels, and the controller's shared telemetry panel, as
 * tabs and as packet views of the controller. It also opens a packet playback frame and a
 * waterfall frame in the main MDI. The created components go back to the caller in one list, which
 * lets them be loaded and later shut down with this frame.
 */
package MainDesktop.Satellites.Soltavik;

import Application.LoadableComponentInterface;

import CyviMex.IOResourceManager;

import MainDesktop.FrequencyWaterfall.WaterfallInternalFrame;
import MainDesktop.MainMDI;
import MainDesktop.Satellites.PacketPlaybackInternalFrame;
import MainDesktop.Satellites.SatelliteFilePanel;
import MainDesktop.Satellites.SatellitePacketDisplayInterface;
import MainDesktop.Satellites.SatelliteTCPanel;
import MainDesktop.Satellites.SatelliteTCTMFlowPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * The Masat-1 window: the controller with its packet flow, telemetry, telecommand and file
 * download tabs, and the packet playback and waterfall frames, all joined to the controller.
 */
public class Masat1InternalFrame extends javax.swing.JInternalFrame implements LoadableComponentInterface {

    /**
     * Used both as the window title and as the satellite name given to the playback frame.
     */
    private static final String SATELLITE_NAME = "Masat-1";

    /**
     * Only read in initialize, where it is handed to the flow panel, so it has to be set before
     * that call.
     */
    private IOResourceManager resourceManager;
    /**
     * Used in initialize to register the displays and to add the two extra frames, so it must be
     * non-null by then.
     */
    private MainMDI mainMDI;
    private final JTabbedPane tabbedPane = new JTabbedPane();

    public Masat1InternalFrame() {
        setTitle(SATELLITE_NAME);
        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        // Closing only hides the frame, so its tabs and the wiring made in initialize stay in
        // place for when it is shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        getContentPane().add(tabbedPane);
        setBounds(0, 0, 1070, 570);
    }

    public void registerResourceManager(IOResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void registerMainMDI(MainMDI mainMDI) {
        this.mainMDI = mainMDI;
    }

    @Override
    public String getLoadingComponentsName() {
        return "Masat-1 Internal Frame created.";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // Each call builds a fresh controller and adds four more tabs, so initialize is meant to
        // run once per frame.
        Masat1Controller controller = new Masat1Controller();
        SatelliteTCTMFlowPanel flowPanel = new SatelliteTCTMFlowPanel();
        flowPanel.registerResourceManager(resourceManager);
        flowPanel.registerSatelliteController(controller);
        SatelliteTCPanel tcPanel = new SatelliteTCPanel();
        tcPanel.registerSatelliteController(controller);
        SatelliteFilePanel filePanel = new SatelliteFilePanel();
        // The file panel is tied to the telecommand panel, not directly to the controller.
        filePanel.registerSatelliteTCPanel(tcPanel);

        tabbedPane.addTab("Packets", flowPanel);
        // The telemetry tab is a static field reached through the controller class, so it is not
        // created here.
        tabbedPane.addTab("Telemetry", Masat1Controller.TMDataContainer);
        tabbedPane.addTab("Telecommands", tcPanel);
        tabbedPane.addTab("File Download", filePanel);
        // The same three displays get the main MDI and are registered as packet views of the
        // controller; the telecommand panel is not among them.
        for (SatellitePacketDisplayInterface display : new SatellitePacketDisplayInterface[]{flowPanel, Masat1Controller.TMDataContainer, filePanel}) {
            display.registerMainMDI(mainMDI);
            controller.registerSatellitePacketViewInterface(display);
        }

        PacketPlaybackInternalFrame playback = new PacketPlaybackInternalFrame();
        playback.registerSatelliteDecoderInterface(controller);
        playback.registerSatelliteTCTMFlowPanel(flowPanel);
        playback.setSatelliteName(SATELLITE_NAME);
        // Playback and flow panel hold references to each other, so both registrations are needed.
        flowPanel.registerPacketPlaybackInternalFrame(playback);
        WaterfallInternalFrame waterfall = new WaterfallInternalFrame();
        controller.registerAudioObserver(waterfall);
        // The waterfall's span is taken from the controller's low and high frequencies.
        waterfall.setFrequency(controller.getLowFrequency(), controller.getHighFrequency());
        mainMDI.addInternalFrame(playback);
        mainMDI.addInternalFrame(waterfall);
        playback.setVisible(true);
        waterfall.setVisible(true);

        // Holds the six components created here for the loader to initialize and shut down.
        List<LoadableComponentInterface> list = new ArrayList<>();
        list.add(controller);
        list.add(flowPanel);
        list.add(tcPanel);
        list.add(filePanel);
        list.add(playback);
        list.add(waterfall);
        return list;
    }

    @Override
    public void shutdown() {
    }
}
