package report;

import android.util.Log;

import java.util.Arrays;

/** Reports named events with their values; the reporting service can't be had here, so they go to the log. */
public class EventReporter {

    public static void report(String event, Object[] values) {
        Log.d("EventReporter", event + " " + Arrays.toString(values));
    }
}
