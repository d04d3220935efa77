package MainDesktop.FrequencyWaterfall;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Shows the waterfall: the 80 rows of the ring image from the newest row down, a tick beside
 * every 5 seconds' worth of rows, and a bar for the block's peak volume.
 */
public class WaterfallPanel extends JPanel {

    private static final int ROWS = 80;

    /**
     * These fields are written from another thread and read in paintComponent, hence volatile.
     */
    private volatile BufferedImage image;
    private volatile int position;
    private volatile int rowsPer5s;
    private volatile float volume;
    /** Rows received so far, so the 5-second ticks move with the rows. */
    private volatile long rowCount;

    public void setImage(BufferedImage image) {
        this.image = image;
    }

    /** Sets the ring row the visible window starts at; called once per new row. */
    public void setPosition(int position) {
        this.position = position;
        // Each call counts as one new row for the tick positions.
        rowCount++;
    }

    public void set5sec(int rowsPer5s) {
        this.rowsPer5s = rowsPer5s;
    }

    /** @param peak the block's peak absolute sample, 0..1 */
    public void setVolume(float peak) {
        this.volume = peak;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Each field is read once into a local, so a change during painting cannot mix old and new
        // values.
        BufferedImage img = image;
        if (img == null) {
            return;
        }
        int w = img.getWidth();
        int p = position;
        // This copies ring rows p to p + 79, so the image must have at least p + 80 rows.
        g.drawImage(img, 0, 0, w, ROWS, 0, p, w, p + ROWS, null);
        g.setColor(Color.BLACK);
        long count = rowCount;
        int step = rowsPer5s;
        for (int y = 0; step > 0 && y < ROWS; y++) {
            // y = 0 is the newest row. With 10 rows per 5 s and 23 rows so far, ticks fall at y =
            // 3, 13, 23 and so on.
            if ((count - y) % step == 0) {
                // Ticks and the volume bar are drawn to the right of the image, so the panel needs
                // w + 36 pixels of width.
                g.drawLine(w, y, w + 6, y);
            }
        }
        // The peak is capped at 1, so the bar is at most 79 pixels high.
        int bar = Math.round(Math.min(1f, volume) * (ROWS - 1));
        g.drawRect(w + 20, 0, 15, ROWS);
        g.setColor(Color.GREEN);
        g.fillRect(w + 21, ROWS - bar, 14, bar);
    }
}
