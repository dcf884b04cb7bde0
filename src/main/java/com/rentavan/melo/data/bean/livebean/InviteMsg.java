package com.rentavan.melo.data.bean.livebean;

/** An invitation to a seat, pushed by the room. */
public class InviteMsg implements java.io.Serializable {
}
