package com.rentavan.melo.data.bean.http.chatroom;

/** The room's announcement: its title and text, and the uid of the one who wrote it. */
public class LiveRoomAnnounceContent implements java.io.Serializable {

    private String title;
    private String content;
    private String opuid;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getOpuid() {
        return opuid;
    }
}
