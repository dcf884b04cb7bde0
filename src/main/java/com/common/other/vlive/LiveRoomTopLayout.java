package com.common.other.vlive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rentavan.melo.R;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;

import room.view.RoomView;

/**
 * The top of the room screen: the top bar (topLayout) and, under it, the strip (topFarmLayout)
 * that the room's announcement drops from.
 */
public class LiveRoomTopLayout extends FrameLayout {

    public final LiveTopLayout topLayout;
    public final View topFarmLayout;

    public LiveRoomTopLayout(Context context) {
        this(context, null);
    }

    public LiveRoomTopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_live_room_top, this, true);
        topLayout = findViewById(R.id.room_top_bar);
        topFarmLayout = findViewById(R.id.room_top_farm);
    }

    /** The room screen that taps on the host and the users go to. */
    public void setRoomFragmentProxy(RoomView proxy) {
        topLayout.setProxy(proxy);
    }

    /** A single host's live shows the host's scores; a party room (video or audio) does not. */
    public void onChangeTopLayout(LiveStyle style) {
        topLayout.showScores(style == LiveStyle.VIDEO_LIVE);
    }

    public View getTopMasterView() {
        return topLayout.getMasterView();
    }
}
