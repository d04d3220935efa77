/*
 * Shows a splash frame while a background loader task initializes the application's components,
 * then swaps it for the main window; it also runs the reverse path at shutdown. loadComponents
 * hands the frame and the component list to the task and listens to it. propertyChange then
 * mirrors the task's progress onto the frame until the task reaches DONE.
 */
package Application;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ApplicationLoader implements PropertyChangeListener {
    
    private ApplicationLoaderFrame loaderView;
    private ApplicationLoaderTask loaderModel;
    private JFrame mainUI;
    
    public ApplicationLoader(){
        loaderView = new ApplicationLoaderFrame();
        loaderModel = new ApplicationLoaderTask();
    }
    
    /**
     * Must be called before the loader task finishes and before unloadComponents, since both of
     * them dereference mainUI.
     */
    public void registerMainUserInterface(JFrame mainUI){
        this.mainUI = mainUI;
    }
    
    public void loadComponents(List<LoadableComponentInterface> applicationComponentList){
        
        // Frame setup is queued on the Swing event thread, while the task is started right away
        // from the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                loaderView.setProgramName(GNDClient.PROGRAM_NAME);
                loaderView.setProgramVersion(GNDClient.PROGRAM_VERSION);
                loaderView.setProgress(0);
                loaderView.setLogMessage("Application started.");
                loaderView.setLocationRelativeTo(null);
                loaderView.setVisible(true);
            }
        });
        
        loaderModel.registerApplicationLoaderFrame(loaderView);
        loaderModel.registerApplicationComponentList(applicationComponentList);
        // The listener is attached before execute so that no progress or state event is missed.
        loaderModel.addPropertyChangeListener(this);
        loaderModel.execute();
    }
    
    public void unloadComponents(List<LoadableComponentInterface> applicationComponentList){
        mainUI.setVisible(false);
        loaderView.setLogMessage("Shutting down...");
        loaderView.setVisible(true);
        // Components are shut down in list order on the calling thread, and the process then exits
        // with status 0.
        for (LoadableComponentInterface comp : applicationComponentList){
            comp.shutdown();
        }
        loaderView.setVisible(false);
        System.exit(0);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        loaderView.setProgress(loaderModel.getProgress());
        
        switch(loaderModel.getState()){
            case DONE:
                loaderView.setVisible(false);
                mainUI.setVisible(true);
                break;
        }
    }
}
