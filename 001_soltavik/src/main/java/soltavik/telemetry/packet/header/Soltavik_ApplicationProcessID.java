package soltavik.telemetry.packet.header;

/**
 * Application process IDs (bits 4-0 of header byte 0): the subsystem a packet is for or from.
 */
public enum Soltavik_ApplicationProcessID {
    /**
     * Numbers must fit the 5 APID bits, which hold 0-31; setApid drops any higher bits.
     */
    OBC(1), EPS(2), ADCS(3), COM(4), BEACON(5), FILE(6);

    private final int number;

    Soltavik_ApplicationProcessID(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * @return the APID with this number, or null if there is none
     */
    public static Soltavik_ApplicationProcessID get(int number) {
        // A linear search. When two constants share a number, the first one declared wins.
        for (Soltavik_ApplicationProcessID apid : values()) {
            if (apid.number == number) {
                return apid;
            }
        }
        // Header numbers 0 and 7-31 give null, which callers must handle.
        return null;
    }
}
