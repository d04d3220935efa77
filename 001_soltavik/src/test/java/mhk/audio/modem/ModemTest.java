/*
 * Runs whole frames through the audio path end to end. Each packet is coded, framed with preamble,
 * sync word and lead-out, modulated to samples and optionally noised. The samples are then fed one
 * by one to the demodulator and the codec, and what comes out is compared with what was sent.
 * Fixed random seeds make every run produce the same samples.
 */
package mhk.audio.modem;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.sound.sampled.AudioFormat;

import org.junit.jupiter.api.Test;

import soltavik.Masat1Codec;

/**
 * Tests the audio modems with frames built as Masat1Controller builds them.
 */
class ModemTest {

    private static final byte[] PREAMBLE = {0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55, 0x55};
    private static final byte[] SYNC = {(byte) 0xE2, 0x40};
    private static final byte[] LEAD_OUT = {0x00, 0x00};

    private static byte[] rawFrame(byte[] packet) {
        byte[] coded = new Masat1Codec().code(packet);
        // The frame is 8 preamble bytes, 2 sync bytes, the coded packet and 2 zero bytes, in that
        // order. The last copy counts back from the end, so it lands right after the coded bytes
        // whatever their length.
        byte[] raw = new byte[PREAMBLE.length + SYNC.length + coded.length + LEAD_OUT.length];
        System.arraycopy(PREAMBLE, 0, raw, 0, PREAMBLE.length);
        System.arraycopy(SYNC, 0, raw, PREAMBLE.length, SYNC.length);
        System.arraycopy(coded, 0, raw, PREAMBLE.length + SYNC.length, coded.length);
        System.arraycopy(LEAD_OUT, 0, raw, raw.length - LEAD_OUT.length, LEAD_OUT.length);
        return raw;
    }

    /** Silence, two frames back to back, half a second of silence, with noise of the given sigma. */
    private static List<byte[]> receive(byte[] first, byte[] second, double sigma, long seed) {
        AFSKModulator modulator = new AFSKModulator();
        float[] a = modulator.modulate(rawFrame(first));
        float[] b = modulator.modulate(rawFrame(second));
        // The 10000 zero samples before and 22050 after give the demodulator silence to settle on
        // and time to finish the second frame. The two frames themselves touch with no gap.
        int lead = 10000;
        float[] audio = new float[lead + a.length + b.length + 22050];
        System.arraycopy(a, 0, audio, lead, a.length);
        System.arraycopy(b, 0, audio, lead + a.length, b.length);
        Random random = new Random(seed);
        for (int i = 0; i < audio.length; i++) {
            audio[i] += (float) (sigma * random.nextGaussian());
        }
        AudioFormat af = new AudioFormat(22050f, 16, 1, true, true);
        AFSKDemodulator demodulator = new AFSKDemodulator(af, 625, 575, 1825, 64);
        Masat1Codec codec = new Masat1Codec();
        List<byte[]> packets = new ArrayList<>();
        // Like Masat1Controller.firePutAudioSamples: every second sample, starting with the second.
        for (int i = 1; i < audio.length; i += 2) {
            byte[] demod = demodulator.demodulate(audio[i]);
            // demodulate returns null until it holds a whole frame, and decode returns null for a
            // frame it refuses, so only accepted packets reach the list.
            if (demod != null) {
                byte[] packet = codec.decode(demod);
                if (packet != null) {
                    packets.add(packet);
                }
            }
        }
        return packets;
    }

    @Test
    void afskFramesComeBackCleanAndWithNoise() {
        Random random = new Random(7);
        byte[] first = new byte[32];
        byte[] second = new byte[32];
        random.nextBytes(first);
        random.nextBytes(second);
        // Signal amplitude 1.0; noise sigma 0 and 0.3.
        for (double sigma : new double[]{0.0, 0.3}) {
            List<byte[]> packets = receive(first, second, sigma, 42);
            // Requires exactly two packets in the order sent. A false frame made of noise and a
            // lost frame would both fail here.
            assertEquals(2, packets.size(), "sigma " + sigma);
            assertArrayEquals(first, packets.get(0));
            assertArrayEquals(second, packets.get(1));
        }
    }

    @Test
    void gfskLengthAndRange() {
        byte[] raw = rawFrame(new byte[32]);
        float[] samples = new GFSKModulator().modulate(raw);
        // The expected count is 8 bits per byte times 44100 / 625 = 70.56 samples per bit,
        // rounded. For example, a 44-byte frame would need round(352 × 70.56) = 24837 samples.
        assertEquals(Math.round(raw.length * 8 * 44100.0 / 625), samples.length);
        for (float s : samples) {
            // Both bounds are inclusive, so no sample may go beyond unit amplitude.
            assertTrue(s >= -1 && s <= 1);
        }
    }
}
