package mhk.systemresources;

import javax.sound.sampled.Mixer;

/**
 * A sound card mixer that can play back.
 */
public class AudioOutputResource extends AudioResource {

    /**
     * mixerInfo names the mixer to play back on.
     */
    public AudioOutputResource(int id, Mixer.Info mixerInfo) {
        super(id, mixerInfo);
    }
}
