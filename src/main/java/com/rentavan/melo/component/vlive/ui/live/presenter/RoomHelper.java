package com.rentavan.melo.component.vlive.ui.live.presenter;

import android.app.Activity;
import android.view.View;

import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.av.agora.beauty.view.BeautyPanel;

import app.room.RoomUserState;
import beauty.DefaultBeautyDelegate;
import beauty.ForwardingBeautyController;
import room.view.RoomMenuView;
import room.view.RoomView;

/**
 * The room's panels, for the room presenter: the beauty panel pops up at a view; a user's state or
 * card shows on the room's layer. The barrage setting the menu turns on and off is kept for the user.
 */
class RoomHelper {

    private static final String KEY_BARRAGE = "live_barrage_on";

    private final Activity activity;
    private RoomMenuView listener;
    private RoomView layer;
    private boolean barrageOn;
    private BeautyPanel beautyPanel;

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

    /**
     * Opens the beauty panel at anchor (show true; false closes it): the host's beauty settings,
     * read from and kept in the user's beauty settings.
     */
    void showPopup(boolean show, View anchor) {
        if (!show) {
            if (beautyPanel != null && beautyPanel.isShowing()) {
                beautyPanel.dismiss();
            }
            return;
        }
        if (anchor == null || activity == null || activity.isFinishing()
                || (beautyPanel != null && beautyPanel.isShowing())) {
            return;
        }
        beautyPanel = new BeautyPanel(activity, new DefaultBeautyDelegate(), new ForwardingBeautyController(null));
        beautyPanel.show(anchor);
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
