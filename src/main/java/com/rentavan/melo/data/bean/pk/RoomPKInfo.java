package com.rentavan.melo.data.bean.pk;

/** The PK the room is in. */
public class RoomPKInfo implements java.io.Serializable {
}
