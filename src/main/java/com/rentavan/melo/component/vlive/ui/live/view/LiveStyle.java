package com.rentavan.melo.component.vlive.ui.live.view;

/** The kind of a live room, as the server numbers it (live_type). */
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
}
