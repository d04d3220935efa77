package mhk.audio.modem;

/**
 * Turns bytes into phase-continuous AFSK audio: 625 baud at 44100 Hz, 575 Hz for a 0 bit and
 * 1825 Hz for a 1 bit, bytes sent MSB first. A bit lasts 70.56 samples, so bit edges are
 * rounded to the nearest sample and a message of n bits gives round(n * 70.56) samples.
 */
public class AFSKModulator {

    private static final double SAMPLE_RATE = 44100;
    private static final double BAUD = 625;
    private static final double F0 = 575;
    private static final double F1 = 1825;

    /**
     * Modulates the bytes.
     *
     * @param raw the bytes to send
     * @return samples in [-1, 1] at 44100 Hz
     */
    public float[] modulate(byte[] raw) {
        int bits = raw.length * 8;
        double samplesPerBit = SAMPLE_RATE / BAUD;
        // An empty array gives no samples.
        float[] out = new float[(int) Math.round(bits * samplesPerBit)];
        double phase = 0;
        for (int i = 0; i < bits; i++) {
            // Bit i is taken MSB first, e.g. i = 9 is bit 6 of raw[1].
            boolean one = ((raw[i / 8] >> (7 - i % 8)) & 1) != 0;
            double step = 2 * Math.PI * (one ? F1 : F0) / SAMPLE_RATE;
            // Edges are rounded, so bit 0 spans samples 0-70 and bit 1 spans 71-140.
            int end = (int) Math.round((i + 1) * samplesPerBit);
            for (int s = (int) Math.round(i * samplesPerBit); s < end; s++) {
                out[s] = (float) Math.sin(phase);
                // The phase runs on across bits, so tone changes have no jump.
                phase = (phase + step) % (2 * Math.PI);
            }
        }
        return out;
    }
}
