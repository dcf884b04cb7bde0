/*
 * A singleton that reports each gift sent as one analytics event. The event's values are the scene
 * as text, the recipient uid and the gift count.
 */
package track;

import java.util.HashMap;
import java.util.Map;

import report.EventReporter;

/** Reports gifts sent: where (1 chat), to whom and how many. */
public class GiftTracker {
    public static final GiftTracker INSTANCE = new GiftTracker();

    private GiftTracker() {
    }

    public void trackGift(int scene, String tuid, String giftNum) {
        Map<String, String> values = new HashMap<>();
        values.put("scene", String.valueOf(scene));
        // tuid and giftNum go into the map as given, null included.
        values.put("tuid", tuid);
        values.put("num", giftNum);
        EventReporter.onEvent("礼物", "送礼", values);
    }
}
