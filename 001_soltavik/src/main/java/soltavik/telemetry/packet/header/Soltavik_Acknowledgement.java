package soltavik.telemetry.packet.header;

/**
 * Acknowledgements a telecommand asks for: acceptance is bit 6 and execution bit 5 of header
 * byte 0.
 */
public enum Soltavik_Acknowledgement {
    /**
     * Each header setter sets its own bit only for its own flag. Any other value, including null,
     * clears that bit, so a telecommand that wants both acknowledgements calls both setters.
     */
    ACK_ACCEPTANCE_FLAG, ACK_EXECUTION_FLAG
}
