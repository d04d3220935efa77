/*
 * Feeds a 4096-sample 1000 Hz sine through fft2 and checks two things. The strongest output must
 * land in the expected bin. Every output times 33 must fall in the 0–999 colour range the
 * waterfall indexes.
 */
package MainDesktop.FrequencyWaterfall;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FFTTest {

    @Test
    void fullScaleToneShowsInItsBinAndColoursStayInTable() {
        float fs = 44100f;
        float tone = 1000f; // bin 1000 * 4096 / 44100 = 92.9
        float[] samples = new float[4096];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (float) Math.sin(2 * Math.PI * tone * i / fs);
        }
        FFT fft = new FFT();
        float[] out = fft.fft2(samples);
        assertTrue(out.length >= 2048);
        int peak = 0;
        for (int k = 0; k < out.length; k++) {
            if (out[k] > out[peak]) {
                peak = k;
            }
        }
        // 92.9 is nearest to 93, so the peak must fall in that bin.
        assertEquals(93, peak);
        int top = (int) (out[peak] * 33);
        // With colour = value × 33, a result of 90–99 means the peak output lies between about
        // 2.73 and 3.0.
        assertTrue(top >= 90 && top <= 99, "a full-scale tone is near the top graded colour: " + top);
        assertEquals(0, (int) (fft.fft2(new float[4096])[peak] * 33), "silence is the bottom colour");

        float[] extreme = new float[4096];
        for (int i = 0; i < extreme.length; i++) {
            // (i / 3) % 2 flips every three samples, giving a full-scale ±1 square wave with a
            // period of six samples as a second input for the range check.
            extreme[i] = (i / 3) % 2 == 0 ? 1f : -1f;
        }
        for (float[] block : new float[][]{samples, extreme}) {
            for (float v : fft.fft2(block)) {
                int colour = (int) (v * 33);
                assertTrue(colour >= 0 && colour <= 999, "colour index " + colour);
            }
        }
    }
}
