package com.rentavan.melo.data.bean;

/** A gift box of the room (opened by the room's viewers). */
public class GiftBao implements java.io.Serializable {
}
