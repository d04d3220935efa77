package mhk.audio.modem;

/**
 * Turns bytes into the Gaussian-filtered NRZ baseband that drives an FM transmitter for GFSK:
 * 625 baud at 44100 Hz, BT = 0.5, bytes sent MSB first, a 1 bit at +1 and a 0 bit at -1.
 * The filter spans two bits either side and its taps sum to one, so the output stays within
 * [-1, 1]; a message of n bits gives round(n * 70.56) samples.
 */
public class GFSKModulator {

    private static final double SAMPLE_RATE = 44100;
    private static final double BAUD = 625;
    private static final double BT = 0.5;

    private final double[] taps;

    /** Builds the Gaussian filter. */
    public GFSKModulator() {
        double samplesPerBit = SAMPLE_RATE / BAUD;
        // round(2 * 70.56) = 141, giving 283 taps.
        int half = (int) Math.round(2 * samplesPerBit);
        taps = new double[2 * half + 1];
        // Gaussian pulse with sigma = sqrt(ln 2) / (2 pi BT) bit periods.
        double sigma = Math.sqrt(Math.log(2)) / (2 * Math.PI * BT) * samplesPerBit;
        double sum = 0;
        for (int k = -half; k <= half; k++) {
            taps[k + half] = Math.exp(-k * k / (2 * sigma * sigma));
            sum += taps[k + half];
        }
        for (int k = 0; k < taps.length; k++) {
            // Unit gain, so a long run of equal bits stays at exactly +1 or -1.
            taps[k] /= sum;
        }
    }

    /**
     * Modulates the bytes.
     *
     * @param raw the bytes to send
     * @return baseband samples in [-1, 1] at 44100 Hz
     */
    public float[] modulate(byte[] raw) {
        int bits = raw.length * 8;
        double samplesPerBit = SAMPLE_RATE / BAUD;
        int n = (int) Math.round(bits * samplesPerBit);
        double[] nrz = new double[n];
        for (int s = 0; s < n; s++) {
            int i = Math.min((int) (s / samplesPerBit), bits - 1);
            // 1 maps to +1 and 0 maps to -1.
            nrz[s] = ((raw[i / 8] >> (7 - i % 8)) & 1) != 0 ? 1 : -1;
        }
        int half = taps.length / 2;
        float[] out = new float[n];
        for (int s = 0; s < n; s++) {
            double acc = 0;
            for (int k = 0; k < taps.length; k++) {
                // The first and last samples are repeated beyond the ends.
                int j = Math.max(0, Math.min(n - 1, s + k - half));
                acc += taps[k] * nrz[j];
            }
            // The clamp only removes rounding overshoot, since the taps sum to one.
            out[s] = (float) Math.max(-1, Math.min(1, acc));
        }
        return out;
    }
}
