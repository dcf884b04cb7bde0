package com.rentavan.melo.component.vlive.ui.live.view;

/**
 * The kind of a live room, with the live_type the server uses for it: a video party (1), an
 * audio party (2), a single host's video live (4); UNKNOWN (0) before the room says.
 */
public enum LiveStyle {
    UNKNOWN(0),
    VIDEO(1),
    AUDIO(2),
    VIDEO_LIVE(4);

    private final int type;

    LiveStyle(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The style of a server live_type; an unknown value is UNKNOWN. */
    public static LiveStyle of(int type) {
        for (LiveStyle style : values()) {
            if (style.type == type) {
                return style;
            }
        }
        return UNKNOWN;
    }
}
