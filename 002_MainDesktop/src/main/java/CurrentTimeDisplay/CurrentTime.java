/*
 * Starts a daemon timer that formats the current local time and passes it to the registered
 * display, first immediately and then every 1000 ms. shutdown cancels the timer, so shutdown must
 * follow initialize, which is where the timer is created.
 */
package CurrentTimeDisplay;

import Application.LoadableComponentInterface;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The clock: once initialized, it hands the formatted current time to its display every second
 * until shutdown.
 */
public class CurrentTime implements LoadableComponentInterface {

    public static enum TIME_FORMAT {
        TIME_LOCAL
    }

    private static final mhk.time.CurrentTime formatter = new mhk.time.CurrentTime();
    private CurrentTimeDisplayInterface display;
    private Timer timer;

    public void registerCurrentTimeDisplay(CurrentTimeDisplayInterface display) {
        this.display = display;
    }

    public static String formatDateString(Timestamp time, TIME_FORMAT format) {
        // The enum's ordinal is the format code passed on, so reordering TIME_FORMAT changes which
        // format is used.
        return formatter.formatDateString(time, format.ordinal());
    }

    @Override
    public String getLoadingComponentsName() {
        return "Current Time Display";
    }

    @Override
    public List<LoadableComponentInterface> initialize() {
        // A daemon thread keeps the timer from holding the JVM open. The display must be
        // registered before this call, since the task calls it on the timer thread.
        timer = new Timer("CurrentTime", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                display.setCurrentTime(formatDateString(new Timestamp(new Date().getTime()), TIME_FORMAT.TIME_LOCAL));
            }
        }, 0, 1000);
        return null;
    }

    @Override
    public void shutdown() {
        timer.cancel();
    }
}
