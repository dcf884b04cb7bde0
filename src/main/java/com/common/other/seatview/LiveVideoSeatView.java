package com.common.other.seatview;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentavan.melo.data.bean.RoomUserInfo;

/**
 * A seat of a live room showing its user's video: the video area (a plain frame) with the
 * user's name over it (an empty seat: its number, or that it is locked).
 * The seat's tag is the user's uid.
 */
public class LiveVideoSeatView extends FrameLayout {

    private final FrameLayout videoView;
    private final TextView nameView;
    private RoomUserInfo user;

    public LiveVideoSeatView(Context context) {
        super(context);
        videoView = new FrameLayout(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = new TextView(context);
        nameView.setTextColor(0xFFFFFFFF);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }

    /** Puts user on the seat. */
    public void bindUser(RoomUserInfo user) {
        this.user = user;
        setTag(user.getUid());
        nameView.setText(user.getUid() != null && !user.getUid().isEmpty() ? user.getNickname()
                : user.getIslock() > 0 ? getContext().getString(com.rentavan.melo.R.string.live_seat_locked)
                : getContext().getString(com.rentavan.melo.R.string.live_seat_empty,
                com.rentavan.melo.component.vlive.LiveRoomManager.getInstance().seatOf(user)));
    }

    public RoomUserInfo getUser() {
        return user;
    }

    /** Draws the seat's video again (after its stream changed channel). */
    public void refreshVideoView() {
        videoView.requestLayout();
        videoView.invalidate();
    }
}
