package MainDesktop.Satellites;

/**
 * Receives the audio a decoder hears, at the given sample rate.
 */
public interface AudioObserverInterface {

    public void setSampleRate(int sampleRate);

    /**
     * Samples are at the rate last passed to setSampleRate.
     */
    public void putAudioSamples(float[] samples);
}
