package soltavik.telemetry.packet.datafield;

import java.io.Serializable;

/**
 * One published telemetry value: its telemetry item id and the decoded value (a number, text,
 * flag or mode).
 */
public class Soltavik_TMDataValue implements Serializable {

    private final int id;
    private final Object value;

    public Soltavik_TMDataValue(int id, Object value) {
        this.id = id;
        // The value is kept as passed, so a mutable value is shared with the caller.
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public Object getValue() {
        return value;
    }
}
