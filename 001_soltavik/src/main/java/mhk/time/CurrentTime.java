package mhk.time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats dates for display: format 0 gives local time, any other format UTC, both as
 * "yyyy-MM-dd HH:mm:ss z".
 */
public class CurrentTime {

    public String formatDateString(Date date, int format) {
        // SimpleDateFormat is not thread-safe, so a new one is made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        if (format != 0) {
            // Any nonzero format gives UTC.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return sdf.format(date);
    }
}
