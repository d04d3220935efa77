/*
 * Maps each pair of service type and subtype number to one named subtype, so a header can turn
 * bytes 2 and 3 into a single constant. A number resolves differently under different services.
 * Writing a constant stores only its number, so the service type has to be written on its own.
 */
package soltavik.telemetry.packet.header;

import static soltavik.telemetry.packet.header.Soltavik_ServiceType.FUNCTION_MANAGEMENT_SERVICE;
import static soltavik.telemetry.packet.header.Soltavik_ServiceType.HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE;
import static soltavik.telemetry.packet.header.Soltavik_ServiceType.LARGE_DATA_TRANSFER_SERVICE;
import static soltavik.telemetry.packet.header.Soltavik_ServiceType.TIME_MANAGEMENT_SERVICE;

/**
 * Service subtypes (header byte 3). A number means something only within its service type. A
 * housekeeping report (TM) carries the same subtype as the REPORT_HOUSEKEEPING_PARAMETER_n
 * telecommand that asks for it. UNKNOWN stands for any other pair.
 */
public enum Soltavik_ServiceSubType {
    /**
     * The housekeeping numbers form three blocks of three: enable, disable, then report. Parameter
     * set n sits at n, 3 + n and 6 + n, so DISABLE for set 2 is 5 and REPORT for set 3 is 9.
     */
    ENABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 1),
    ENABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 2),
    ENABLE_HOUSEKEEPING_PARAMETER_3_REPORT_GENERATION(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 3),
    DISABLE_HOUSEKEEPING_PARAMETER_1_REPORT_GENERATION(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 4),
    DISABLE_HOUSEKEEPING_PARAMETER_2_REPORT_GENERATION(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 5),
    DISABLE_HOUSEKEEPING_PARAMETER_3_REPORT_GENERATION(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 6),
    REPORT_HOUSEKEEPING_PARAMETER_1(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 7),
    REPORT_HOUSEKEEPING_PARAMETER_2(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 8),
    REPORT_HOUSEKEEPING_PARAMETER_3(HOUSEKEEPING_AND_DIAGNOSTIC_DATA_REPORTING_SERVICE, 9),
    PERFORM_FUNCTION(FUNCTION_MANAGEMENT_SERVICE, 1),
    TIME_REPORT(TIME_MANAGEMENT_SERVICE, 2),
    FIRST_DOWNLINK_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 1),
    INTERMEDIATE_DOWNLINK_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 2),
    LAST_DOWNLINK_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 3),
    REPEAT_PARTS(LARGE_DATA_TRANSFER_SERVICE, 6),
    REPEATED_PART_REPORT(LARGE_DATA_TRANSFER_SERVICE, 7),
    /**
     * The header reads byte 3 as unsigned, so the number it passes is 0 to 255 and never matches
     * -1. On that path this constant is only reached as the fallback.
     */
    UNKNOWN(Soltavik_ServiceType.UNKNOWN, -1);

    private final Soltavik_ServiceType serviceType;
    private final int number;

    Soltavik_ServiceSubType(Soltavik_ServiceType serviceType, int number) {
        this.serviceType = serviceType;
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Scans the constants in declaration order and returns the first whose pair matches. No two
     * constants share a pair, so the order never changes the result. For example,
     * (LARGE_DATA_TRANSFER_SERVICE, 6) gives REPEAT_PARTS, while (FUNCTION_MANAGEMENT_SERVICE, 2)
     * matches nothing and gives UNKNOWN rather than null.
     */
    public static Soltavik_ServiceSubType get(Soltavik_ServiceType serviceType, int number) {
        for (Soltavik_ServiceSubType subType : values()) {
            if (subType.serviceType == serviceType && subType.number == number) {
                return subType;
            }
        }
        return UNKNOWN;
    }
}
