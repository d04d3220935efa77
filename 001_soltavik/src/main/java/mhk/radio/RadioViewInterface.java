package mhk.radio;

/**
 * Shows what a radio reports; called from the radio's polling thread.
 */
public interface RadioViewInterface {

    /**
     * @param frequency in MHz
     */
    public void updateRadioFrequency(double frequency);

    public void updateRadioSignalStrength(int strength);

    public void updateRadioMode(RadioMode mode);

    public void updateRadioPTT(boolean pushed);
}
