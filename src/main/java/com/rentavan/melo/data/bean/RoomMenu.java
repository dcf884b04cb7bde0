package com.rentavan.melo.data.bean;

import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;

/** One item of the room's menu popup; its type says what a tap on it does. */
public class RoomMenu {

    private final RoomMenuPopupWindow.MenuType type;

    public RoomMenu(RoomMenuPopupWindow.MenuType type) {
        this.type = type;
    }

    public RoomMenuPopupWindow.MenuType getType() {
        return type;
    }
}
