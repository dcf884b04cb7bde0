package com.rentavan.melo.component.vlive.helper;

import android.app.Activity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.livebean.ApplyMsg;
import com.rentavan.melo.data.bean.livebean.BaseRoomMsg;
import com.rentavan.melo.data.bean.livebean.InviteMsg;

import room.view.RoomMenuView;
import room.view.RoomView;
import util.CommonUtils;

/**
 * The seats of a live room, for its presenter: while started, an invitation to a seat and a
 * request for one (to the room's owner) are shown as tips of the room's layer. Stopped, it drops
 * what arrives.
 */
public class SeatHelper {

    private RoomView layer;
    private boolean started;

    public SeatHelper(Activity activity, RoomMenuView menuView, RoomView layer) {
        this.layer = layer;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        layer = null;
    }

    public void attachView(RoomView layer) {
        this.layer = layer;
    }

    /** The user is invited to a seat. */
    public void onInviteMsg(InviteMsg message) {
        if (!started || message == null || layer == null) {
            return;
        }
        layer.showRoomTip(RoomMsgType.INVITE, "", null, "", CommonUtils.getString(R.string.live_seat_invited));
    }

    /** Someone asks the room's owner for a seat. */
    public void onApplyMsg(ApplyMsg message) {
        if (!started || message == null || layer == null || !com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().isRoomOwner()) {
            return;
        }
        layer.showRoomTip(RoomMsgType.APPLY, "", null, "", CommonUtils.getString(R.string.live_seat_applied));
        if (layer instanceof roomuser.RoomUserListener) {
            // The top bar's apply tip, till the host opens the online users (who accepts there).
            ((roomuser.RoomUserListener) layer).showUserApplyTip(true);
        }
    }

    /** A message of the room about its seats: the seats are drawn again. */
    public void onRoomMsg(BaseRoomMsg message) {
        if (!started || message == null || layer == null) {
            return;
        }
        layer.refreshOnline();
    }
}
