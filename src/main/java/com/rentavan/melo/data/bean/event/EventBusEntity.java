package com.rentavan.melo.data.bean.event;

/** The events posted on the app's EventBus between screens. */
public class EventBusEntity {

    /** Asks the live room to show its tools guide and open the drawer of room tools after it. */
    public static class RefreshDrawer {
    }
}
