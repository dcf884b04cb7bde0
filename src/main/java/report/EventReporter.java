package report;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/** Reports named events with their values; the reporting service can't be had here, so they go to the log. */
public class EventReporter {

    public static void report(String event, Object[] values) {
        Log.d("EventReporter", event + " " + Arrays.toString(values));
    }

    /** An event of a category (a page or a flow) with no values. */
    public static void onEvent(String category, String event) {
        Log.d("EventReporter", category + " " + event);
    }

    /** An event of a category with its values by name. */
    public static void onEvent(String category, String event, Map<String, String> values) {
        Log.d("EventReporter", category + " " + event + " " + values);
    }
}
