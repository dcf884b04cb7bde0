package com.rentavan.melo.data.bean.http.chatroom;

/** The room's online count, as the server syncs it (live_online_syncy). */
public class LiveOnlineData {

    private int online;

    public int getOnline() {
        return online;
    }
}
