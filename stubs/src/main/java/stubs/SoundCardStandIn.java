package stubs;

import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stands in for a sound card with its output cabled back to its input: a Java Sound mixer
 * provider (registered in META-INF/services) whose one mixer, "Loopback sound card (stand-in)",
 * offers output lines (SourceDataLine) and input lines (TargetDataLine) for 16-bit signed
 * big-endian mono audio at any sample rate.
 * <p>
 * Everything runs on the wall clock ({@code System.nanoTime()}). An output line gives each written
 * sample the time it sounds at: right after the samples before it, or now if the line has been
 * empty for longer than the loop's 20 ms delay (so a write right after {@code drain} continues
 * without a gap). {@code write} blocks while more than the line's buffer (half a second unless
 * opened with a size) is waiting to sound, and {@code drain} returns when the last written sample
 * has sounded. An input line captures one sample every 1/rate seconds from its open: {@code read}
 * blocks until the samples it asks for have been captured, each being what sounded 20 ms before
 * its capture time (the sum over output lines, silence when nothing did). An input not read for
 * longer than its buffer loses the oldest samples, like a real card's overrun. Input and output
 * may use different rates: each input sample takes the output sample sounding at its time
 * (nearest earlier sample, no filtering).
 */
public class SoundCardStandIn extends MixerProvider {

    private static final LoopbackMixer MIXER = new LoopbackMixer();

    @Override
    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[]{LoopbackMixer.INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != LoopbackMixer.INFO) {
            throw new IllegalArgumentException("Not the loopback mixer: " + info);
        }
        return MIXER;
    }

    /** Samples an output line wrote, with the times the first one sounds at and the last one ends. */
    private static final class Block {

        final Object owner;
        final long start;
        final float rate;
        final short[] samples;
        long end;

        Block(Object owner, long start, float rate, short[] samples) {
            this.owner = owner;
            this.start = start;
            this.rate = rate;
            this.samples = samples;
            this.end = start + (long) (samples.length * 1e9 / rate);
        }
    }

    /** A line without controls or listeners. */
    private abstract static class PlainLine implements Line {

        @Override
        public Control[] getControls() {
            return new Control[0];
        }

        @Override
        public boolean isControlSupported(Control.Type control) {
            return false;
        }

        @Override
        public Control getControl(Control.Type control) {
            throw new IllegalArgumentException("No controls");
        }

        /**
         * Listeners are dropped, so no OPEN, CLOSE, START or STOP events ever arrive, unlike Java
         * Sound lines, which notify their listeners.
         */
        @Override
        public void addLineListener(LineListener listener) {
        }

        @Override
        public void removeLineListener(LineListener listener) {
        }
    }

    private static final class LoopbackMixer extends PlainLine implements Mixer {

        static final Mixer.Info INFO = new Mixer.Info("Loopback sound card (stand-in)", "stubs",
                "Output looped back to input in real time", "1.0") {
        };
        /** Any sample rate; 16-bit signed big-endian mono. */
        static final AudioFormat FORMAT = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, AudioSystem.NOT_SPECIFIED, 16, 1, 2, AudioSystem.NOT_SPECIFIED, true);
        static final AudioFormat DEFAULT_FORMAT = new AudioFormat(44100f, 16, 1, true, true);
        private static final DataLine.Info SOURCE = new DataLine.Info(SourceDataLine.class, FORMAT);
        private static final DataLine.Info TARGET = new DataLine.Info(TargetDataLine.class, FORMAT);
        /** An input hears what sounded this long before it captures. */
        static final long DELAY_NANOS = 20_000_000L;
        /** How long played samples are kept for input lines that lag behind. */
        private static final long KEEP_NANOS = 10_000_000_000L;

        private final List<Block> played = new ArrayList<>();

        synchronized void play(Object owner, long start, float rate, short[] samples) {
            long now = System.nanoTime();
            played.removeIf(b -> b.end < now - KEEP_NANOS);
            played.add(new Block(owner, start, rate, samples));
        }

        /** Drops what the owner wrote that has not sounded by the given time. */
        synchronized void cut(Object owner, long time) {
            for (Block b : played) {
                if (b.owner == owner) {
                    b.end = Math.min(b.end, time);
                }
            }
        }

        /** What sounds at each of the given times. */
        synchronized short[] hear(long[] times) {
            int[] sum = new int[times.length];
            for (Block b : played) {
                for (int i = 0; i < times.length; i++) {
                    if (times[i] >= b.start && times[i] < b.end) {
                        int j = (int) ((times[i] - b.start) * (double) b.rate / 1e9);
                        sum[i] += b.samples[Math.min(j, b.samples.length - 1)];
                    }
                }
            }
            short[] out = new short[times.length];
            for (int i = 0; i < out.length; i++) {
                out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum[i]));
            }
            return out;
        }

        @Override
        public Mixer.Info getMixerInfo() {
            return INFO;
        }

        @Override
        public Line.Info[] getSourceLineInfo() {
            return new Line.Info[]{SOURCE};
        }

        @Override
        public Line.Info[] getTargetLineInfo() {
            return new Line.Info[]{TARGET};
        }

        @Override
        public Line.Info[] getSourceLineInfo(Line.Info info) {
            return info.matches(SOURCE) ? getSourceLineInfo() : new Line.Info[0];
        }

        @Override
        public Line.Info[] getTargetLineInfo(Line.Info info) {
            return info.matches(TARGET) ? getTargetLineInfo() : new Line.Info[0];
        }

        @Override
        public boolean isLineSupported(Line.Info info) {
            return info.matches(SOURCE) || info.matches(TARGET);
        }

        @Override
        public Line getLine(Line.Info info) {
            AudioFormat format = DEFAULT_FORMAT;
            if (info instanceof DataLine.Info && ((DataLine.Info) info).getFormats().length > 0) {
                format = ((DataLine.Info) info).getFormats()[0];
            }
            if (info.matches(TARGET)) {
                return new Input(this, format);
            }
            if (info.matches(SOURCE)) {
                return new Output(this, format);
            }
            throw new IllegalArgumentException("Line not supported: " + info);
        }

        @Override
        public int getMaxLines(Line.Info info) {
            return AudioSystem.NOT_SPECIFIED;
        }

        /**
         * This and getTargetLines always give none, even while lines are open, unlike a Java Sound
         * mixer, which lists its open lines.
         */
        @Override
        public Line[] getSourceLines() {
            return new Line[0];
        }

        @Override
        public Line[] getTargetLines() {
            return new Line[0];
        }

        @Override
        public void synchronize(Line[] lines, boolean maintainSync) {
            throw new IllegalArgumentException("Synchronization not supported");
        }

        @Override
        public void unsynchronize(Line[] lines) {
            throw new IllegalArgumentException("Synchronization not supported");
        }

        @Override
        public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
            return false;
        }

        @Override
        public Line.Info getLineInfo() {
            return new Line.Info(Mixer.class);
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        /**
         * Always true, even before open or after close, unlike a Java Sound mixer.
         */
        @Override
        public boolean isOpen() {
            return true;
        }
    }

    /** What input and output lines share: format, buffer, open/running flags, frame count. */
    private abstract static class LoopLine extends PlainLine implements DataLine {

        final LoopbackMixer mixer;
        private final Class<?> type;
        AudioFormat format;
        float rate;
        int bufferFrames;
        /** Frames written (output) or read (input) so far. */
        long frames;
        volatile boolean open;
        private volatile boolean running;

        LoopLine(LoopbackMixer mixer, Class<?> type, AudioFormat format) {
            this.mixer = mixer;
            this.type = type;
            this.format = format;
        }

        public void open(AudioFormat format, int bufferSize) {
            if (!format.matches(LoopbackMixer.FORMAT)) {
                throw new IllegalArgumentException("Only 16-bit signed big-endian mono: " + format);
            }
            if (format.getSampleRate() <= 0) {
                format = LoopbackMixer.DEFAULT_FORMAT;
            }
            this.format = format;
            rate = format.getSampleRate();
            bufferFrames = bufferSize > 0 ? Math.max(1, bufferSize / 2) : (int) (rate / 2);
            frames = 0;
            opened(System.nanoTime());
            open = true;
        }

        public void open(AudioFormat format) {
            open(format, AudioSystem.NOT_SPECIFIED);
        }

        @Override
        public void open() {
            open(format, AudioSystem.NOT_SPECIFIED);
        }

        /** Sets the line's clock at open. */
        abstract void opened(long now);

        @Override
        public void close() {
            open = false;
            running = false;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public void start() {
            running = true;
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public boolean isRunning() {
            return running;
        }

        /**
         * Same as isRunning here; Java Sound reports a line active only while data actually flows,
         * so a started output with nothing queued would be inactive there.
         */
        @Override
        public boolean isActive() {
            return running;
        }

        @Override
        public AudioFormat getFormat() {
            return format;
        }

        @Override
        public int getBufferSize() {
            return bufferFrames * 2;
        }

        /**
         * Counts frames written (output) or read (input), not frames rendered or captured as Java
         * Sound defines it; an output runs ahead by what is still queued, and
         * getMicrosecondPosition follows the same count.
         */
        @Override
        public int getFramePosition() {
            return (int) frames;
        }

        @Override
        public long getLongFramePosition() {
            return frames;
        }

        @Override
        public long getMicrosecondPosition() {
            return (long) (frames * 1e6 / rate);
        }

        @Override
        public float getLevel() {
            return AudioSystem.NOT_SPECIFIED;
        }

        @Override
        public Line.Info getLineInfo() {
            return new DataLine.Info(type, format);
        }

        long nanos(long frameCount) {
            return (long) (frameCount * 1e9 / rate);
        }

        /** Sleeps until the given nanoTime; false if the line closed or the thread was interrupted. */
        boolean sleepUntil(long time) {
            long wait;
            while (open && (wait = time - System.nanoTime()) > 0) {
                try {
                    Thread.sleep(Math.min(20, wait / 1_000_000 + 1));
                }
                catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
            return open;
        }
    }

    private static final class Output extends LoopLine implements SourceDataLine {

        /** nanoTime at which the next written sample sounds. */
        private long next;

        Output(LoopbackMixer mixer, AudioFormat format) {
            super(mixer, SourceDataLine.class, format);
        }

        @Override
        void opened(long now) {
            next = now;
        }

        private int queued(long now) {
            return (int) Math.max(0, (next - now) * (double) rate / 1e9);
        }

        @Override
        public int write(byte[] b, int off, int len) {
            int total = len / 2;
            int done = 0;
            while (done < total && open) {
                long now = System.nanoTime();
                if (next < now - LoopbackMixer.DELAY_NANOS) {
                    next = now;
                }
                int room = bufferFrames - queued(now);
                if (room <= 0) {
                    if (!sleepUntil(now + nanos(Math.min(total - done, bufferFrames / 4 + 1)))) {
                        break;
                    }
                    continue;
                }
                int n = Math.min(room, total - done);
                short[] s = new short[n];
                for (int i = 0; i < n; i++) {
                    int p = off + 2 * (done + i);
                    s[i] = (short) ((b[p] << 8) | (b[p + 1] & 0xFF));
                }
                mixer.play(this, next, rate, s);
                next += nanos(n);
                done += n;
                frames += n;
            }
            return done * 2;
        }

        @Override
        public int available() {
            return open ? Math.max(0, bufferFrames - queued(System.nanoTime())) * 2 : 0;
        }

        @Override
        public void drain() {
            sleepUntil(next);
        }

        @Override
        public void flush() {
            long now = System.nanoTime();
            mixer.cut(this, now);
            next = Math.min(next, now);
        }
    }

    private static final class Input extends LoopLine implements TargetDataLine {

        /** nanoTime at which frame 0 was captured. */
        private long start;

        Input(LoopbackMixer mixer, AudioFormat format) {
            super(mixer, TargetDataLine.class, format);
        }

        @Override
        void opened(long now) {
            start = now;
        }

        /** Frames captured by the given time. */
        private long captured(long now) {
            return (long) ((now - start) * (double) rate / 1e9);
        }

        @Override
        public int read(byte[] b, int off, int len) {
            // overrun: what the buffer could not hold is lost
            frames = Math.max(frames, captured(System.nanoTime()) - bufferFrames);
            int n = len / 2;
            if (!sleepUntil(start + nanos(frames + n))) {
                n = (int) Math.max(0, Math.min(n, captured(System.nanoTime()) - frames));
            }
            long[] times = new long[n];
            for (int i = 0; i < n; i++) {
                times[i] = start + nanos(frames + i) - LoopbackMixer.DELAY_NANOS;
            }
            short[] s = mixer.hear(times);
            for (int i = 0; i < n; i++) {
                b[off + 2 * i] = (byte) (s[i] >> 8);
                b[off + 2 * i + 1] = (byte) s[i];
            }
            frames += n;
            return n * 2;
        }

        @Override
        public int available() {
            return open ? (int) Math.max(0, Math.min(bufferFrames, captured(System.nanoTime()) - frames)) * 2 : 0;
        }

        @Override
        public void drain() {
        }

        @Override
        public void flush() {
            frames = captured(System.nanoTime());
        }
    }
}
