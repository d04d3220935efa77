/*
 * Holds a java.net NetworkInterface under a resource id and shows it by its display name.
 */
package mhk.systemresources;

import java.net.NetworkInterface;

/**
 * A network interface that is up.
 */
public class EthernetResource extends Resource {

    private final NetworkInterface networkInterface;

    public EthernetResource(int id, NetworkInterface networkInterface) {
        super(id);
        this.networkInterface = networkInterface;
    }

    public NetworkInterface getResource() {
        return networkInterface;
    }

    @Override
    public String toString() {
        // The display name, not the short system name that getName would give.
        return networkInterface.getDisplayName();
    }
}
