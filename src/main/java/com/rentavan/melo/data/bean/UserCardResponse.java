package com.rentavan.melo.data.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The answer with a user's card in a room. */
public class UserCardResponse extends HttpBaseResponse {

    /** A user's card as the room shows it. */
    public static class UserCardInfo extends RoomUserInfo {
    }
}
