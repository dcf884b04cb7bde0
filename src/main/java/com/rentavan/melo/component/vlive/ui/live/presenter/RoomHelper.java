package com.rentavan.melo.component.vlive.ui.live.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.PopupMenu;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.UserLoginInfo;

import app.room.RoomUserState;
import room.view.RoomMenuView;
import room.view.RoomView;

/**
 * The room's menu and user panels, for the room presenter: the menu pops up at a view and its
 * choices come back to the listener (onMenuItemClicked); a user's state or card shows on the
 * room's layer. The barrage setting the menu turns on and off is kept for the user.
 */
class RoomHelper {

    private static final String KEY_BARRAGE = "live_barrage_on";

    private final Activity activity;
    private RoomMenuView listener;
    private RoomView layer;
    private boolean barrageOn;

    private RoomHelper(Builder builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.layer = builder.layer;
    }

    /** Reads the user's barrage setting. */
    void init() {
        barrageOn = Boolean.TRUE.equals(UserLoginInfo.getInstance().getSpUtils().get(KEY_BARRAGE, false));
    }

    void attachListener(RoomMenuView listener) {
        this.listener = listener;
    }

    void attachView(RoomView layer) {
        this.layer = layer;
    }

    boolean isBarrageOn() {
        return barrageOn;
    }

    /** A choice of the room's menu. */
    void onMenuClick(RoomMenuPopupWindow.MenuType type, int extra) {
        if (type == RoomMenuPopupWindow.MenuType.TYPE_BARRAGE) {
            barrageOn = !barrageOn;
            UserLoginInfo.getInstance().getSpUtils().put(KEY_BARRAGE, barrageOn);
        }
    }

    /** Pops the room's menu up at anchor (show true); its choice goes to the listener. */
    void showPopup(boolean show, View anchor) {
        if (!show || anchor == null || activity == null || activity.isFinishing()) {
            return;
        }
        PopupMenu menu = new PopupMenu(activity, anchor);
        menu.getMenu().add(0, RoomMenuPopupWindow.MenuType.TYPE_BARRAGE.ordinal(), 0,
                barrageOn ? R.string.live_menu_barrage_off : R.string.live_menu_barrage_on);
        menu.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                listener.onMenuItemClicked(RoomMenuPopupWindow.MenuType.values()[item.getItemId()], 0);
            }
            return true;
        });
        menu.show();
    }

    /** Shows the state of a user of the room (on a seat or not). */
    void showUserState(RoomUserState state) {
        if (layer != null && state != null && state.getUserInfo() != null) {
            layer.showUserInfo(state.getUserInfo());
        }
    }

    /** Shows a user's card. */
    void showUserCard(UserCardResponse.UserCardInfo data) {
        if (layer != null && data != null) {
            layer.showUserInfo(data);
        }
    }

    static class Builder {
        private final Activity activity;
        private RoomMenuView listener;
        private RoomView layer;

        Builder(Activity activity) {
            this.activity = activity;
        }

        Builder setListener(RoomMenuView listener) {
            this.listener = listener;
            return this;
        }

        Builder setView(RoomView layer) {
            this.layer = layer;
            return this;
        }

        RoomHelper build() {
            return new RoomHelper(this);
        }
    }
}
