package com.rentavan.melo.component.common;

import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse;

/** The signed-in user's own profile as the server last sent it (the "me" page's head data). */
public class UserRoomManager {

    private static final UserRoomManager INSTANCE = new UserRoomManager();

    private volatile ToUserRoomInfoResponse.ToUserRoom userRoom;

    public static UserRoomManager getInstance() {
        return INSTANCE;
    }

    public void setUserRoom(ToUserRoomInfoResponse.ToUserRoom userRoom) {
        this.userRoom = userRoom;
    }

    /** The profile last kept, or null before the "me" page has loaded it. */
    public ToUserRoomInfoResponse.ToUserRoom getUserRoom() {
        return userRoom;
    }
}
