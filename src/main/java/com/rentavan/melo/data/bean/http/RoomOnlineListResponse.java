package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer with the room's online users. */
public class RoomOnlineListResponse extends HttpBaseResponse {

    /** The room's online count and top users, as the room pushes them. */
    public static class RoomOnlineInfo implements java.io.Serializable {
    }
}
