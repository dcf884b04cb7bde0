package com.rentavan.melo.data.bean.livebean;

/** A system notice the room pushes (shown as a system line of the room). */
public class CustomSysRoomMessage implements java.io.Serializable {
}
