package Application;

import java.util.List;

import javax.swing.SwingWorker;

/**
 * Initializes the program's components in the background, in list order. The children a
 * component's initialize() returns are appended to the same list, so they are initialized in turn
 * and shut down with the others later.
 */
public class ApplicationLoaderTask extends SwingWorker<Void, Void> {

    private ApplicationLoaderFrame loaderFrame;
    private List<LoadableComponentInterface> componentList;

    public void registerApplicationLoaderFrame(ApplicationLoaderFrame loaderFrame) {
        this.loaderFrame = loaderFrame;
    }

    public void registerApplicationComponentList(List<LoadableComponentInterface> componentList) {
        this.componentList = componentList;
    }

    @Override
    protected Void doInBackground() {
        // size() is read on every pass, so children appended below are reached in the same loop.
        for (int i = 0; i < componentList.size(); i++) {
            LoadableComponentInterface component = componentList.get(i);
            loaderFrame.setLogMessage(component.getLoadingComponentsName());
            List<LoadableComponentInterface> children = component.initialize();
            if (children != null) {
                // The registered list is changed in place, so it must allow additions.
                componentList.addAll(children);
            }
            // The total can grow, so the percentage can fall. After 1 of 2 it is 50; if that
            // component adds two children it becomes 1 of 4, which is 25. i + 1 never exceeds the
            // size, so the value stays within SwingWorker's 0-100.
            setProgress(100 * (i + 1) / componentList.size());
        }
        return null;
    }
}
