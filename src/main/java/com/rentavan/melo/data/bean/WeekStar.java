package com.rentavan.melo.data.bean;

/** The room's week-star entry (the gift of the week the host collects); the room passes it on whole. */
public class WeekStar implements java.io.Serializable {
}
