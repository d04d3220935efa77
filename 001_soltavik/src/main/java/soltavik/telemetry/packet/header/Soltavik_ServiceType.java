package soltavik.telemetry.packet.header;

/**
 * Service types (header byte 2), numbered as in PUS. UNKNOWN stands for any other number.
 */
public enum Soltavik_ServiceType {
    HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE(3),
    FUNCTION_MANAGEMENT_SERVICE(8),
    TIME_MANAGEMENT_SERVICE(9),
    LARGE_DATA_TRANSFER_SERVICE(13),
    /**
     * Written as byte 0xFF; get(255) finds no match, so it reads back as UNKNOWN.
     */
    UNKNOWN(-1);

    private final int number;

    Soltavik_ServiceType(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public static Soltavik_ServiceType get(int number) {
        for (Soltavik_ServiceType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
