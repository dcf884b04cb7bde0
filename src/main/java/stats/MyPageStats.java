package stats;

import java.util.Collections;

import report.EventReporter;

/** The "me" page's taps, reported by the entry's identification. */
public class MyPageStats {

    private static final String CATEGORY = "my_page";

    /** A tap on one of the three top entries. */
    public static void onEntryClick(String identification) {
        EventReporter.onEvent(CATEGORY, "entry_click", Collections.singletonMap("id", String.valueOf(identification)));
    }

    /** A tap on an entry of the menu list. */
    public static void onItemClick(String identification) {
        EventReporter.onEvent(CATEGORY, "item_click", Collections.singletonMap("id", String.valueOf(identification)));
    }
}
