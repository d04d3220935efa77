package Application;

import java.util.List;

/**
 * A part of the program that the loader starts and shuts down.
 */
public interface LoadableComponentInterface {

    /**
     * @return the text the loader window shows while this component loads
     */
    public String getLoadingComponentsName();

    /**
     * Starts the component.
     *
     * @return the components it created that the loader must initialize next, or null
     */
    public List<LoadableComponentInterface> initialize();

    /**
     * Stops what initialize() started. Children returned from initialize() are shut down the same
     * way.
     */
    public void shutdown();
}
