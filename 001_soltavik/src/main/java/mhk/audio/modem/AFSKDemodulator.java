package mhk.audio.modem;

import java.util.Arrays;

import javax.sound.sampled.AudioFormat;

/**
 * Demodulates AFSK audio one sample at a time and returns the bytes that follow a sync word.
 * <p>
 * Each tone is measured by a quadrature correlator summed over one bit period (a sliding
 * window); the difference of the two tone energies gives the bit. A fractional bit clock
 * samples that difference once per bit and is pulled toward each zero crossing, so bit periods
 * that are not a whole number of samples (22050 / 625 = 35.28) stay aligned. Bytes are taken
 * MSB first.
 * <p>
 * The bit stream is searched bit by bit for the last preamble byte and the sync word
 * (0x55 0xE2 0x40). After it the demodulator collects bytes; the fifth constructor argument
 * {@code n} is the most bytes it collects after the sync word. It returns them when n bytes
 * are in, or earlier, with the bytes so far, when it finds the next preamble and sync word,
 * so a frame comes back at most n byte periods after its sync word and back-to-back frames are
 * all caught.
 */
public class AFSKDemodulator {

    private static final int SYNC = 0x55E240;
    private static final int SYNC_MASK = 0xFFFFFF;
    /** Share of the timing error a zero crossing corrects. */
    private static final double CLOCK_GAIN = 0.5;

    private final double sampleRate;
    private final int f0;
    private final int f1;
    private final int maxBytes;
    private double samplesPerBit;
    private double[][] ring;
    private double[] sums;
    private int ringIndex;
    private double phase0;
    private double phase1;
    private double previous;
    private double clock;
    private int shift;
    private boolean collecting;
    private byte[] buffer;
    private int byteCount;
    private int bitCount;
    private int current;

    /**
     * Creates a demodulator.
     *
     * @param af the format of the samples fed in; only its sample rate is used
     * @param baud the bit rate
     * @param f0 the tone of a 0 bit in Hz
     * @param f1 the tone of a 1 bit in Hz
     * @param n the most bytes collected after the sync word before they are returned
     */
    public AFSKDemodulator(AudioFormat af, int baud, int f0, int f1, int n) {
        this.sampleRate = af.getSampleRate();
        this.f0 = f0;
        this.f1 = f1;
        this.maxBytes = n;
        changeBaud(baud);
    }

    /**
     * Sets a new bit rate and restarts the search for a sync word.
     *
     * @param baud the bit rate
     */
    public void changeBaud(int baud) {
        samplesPerBit = sampleRate / baud;
        int window = Math.max(1, (int) Math.round(samplesPerBit));
        ring = new double[4][window];
        sums = new double[4];
        ringIndex = 0;
        previous = 0;
        clock = samplesPerBit;
        shift = 0;
        collecting = false;
        buffer = new byte[maxBytes];
        byteCount = 0;
        bitCount = 0;
        current = 0;
    }

    /**
     * Feeds one sample.
     *
     * @param sample the next sample
     * @return the bytes collected after a sync word once they are complete, else null
     */
    public byte[] demodulate(float sample) {
        // The phase is kept below 2π so the double does not grow and lose precision over a long
        // stream.
        phase0 = (phase0 + 2 * Math.PI * f0 / sampleRate) % (2 * Math.PI);
        phase1 = (phase1 + 2 * Math.PI * f1 / sampleRate) % (2 * Math.PI);
        // Correlating with both cos and sin makes each tone's energy independent of the tone's
        // phase.
        double[] products = {
            sample * Math.cos(phase0), sample * Math.sin(phase0),
            sample * Math.cos(phase1), sample * Math.sin(phase1)
        };
        for (int k = 0; k < 4; k++) {
            // Sliding sum over one bit: add the newest product and drop the one that leaves the
            // window.
            sums[k] += products[k] - ring[k][ringIndex];
            ring[k][ringIndex] = products[k];
        }
        ringIndex = (ringIndex + 1) % ring[0].length;
        // Runs once per window length, e.g. every 35 samples when 22050 / 625 = 35.28 rounds to
        // 35.
        if (ringIndex == 0) {
            // Recompute the sums now and then so rounding errors do not pile up.
            for (int k = 0; k < 4; k++) {
                sums[k] = 0;
                for (double p : ring[k]) {
                    sums[k] += p;
                }
            }
        }
        // Positive when the 1 tone is stronger, negative when the 0 tone is.
        double d = sums[2] * sums[2] + sums[3] * sums[3] - sums[0] * sums[0] - sums[1] * sums[1];

        clock -= 1;
        if ((previous > 0) != (d > 0)) {
            // The window straddles a bit edge; the best sample is half a bit after this crossing.
            double sinceCrossing = 1 - previous / (previous - d);
            // Example at 35.28 samples per bit: 17.64 - 0.25 = 17.39 samples until the best
            // instant.
            double wanted = samplesPerBit / 2 - sinceCrossing;
            clock += (wanted - clock) * CLOCK_GAIN;
        }
        previous = d;
        // The clock counts down, so a bit is decided on the sample nearest the ideal instant.
        if (clock >= 0.5) {
            return null;
        }
        // Adding keeps the fraction, so 35.28 samples per bit averages out instead of drifting.
        clock += samplesPerBit;
        return putBit(d > 0 ? 1 : 0);
    }

    private byte[] putBit(int bit) {
        byte[] result = null;
        // Bits past the low 24 shift out harmlessly; only the masked bits are compared.
        shift = (shift << 1) | bit;
        if (collecting) {
            current = (current << 1) | bit;
            if (++bitCount == 8) {
                buffer[byteCount++] = (byte) current;
                bitCount = 0;
                current = 0;
                if (byteCount == maxBytes) {
                    // A copy, because the buffer is reused for the next frame.
                    result = buffer.clone();
                    collecting = false;
                }
            }
        }
        // The search also runs while collecting, so any 24 bits equal to the sync word end
        // collection.
        if ((shift & SYNC_MASK) == SYNC) {
            if (collecting && byteCount > 0) {
                // These bytes may end with bits of the next preamble and sync word, which were
                // collected before the match.
                result = Arrays.copyOf(buffer, byteCount);
            }
            collecting = true;
            byteCount = 0;
            bitCount = 0;
            current = 0;
        }
        return result;
    }
}
