package mhk.systemresources;

/**
 * A local input/output resource (sound card, serial port, network interface) found by the
 * resource manager, identified by the id it was given there.
 */
public abstract class Resource {

    /**
     * Set once by the resource manager and never changed.
     */
    private final int id;

    protected Resource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
