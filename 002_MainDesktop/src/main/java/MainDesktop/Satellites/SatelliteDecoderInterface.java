package MainDesktop.Satellites;

import javax.sound.sampled.AudioFormat;

import soltavik.telemetry.packet.Soltavik_GeneralTCTMPacket;

/**
 * Decodes a satellite's signal: takes packets (played back) or audio samples, and tells audio
 * observers what it hears.
 */
public interface SatelliteDecoderInterface {

    /**
     * Takes a packet that needs no demodulation, such as one played back.
     */
    public void feedWithPacket(Soltavik_GeneralTCTMPacket packet);

    public void openAudioDemodulator(AudioFormat af);

    /**
     * Samples go in between openAudioDemodulator and closeAudioDemodulator.
     */
    public void feedAudioDemodulator(float[] samples);

    public void closeAudioDemodulator();

    public void setBaud(int baud);

    public int getSampleRate();

    /**
     * @return the lower tone in Hz
     */
    public int getLowFrequency();

    /**
     * @return the higher tone in Hz
     */
    public int getHighFrequency();

    public void registerAudioObserver(AudioObserverInterface observer);
}
