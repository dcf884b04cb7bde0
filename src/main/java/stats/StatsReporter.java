package stats;

import report.EventReporter;

/** Counts a user action of the live room (e.g. "InviteLive") in the app's statistics. */
public class StatsReporter {

    public static void report(String action) {
        EventReporter.onEvent("live_room", action);
    }
}
