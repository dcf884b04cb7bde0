package com.rentavan.melo.data.bean.live;

/** A lucky box message of the room. */
public class ElbeDexMsg implements java.io.Serializable {
}
