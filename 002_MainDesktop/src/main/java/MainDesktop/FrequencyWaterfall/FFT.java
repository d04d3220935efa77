package MainDesktop.FrequencyWaterfall;

/**
 * Magnitude spectrum of one block of audio samples for the waterfall: a Hann window and a
 * radix-2 FFT, with each bin's level mapped from dBFS to 0..3 (0 at -80 dBFS and below, 3 for a
 * full-scale tone), so that the waterfall's colour index, value * 33, runs over its 100 graded
 * colours.
 */
public class FFT {

    /** Levels at or below this many dB under a full-scale tone map to 0. */
    private static final double RANGE_DB = 80.0;
    /** The value of a full-scale tone; times 33 it is 99, the last graded colour. */
    private static final float TOP = 3.0f;

    /**
     * The window is rebuilt only when the block length changes.
     */
    private float[] window = new float[0];

    /**
     * @param samples a block whose length is a power of two (the waterfall uses 4096), values in
     *        -1..1
     * @return samples.length / 2 bins, bin k at k * sampleRate / samples.length Hz, each in 0..3
     */
    public float[] fft2(float[] samples) {
        int n = samples.length;
        if (window.length != n) {
            window = new float[n];
            for (int i = 0; i < n; i++) {
                // This is the periodic Hann window, dividing by n rather than n - 1. It averages
                // 0.5, which halves a tone's magnitude.
                window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / n));
            }
        }
        double[] re = new double[n];
        double[] im = new double[n];
        for (int i = 0; i < n; i++) {
            re[i] = samples[i] * window[i];
        }
        transform(re, im);
        // A full-scale sine at a bin centre gives a magnitude of n / 4 through the Hann window.
        double fullScale = n / 4.0;
        // For real input the upper half of the spectrum mirrors the lower half, so only n / 2 bins
        // are returned.
        float[] out = new float[n / 2];
        for (int k = 0; k < out.length; k++) {
            // The 1e-12 keeps log10 finite for silence. Worked example: a tone 40 dB below full
            // scale gives 3 * (-40 + 80) / 80 = 1.5.
            double db = 20 * Math.log10(Math.hypot(re[k], im[k]) / fullScale + 1e-12);
            out[k] = (float) Math.max(0.0, Math.min(TOP, TOP * (db + RANGE_DB) / RANGE_DB));
        }
        return out;
    }

    /** In-place iterative radix-2 FFT. */
    private static void transform(double[] re, double[] im) {
        int n = re.length;
        // This bit-reversal reorder holds only for a power-of-two n. For n = 8, index 1 swaps with
        // 4 and 3 swaps with 6.
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j |= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            // The negative angle gives the forward transform. The sign does not change the
            // magnitudes.
            double angle = -2 * Math.PI / len;
            for (int start = 0; start < n; start += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(angle * k);
                    double wi = Math.sin(angle * k);
                    int a = start + k;
                    int b = a + len / 2;
                    double xr = re[b] * wr - im[b] * wi;
                    double xi = re[b] * wi + im[b] * wr;
                    re[b] = re[a] - xr;
                    im[b] = im[a] - xi;
                    re[a] += xr;
                    im[a] += xi;
                }
            }
        }
    }
}
