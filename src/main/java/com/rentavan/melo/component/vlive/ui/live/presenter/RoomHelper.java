package com.rentavan.melo.component.vlive.ui.live.presenter;

import android.app.Activity;
import android.view.View;

import com.rentavan.melo.component.vlive.room.view.RoomMenuPopupWindow;
import com.rentavan.melo.data.bean.UserCardResponse;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.thirds.av.agora.beauty.view.BeautyPanel;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.rentavan.melo.component.vlive.helper.ObserverHub;
import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.component.vlive.ui.live.LiveRoomApi;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgResponse;
import com.rentavan.melo.data.bean.http.chatroom.MsgBody;

import app.callback.SeatActionListener;
import app.dialog.SeatActionDialog;
import app.liveroom.LiveRoomFragment;
import app.room.RoomUserState;
import app.seat.SeatActionItem;
import room.view.ResultCallback;
import util.CommonUtils;
import beauty.DefaultBeautyDelegate;
import beauty.ForwardingBeautyController;
import room.view.RoomMenuView;
import room.view.RoomView;

/**
 * The room's panels, for the room presenter: the beauty panel pops up at a view; a seat's panel
 * (SeatActionDialog) opens for a seat's state; a user's card shows on the room's layer. The barrage setting the menu turns on and off is kept for the user.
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

    /** Opens the panel of a seat (its state): the actions the seat offers the user. */
    void showUserState(RoomUserState state) {
        if (activity == null || activity.isFinishing() || state == null || state.getUserInfo() == null) {
            return;
        }
        SeatPanel panel = new SeatPanel();
        panel.dialog = new SeatActionDialog(activity, state, panel);
        panel.dialog.show();
    }

    /**
     * What a seat's panel does: its button closes it; an action closes it and reaches the room: a
     * seat taken through the room's own seat request, left or (un)locked by the room's server, whose
     * answer (the seats now) the room hears; the mic through the room's menu.
     */
    private class SeatPanel implements SeatActionListener {
        private SeatActionDialog dialog;

        @Override
        public void onSeatAction() {
            dialog.dismiss();
        }

        @Override
        public void onSeatAction(@NonNull SeatActionItem item) {
            dialog.dismiss();
            switch (item.getType()) {
                case TAKE:
                    if (layer instanceof LiveRoomFragment) {
                        ((LiveRoomFragment) layer).applyForLianMai(RoomConstants.ApplyType.FREE, item.getSeat());
                    }
                    break;
                case LEAVE:
                    leaveSeat();
                    break;
                case LOCK:
                case UNLOCK:
                    LiveRoomApi.lockSeat(item.getSeat(), item.getType() == SeatActionItem.Type.LOCK, new SeatAnswer(false));
                    break;
                case MUTE:
                case UNMUTE:
                    if (listener != null) {
                        listener.setMenuOption(RoomMenuPopupWindow.MenuType.TYPE_AUDIO, item.getType() == SeatActionItem.Type.UNMUTE ? 1 : 0);
                    }
                    break;
            }
        }
    }

    /** The user steps down from their seat (the room stays open); the room hears the seats after. */
    void leaveSeat() {
        LiveRoomApi.leaveSeat(new SeatAnswer(true));
    }

    /** The server's answer to a seat change: the room hears the seats now (and that the user left the mic); a refusal is told. */
    private static class SeatAnswer implements ResultCallback<LiveRoomMsgResponse> {
        private final boolean leftMic;

        SeatAnswer(boolean leftMic) {
            this.leftMic = leftMic;
        }

        @Override
        public void onSuccess(LiveRoomMsgResponse result) {
            if (result.getData() != null && result.getData().get_broadcast_msg() != null) {
                for (MsgBody<Object> body : result.getData().get_broadcast_msg()) {
                    ObserverHub.getInstance().handleBroadcastMsg(body);
                }
            }
            if (leftMic) {
                ObserverHub.getInstance().handleBroadcastMsg(new MsgBody<>(LiveRoomMsgDispatcher.LiveRoomMsgType.LOCAL_MC_DOWN_MSG.key(), null));
            }
        }

        @Override
        public void onFailed(String reason) {
            if (!TextUtils.isEmpty(reason)) {
                CommonUtils.showToast(reason);
            }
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
