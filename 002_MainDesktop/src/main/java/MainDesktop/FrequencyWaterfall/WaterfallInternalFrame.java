/*
 * Turns incoming audio into a scrolling frequency waterfall image. putAudioSamples gathers samples
 * into 4096-sample blocks. For each full block, calculateSamples reports the peak to the panel and
 * runs an FFT. It then samples the FFT output at 800 columns, maps each value through a color
 * table, writes the result as one new pixel row straight into the image, tells the panel the row
 * position and repaints it. initialize must run before audio arrives, since it creates the
 * buffers, and setSampleRate sets which FFT bins the columns read.
 */
package MainDesktop.FrequencyWaterfall;

import Application.LoadableComponentInterface;

import MainDesktop.Satellites.AudioObserverInterface;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.util.List;

import javax.swing.GroupLayout;

public class WaterfallInternalFrame extends javax.swing.JInternalFrame implements LoadableComponentInterface, AudioObserverInterface {

    private final int width = 800;
    private final int height = 80;
    private BufferedImage image;
    /**
     * Row of the newest line; it moves down from height-1 to 0 and then wraps.
     */
    private int imagePosition;
    private int[] buf;
    private int[] colorBuf;
    private float[] samples;
    private int sampleIndex;
    private double fs;
    /**
     * Pixel columns within a row that are painted black on every new line as frequency markers.
     */
    private int lf, mf, hf;
    /**
     * First FFT bin index for column 0, and the bin step between columns.
     */
    private double dinit, dplus;
    private FFT fft;
    private WaterfallPanel panel;

    public WaterfallInternalFrame() {
        initComponents();
    }

    /**
     * Subtracts 100 and scales by the constant; low 1000 and high 2000 give columns 327, 509 and
     * 690.
     */
    public void setFrequency(int low, int high) {
        lf = (int) ((low - 100) * 0.36363636363636365);
        mf = (int) (((low + high) / 2.0 - 100.0) * 0.36363636363636365);
        hf = (int) ((high - 100) * 0.36363636363636365);
    }

    private void initComponents() {

        panel = new WaterfallPanel();

        setClosable(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        setTitle("Frequency Waterfall");
        setMaximumSize(new java.awt.Dimension(900, 125));
        setMinimumSize(new java.awt.Dimension(900, 125));
        setPreferredSize(new java.awt.Dimension(900, 125));
        addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        panel.setPreferredSize(new java.awt.Dimension(900, 100));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        pack();
    }

    private void formFocusGained(java.awt.event.FocusEvent evt) {
    }

    @Override
    public String getLoadingComponentsName() {
        return "Frequency Waterfall";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {

        // Initialize waterfall
        sampleIndex = 0;
        fft = new FFT();
        samples = new float[4096];
        // The image is twice the visible height. Each row is written at imagePosition and again at
        // imagePosition+height, so the height rows starting at imagePosition run newest to oldest
        // without wrapping.
        image = new BufferedImage(width, 2 * height, BufferedImage.TYPE_INT_RGB);
        // This is the image's own pixel array, so writes here change the image directly.
        buf = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        imagePosition = height - 1;
        panel.setImage(image);
        // Prepare color scheme
        colorBuf = new int[1000];
        // Builds a ramp of 100 colors packed as RGB ints, running from blue through cyan, green
        // and yellow to red; i 49 gives r 0, g 255, b 10.
        for (int i = 0; i < 100; i++) {
            double x = i / 100.0;
            int r, g, b;
            if (x > 0.75) {
                r = 255;
                g = (int) ((1 - x) * 4 * 255);
                b = 0;
            } else if (x > 0.5) {
                r = (int) ((x - 0.5) * 4 * 255);
                g = 255;
                b = 0;
            } else if (x > 0.25) {
                r = 0;
                g = 255;
                b = (int) ((0.5 - x) * 4 * 255);
            } else {
                r = 0;
                g = (int) (x * 4 * 255);
                b = 255;
            }
            colorBuf[i] = r * 256 * 256 + g * 256 + b;
        }
        // FFT values of about 3.03 and up (times 33 gives 100 or more) all show pure red.
        for (int i = 100; i < 1000; i++) {
            colorBuf[i] = 0xff0000;
        }
        // Set position
        setBounds(0, 570, getWidth(), getHeight());

        return null;
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void setSampleRate(int sampleRate) {
        this.fs = sampleRate;
        // At 44100 Hz, dinit is about 9.29 and dplus about 0.255, so the 800 columns read bins 9
        // to 213.
        this.dinit = 200.0 * 2048.0 / fs;
        this.dplus = 800.0 * 64.0 * 176.0 / (width * fs);
        // One row is drawn per 4096 samples, so 5*fs/4096 rows span five seconds: 53 at 44100 Hz.
        panel.set5sec((int) (5.0 * fs / 4096.0));
    }

    @Override
    public void putAudioSamples(float[] inputSamples) {
        int inputSampleIndex = 0;
        while (inputSampleIndex < inputSamples.length) {
            // Fills the block as far as the input allows. Leftover input starts the next block,
            // and a partial block waits in samples for the next call.
            int length = Math.min(inputSamples.length - inputSampleIndex, samples.length - sampleIndex);
            System.arraycopy(inputSamples, inputSampleIndex, samples, sampleIndex, length);
            inputSampleIndex += length;
            sampleIndex += length;
            if (sampleIndex == samples.length) {
                calculateSamples();
                sampleIndex = 0;
            }
        }
    }

    private void calculateSamples() {
        float peak = 0.0f;
        for (int i = 0; i < 4096; i++) {
            float f = Math.abs(samples[i]);
            if (f > peak) {
                peak = f;
            }
        }
        panel.setVolume(peak);
        float[] fftout = fft.fft2(samples);
        // Moves up a row, so the new line sits above the previous one.
        if (--imagePosition < 0) {
            imagePosition = height - 1;
        }
        double d = dinit;
        for (int i = 0, pos1 = imagePosition * width, pos2 = (imagePosition + height) * width; i < width; i++, d += dplus, pos1++, pos2++) {
            int color = colorBuf[(int) (fftout[(int) d] * 33)];
            buf[pos1] = color;
            buf[pos2] = color;
        }
        // Mark the low, middle and high frequencies on the new row
        int pos1 = imagePosition * width;
        buf[pos1 + lf] = 0;
        buf[pos1 + mf] = 0;
        buf[pos1 + hf] = 0;
        int pos2 = (imagePosition + height) * width;
        buf[pos2 + lf] = 0;
        buf[pos2 + mf] = 0;
        buf[pos2 + hf] = 0;
        panel.setPosition(imagePosition);
        panel.repaint();
    }
}
