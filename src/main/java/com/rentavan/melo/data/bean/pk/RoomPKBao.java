package com.rentavan.melo.data.bean.pk;

/** A PK box or PK state pushed to the room. */
public class RoomPKBao implements java.io.Serializable {
}
