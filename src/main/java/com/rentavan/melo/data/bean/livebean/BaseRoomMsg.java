package com.rentavan.melo.data.bean.livebean;

/** A room message of the room's own socket, before it is told apart by type. */
public class BaseRoomMsg implements java.io.Serializable {
}
