package com.rentavan.melo.data.bean.http.chatroom;

/**
 * Tells the room its announcement changed (live_anoncement_change): whether it has one now, and
 * is_update 1 when its text is new and should be fetched and shown.
 */
public class LiveRoomAnnounceMsg {

    private int have_announcement;
    private int is_update;

    public int getHave_announcement() {
        return have_announcement;
    }

    public int is_update() {
        return is_update;
    }
}
