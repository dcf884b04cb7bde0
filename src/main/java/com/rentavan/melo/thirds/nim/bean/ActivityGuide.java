package com.rentavan.melo.thirds.nim.bean;

/** An event banner guide shown in the room. */
public class ActivityGuide implements java.io.Serializable {
}
