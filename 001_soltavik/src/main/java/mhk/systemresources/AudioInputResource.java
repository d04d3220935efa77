package mhk.systemresources;

import javax.sound.sampled.Mixer;

/**
 * A sound card mixer that can record.
 */
public class AudioInputResource extends AudioResource {

    /**
     * mixerInfo names the mixer to record from.
     */
    public AudioInputResource(int id, Mixer.Info mixerInfo) {
        super(id, mixerInfo);
    }
}
