package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to a room's extended information (room_extent). */
public class LiveRoomExtendInfoResponse extends HttpBaseResponse {
}
