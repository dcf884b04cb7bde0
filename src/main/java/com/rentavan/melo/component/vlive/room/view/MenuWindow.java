package com.rentavan.melo.component.vlive.room.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import room.view.RoomMenuView;

/**
 * The room's message window: while it is open the room's menu bar is hidden, and it comes back
 * when the window closes.
 */
public class MenuWindow extends RoomMenuWindow {

    private final RoomMenuView menuView;

    public MenuWindow(Activity activity, RoomMenuView menuView) {
        super(activity);
        this.menuView = menuView;
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (MenuWindow.this.menuView != null) {
                    MenuWindow.this.menuView.setMenuVisible(Boolean.TRUE);
                }
            }
        });
    }

    @Override
    public void showAt(View parent, int gravity, int x, int y, String data) {
        super.showAt(parent, gravity, x, y, data);
        if (menuView != null) {
            menuView.setMenuVisible(Boolean.FALSE);
        }
    }
}
