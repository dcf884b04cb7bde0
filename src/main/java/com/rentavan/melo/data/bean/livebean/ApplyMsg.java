package com.rentavan.melo.data.bean.livebean;

/** A request for a seat, pushed to the room's owner. */
public class ApplyMsg implements java.io.Serializable {
}
