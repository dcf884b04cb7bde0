package com.common.other.seatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle;

/**
 * Holds the room's seats and sizes itself by the room's style: a video party's seat grid is
 * square, an audio party's seats take two thirds of the width in height; a single host's live
 * (and a room whose style is not known yet) takes the height it is given.
 */
public class LiveSeatMeasureLayout extends FrameLayout {

    public LiveSeatMeasureLayout(Context context) {
        this(context, null);
    }

    public LiveSeatMeasureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The room's style changed: measure again. */
    public void onLayoutChange() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LiveStyle style = LiveRoomManager.getInstance().getLiveStyle();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        if (style == LiveStyle.VIDEO && width > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        } else if (style == LiveStyle.AUDIO && width > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width * 2 / 3, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
