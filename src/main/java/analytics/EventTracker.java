package analytics;

import java.util.HashMap;
import java.util.Map;

import report.EventReporter;

/**
 * Records what users spend in live rooms: each gift sent, with the kind of spending (eventCode:
 * 2 party room, 3 live room, 4 and 5 the same right after a recharge), to whom and for how many coins.
 */
public class EventTracker {

    public static final EventTracker INSTANCE = new EventTracker();

    public void track(int eventCode, String targetUid, String coin) {
        Map<String, String> values = new HashMap<>();
        values.put("code", String.valueOf(eventCode));
        values.put("target", targetUid);
        values.put("coin", coin);
        EventReporter.onEvent("live_room", "send_gift", values);
    }

    /** A user card opened, with where it was asked for (CardSourceTracker's source). */
    public void reportUserCard(int source) {
        Map<String, String> values = new HashMap<>();
        values.put("source", String.valueOf(source));
        EventReporter.onEvent("live_room", "user_card", values);
    }

    /** An event of a category with no values. */
    public static void track(String category, String event) {
        EventReporter.onEvent(category, event);
    }

    /** An empty map for the values of an event, sized for the given count. */
    public static HashMap<String, String> newParams(int size) {
        return new HashMap<>(size);
    }

    /** An event of a category with its values by name. */
    public static void trackWithParams(String category, String event, Map<String, String> params) {
        EventReporter.onEvent(category, event, params);
    }
}
