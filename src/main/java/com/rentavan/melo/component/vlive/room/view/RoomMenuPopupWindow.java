package com.rentavan.melo.component.vlive.room.view;

/**
 * The live room's menu of room actions.
 */
public class RoomMenuPopupWindow {

    /** The entries of the room's menu. */
    public enum MenuType {
        /** Barrage (floating messages) on or off. */
        TYPE_BARRAGE
    }
}
