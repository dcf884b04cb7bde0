package com.rentavan.melo.component.msg.config.chatroom;

/** The video pop-up of one chat: how often it showed, and when last (reset daily). */
public class ChatVideoPopControlBean {
    private int showTimes;
    private boolean shown;
    private long lastShowTime;
    private boolean clicked;

    public ChatVideoPopControlBean(int showTimes, boolean shown, long lastShowTime, boolean clicked) {
        this.showTimes = showTimes;
        this.shown = shown;
        this.lastShowTime = lastShowTime;
        this.clicked = clicked;
    }

    public long getLastShowTime() { return lastShowTime; }
}
