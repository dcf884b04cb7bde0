package com.rentavan.melo.data.bean;

/** A text said in the room before the user came in. */
public class RoomHistoryTextMsg implements java.io.Serializable {
}
