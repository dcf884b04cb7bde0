package com.rentavan.melo.data.bean.http.chatroom;

/** A room's extended information. */
public class LiveRoomExtendInfo implements java.io.Serializable {
}
