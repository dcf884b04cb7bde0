package com.rentavan.melo.component.vlive.room.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.LiveRoomManager;

import room.view.RoomMenuView;

/**
 * The room's message input: while it is open the room's menu bar is hidden, and it comes back
 * when the window closes. Send says the text in the room through the room's menu (its presenter).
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
        getContentView().findViewById(R.id.room_menu_window_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MenuWindow.this.menuView != null) {
                    MenuWindow.this.menuView.sendChatRoomMsg(LiveRoomManager.getInstance().getChatRoomId(), getText().toString());
                }
                clear();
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
