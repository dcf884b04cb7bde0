package com.rentavan.melo.data.bean.http.room;

/** A room's base information. */
public class BaseRoomInfo implements java.io.Serializable {
}
