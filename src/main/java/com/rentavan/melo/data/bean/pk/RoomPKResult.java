package com.rentavan.melo.data.bean.pk;

/** The result of a PK. */
public class RoomPKResult implements java.io.Serializable {
}
