package MainDesktop.Satellites;

/**
 * Modulation of telecommands sent over audio.
 */
public enum ModulationTypeEnum {
    /**
     * AFSK, listed first, is the flow panel's default modulation choice.
     */
    AFSK, GFSK
}
