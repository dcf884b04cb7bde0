package com.rentavan.melo.component.msg;

/**
 * Tells when strangers' unread messages pile up enough to suggest the anti-harassment settings:
 * HARASS_UNREAD more than when last reset (the number is chosen here).
 */
public class HarassManager {

    private static final int HARASS_UNREAD = 50;
    private static final HarassManager INSTANCE = new HarassManager();

    private int baseline;
    private int last;

    public static HarassManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isHarassing(int unread) {
        last = unread;
        if (unread < baseline) {
            // Messages were read since: count from here.
            baseline = unread;
        }
        return unread - baseline >= HARASS_UNREAD;
    }

    /** Counts from the last number checked, so the same pile does not warn again. */
    public synchronized void reset() {
        baseline = last;
    }
}
