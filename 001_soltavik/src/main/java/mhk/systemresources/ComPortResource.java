/*
 * Holds a gnu.io port identifier under a resource id; UartIO.open casts its resource to this type
 * to get the identifier it opens.
 */
package mhk.systemresources;

import gnu.io.CommPortIdentifier;

/**
 * A serial (COM) port known to gnu.io.
 */
public class ComPortResource extends Resource {

    private final CommPortIdentifier portIdentifier;

    public ComPortResource(int id, CommPortIdentifier portIdentifier) {
        super(id);
        this.portIdentifier = portIdentifier;
    }

    public CommPortIdentifier getResource() {
        return portIdentifier;
    }

    @Override
    public String toString() {
        return portIdentifier.getName();
    }
}
