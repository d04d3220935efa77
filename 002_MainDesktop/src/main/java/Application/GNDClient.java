/*
 * Entry point of the client: it picks the Swing look and feel, builds the clock, the resource
 * manager and the main window, and wires them together. It then checks registration and hands all
 * three components to the loader. The order in which they are added to appComponents is the order
 * the loader receives them and the order unloadComponents shuts them down. Static fields keep the
 * loader and the list so that closeProgram can reach them later.
 */
package Application;

import CurrentTimeDisplay.CurrentTime;

import CyviMex.IOResourceManager;

import MainDesktop.MainMDI;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class GNDClient {
    
    public final static boolean PRIVATE_RELEASE = false;
    public final static String PROGRAM_NAME = "Ground Station Client";
    public final static String PROGRAM_VERSION = "2012. 02. 08.";
    
    private static List<LoadableComponentInterface> appComponents;
    private static ApplicationLoader appLoader;
    private static CurrentTime currentTimeModul;
    private static IOResourceManager ioResourceManager;
    private static MainMDI mainMDI;
    
    public static void main(String[] args) {
        setLookAndFeel();
        
        appLoader = new ApplicationLoader();
        appComponents = new ArrayList<>();
        
        currentTimeModul = new CurrentTime();
        appComponents.add(currentTimeModul);
        
        ioResourceManager = new IOResourceManager();
        appComponents.add(ioResourceManager);
        
        mainMDI = new MainMDI();
        mainMDI.setTitle(PROGRAM_NAME + " - " + PROGRAM_VERSION);
        mainMDI.registerResourceManager(ioResourceManager);
        currentTimeModul.registerCurrentTimeDisplay(mainMDI);
        appComponents.add(mainMDI);
        
        appLoader.registerMainUserInterface(mainMDI);
        
        // With force false, when no registration file exists, checkRegistration blocks this thread
        // until the registration form finishes, so loading starts only afterwards.
        RegistrationControl rc = new RegistrationControl();
        rc.checkRegistration(false);
        
        appLoader.loadComponents(appComponents);
    }
    
    /**
     * Only valid after main has run, since appLoader and appComponents are set there; it ends with
     * the process exiting.
     */
    public static void closeProgram(){
        appLoader.unloadComponents(appComponents);
    }
        
    private static void setLookAndFeel(){
        // If Nimbus is not available, fall back to the system look and feel.
        boolean useDefault = true;
        
        // Any look-and-feel exception is swallowed, and whatever look and feel was already active
        // stays in place.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    
                    // Use a smaller default font with Nimbus
                    javax.swing.UIManager.getLookAndFeelDefaults().put("defaultFont", new Font("Arial", Font.PLAIN, 11));
                    
                    useDefault = false;
                    break;
                }
            }
            
            // useDefault is still true here only when no installed look and feel is named Nimbus.
            if (useDefault) {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
        } catch (ClassNotFoundException ex) {
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        } catch (UnsupportedLookAndFeelException ex) {
        }
    }
}
