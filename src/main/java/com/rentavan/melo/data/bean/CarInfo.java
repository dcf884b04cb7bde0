package com.rentavan.melo.data.bean;

/** A car waiting its turn to drive into the room: the car (as the room's welcome shows it). */
public class CarInfo implements java.io.Serializable {
    private DriverRoom room;

    public DriverRoom getRoom() { return room; }
}
