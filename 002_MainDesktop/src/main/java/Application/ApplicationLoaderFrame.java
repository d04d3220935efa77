/*
 * Undecorated 400 by 150 window showing the program's name and version above a 0..100 progress
 * bar, with a line naming the component being loaded. setProgress and setLogMessage queue their
 * change onto the event dispatch thread with invokeLater, so a background loader thread may call
 * them. The name and version setters change their labels directly, so they belong on that thread.
 */
package Application;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The loader window: the program's name and version, the loading progress and the name of the
 * component being loaded.
 */
public class ApplicationLoaderFrame extends JFrame {

    private final JLabel nameLabel = new JLabel();
    private final JLabel versionLabel = new JLabel();
    /**
     * The range 0..100 matches the percentage the loader task computes, 100 * (i + 1) / size.
     */
    private final JProgressBar progressBar = new JProgressBar(0, 100);
    private final JLabel logLabel = new JLabel();

    public ApplicationLoaderFrame() {
        // With no title bar, the window has no close button of its own.
        setUndecorated(true);
        nameLabel.setFont(nameLabel.getFont().deriveFont(Font.BOLD, 18f));
        JPanel labels = new JPanel(new GridLayout(2, 1));
        labels.add(nameLabel);
        labels.add(versionLabel);
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panel.add(labels, BorderLayout.NORTH);
        panel.add(progressBar, BorderLayout.CENTER);
        panel.add(logLabel, BorderLayout.SOUTH);
        getContentPane().add(panel);
        setSize(400, 150);
    }

    public void setProgramName(String name) {
        nameLabel.setText(name);
    }

    public void setProgramVersion(String version) {
        versionLabel.setText("Version " + version);
    }

    public void setProgress(final int progress) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                progressBar.setValue(progress);
            }
        });
    }

    public void setLogMessage(final String message) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                logLabel.setText(message);
            }
        });
    }
}
