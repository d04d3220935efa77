package CurrentTimeDisplay;

/**
 * Shows the current time that CurrentTime hands it every second.
 */
public interface CurrentTimeDisplayInterface {

    /**
     * Called on the clock's timer thread, not on the Swing event thread.
     */
    public void setCurrentTime(String time);
}
