package com.rentavan.melo.utils.anr;

import java.util.LinkedHashMap;
import java.util.Map;

import util.AppLog;

/**
 * Keeps which animations are playing (by tag: its kind, its source and since when), so a hang can
 * be told apart from an animation that never ended: stop logs how long one played, and an
 * animation still playing when the same tag starts again is logged as not stopped.
 */
public final class AnimPlayTracker {

    /** The kinds of animation player. */
    public enum AnimType { PAG, SVGA, MP4, LOTTIE, WEBP }

    private static final String TAG = "AnimPlayTracker";

    private static final class Play {
        final AnimType type;
        final int id;
        final String source;
        final long startedAt;

        Play(AnimType type, int id, String source, long startedAt) {
            this.type = type;
            this.id = id;
            this.source = source;
            this.startedAt = startedAt;
        }
    }

    private static final Map<String, Play> playing = new LinkedHashMap<>();

    private AnimPlayTracker() {
    }

    /** The animation tag (of kind type; id and source tell what it plays) starts. */
    public static synchronized void start(String tag, AnimType type, int id, String source) {
        Play previous = playing.put(tag, new Play(type, id, source, System.currentTimeMillis()));
        if (previous != null) {
            AppLog.w(TAG, tag + " started again before it stopped (" + previous.type + " " + previous.source + ")");
        }
    }

    /** The animation tag ends (or is cancelled); how long it played is logged. */
    public static synchronized void stop(String tag) {
        Play play = playing.remove(tag);
        if (play != null) {
            AppLog.debug(TAG, tag + " " + play.type + " played " + (System.currentTimeMillis() - play.startedAt) + " ms");
        }
    }

    /** The ids of the SVGA animations playing now, joined by ",": what a crash names when no SVGA is loading. */
    public static synchronized String emptyGiftIds() {
        StringBuilder ids = new StringBuilder();
        for (Play play : playing.values()) {
            if (play.type == AnimType.SVGA) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(play.id);
            }
        }
        return ids.toString();
    }
}
