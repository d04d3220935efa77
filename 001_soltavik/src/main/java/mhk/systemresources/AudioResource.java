/*
 * Wraps a sound mixer's Mixer.Info together with a list of sample rates that callers fill in
 * through addSampleRate; toString shows the mixer by its name.
 */
package mhk.systemresources;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.Mixer;

/**
 * A sound card mixer, with the sample rates it was found to support.
 */
public abstract class AudioResource extends Resource {

    private final Mixer.Info mixerInfo;
    /**
     * Kept in the order added; duplicates are not filtered out.
     */
    private final List<Float> sampleRates = new ArrayList<>();

    protected AudioResource(int id, Mixer.Info mixerInfo) {
        super(id);
        this.mixerInfo = mixerInfo;
    }

    public void addSampleRate(float sampleRate) {
        sampleRates.add(sampleRate);
    }

    public List<Float> getSampleRateList() {
        // Returns the list itself, so a caller's changes show up here.
        return sampleRates;
    }

    public Mixer.Info getResource() {
        return mixerInfo;
    }

    @Override
    public String toString() {
        return mixerInfo.getName();
    }
}
