package ElnoZo.Audio;

import ElnoZo.SatellitePacketDecoderInterface;

import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import mhk.systemresources.AudioInputResource;
import mhk.systemresources.AudioOutputResource;

/**
 * Satellite specific Audio Driver to record input audio for the decoder and write output (playback) audio.
 */
public class SatelliteAudioDriver {

    /** Default number of channels (mono). */
    public static final int DEFAULT_CHANNELS = 1;
    /** Default sample size (in bits). */
    public static final int DEFAULT_SAMPLE_SIZE_IN_BITS = 16;
    /** Default signed (true) or unsigned (false) data configuration. */
    public static final boolean DEFAULT_SIGNED = true;
    /** Default big endian (true) or little endian (false) data configuration. */
    public static final boolean DEFAULT_BIG_ENDIAN = true;
    /** Number of bytes the driver will read from the input line at a time. */
    private static final int BYTES_TO_READ = 8192;

    private SatellitePacketDecoderInterface decoder;
    private AudioFormat inputAudioFormat;
    private AudioFormat outputAudioFormat;
    private SourceDataLine sourceDataLine;
    private TargetDataLine targetDataLine;
    private volatile boolean isRunning;
    private Thread rxThread;

    /** Use this function to register a decoder to the Audio driver. */
    public void registerSatellitePacketDecoder(SatellitePacketDecoderInterface decoder) {
        this.decoder = decoder;
    }

    /**
     * Write an array of audio samples to the playback (output) device.
     *
     * @param data the array of samples to be written to the stream.
     */
    public void writeToAudioOutput(float[] data) {

        // Two bytes per sample, since each float becomes one 16-bit short in the buffer's default
        // big-endian order, matching the default input format.
        byte[] dataBuffer = new byte[data.length * 2];
        ByteBuffer byteBuffer = ByteBuffer.wrap(dataBuffer);
        for (int i = 0; i < data.length; ++i) {
            // Samples are expected in -1.0 to 1.0, so 0.5 becomes 16383; values outside that range
            // wrap when cast to short.
            byteBuffer.putShort((short) (data[i] * Short.MAX_VALUE));
        }
        // Flip makes the written shorts readable from position zero, so the write loop below
        // consumes exactly data.length * 2 bytes.
        byteBuffer.flip();

        sourceDataLine.start();
        while (0 < byteBuffer.remaining()) {
            // Writes only what the line can take now, so each write call does not block on a full
            // line buffer.
            int lengthToWrite = sourceDataLine.available();
            if (byteBuffer.remaining() < lengthToWrite) {
                lengthToWrite = byteBuffer.remaining();
            }
            final byte[] dataToPlay = new byte[lengthToWrite];
            byteBuffer.get(dataToPlay, 0, dataToPlay.length);
            sourceDataLine.write(dataToPlay, 0, dataToPlay.length);
            // Drain after every chunk makes this method block until all audio has played.
            sourceDataLine.drain();
        }
        sourceDataLine.stop();
    }

    /** Opens the recording (input) and playback (output) lines and starts the receive thread. */
    public void open(AudioInputResource audioInput, AudioOutputResource audioOutput, float inputSampleRate, float outputSampleRate) {

        // Set before the thread starts, or its loop would exit at once; if a line is unavailable
        // the error is logged and no thread runs.
        isRunning = true;
        try {
            inputAudioFormat = new AudioFormat(inputSampleRate, DEFAULT_SAMPLE_SIZE_IN_BITS, DEFAULT_CHANNELS, DEFAULT_SIGNED, DEFAULT_BIG_ENDIAN);
            targetDataLine = AudioSystem.getTargetDataLine(inputAudioFormat, audioInput.getResource());
            targetDataLine.open(inputAudioFormat);
            outputAudioFormat = new AudioFormat(outputSampleRate, DEFAULT_SAMPLE_SIZE_IN_BITS, DEFAULT_CHANNELS, DEFAULT_SIGNED, DEFAULT_BIG_ENDIAN);
            sourceDataLine = AudioSystem.getSourceDataLine(outputAudioFormat, audioOutput.getResource());
            sourceDataLine.open(outputAudioFormat);
            createRxThread();
        }
        catch (LineUnavailableException ex) {
            Logger.getLogger(SatelliteAudioDriver.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** Stops the receive thread and closes the audio lines. */
    public void close() {
        // Clearing the flag ends the loop after the current read; the interrupt and a join of at
        // most one second follow.
        isRunning = false;
        if (rxThread != null) {
            rxThread.interrupt();
            try {
                rxThread.join(1000);
            }
            catch (InterruptedException ex) {
            }
        }
        if (targetDataLine != null) {
            targetDataLine.close();
        }
        if (sourceDataLine != null) {
            sourceDataLine.close();
        }
    }

    private void createRxThread() {

        rxThread = new Thread() {
            @Override
            public void run() {

                final byte[] inputByteBuffer = new byte[BYTES_TO_READ];
                ByteBuffer inputBuffer = ByteBuffer.wrap(inputByteBuffer);
                targetDataLine.start();

                while (isRunning) {
                    // The count is in bytes, not samples, so one full read yields 4096 samples.
                    final int count = targetDataLine.read(inputByteBuffer, 0, BYTES_TO_READ);
                    if (0 < count) {
                        // Convert the byte array to float samples to be fed to the decoder
                        final float[] inputSamplesBuffer = new float[count / 2];
                        // An odd trailing byte is skipped; clear() below resets the position so
                        // the next read decodes from the buffer start.
                        for (int i = 0; i < count / 2; ++i) {
                            inputSamplesBuffer[i] = inputBuffer.getShort() / (float) Short.MAX_VALUE;
                        }
                        // The decoder must be registered before open, because this call is made on
                        // the receive thread.
                        decoder.addAudioSamples(inputSamplesBuffer);
                        // We have used the samples. Clear the Byte buffer
                        inputBuffer.clear();
                    }
                }

                targetDataLine.flush();
                targetDataLine.stop();
            }
        };
        rxThread.start();
    }

    /**
     * Returns the current audio format for record operations.
     *
     * @return AudioFormat used for record operations.
     */
    public AudioFormat getInputAudioFormat() {
        return inputAudioFormat;
    }

    /**
     * Returns the current audio format for playback operations.
     *
     * @return AudioFormat used for playback operations.
     */
    public AudioFormat getOutputAudioFormat() {
        return outputAudioFormat;
    }
}
