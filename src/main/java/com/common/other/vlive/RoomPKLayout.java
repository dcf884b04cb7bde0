package com.common.other.vlive;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The area of a live room where a PK between two rooms shows (its scores and timer).
 */
public class RoomPKLayout extends FrameLayout {

    public RoomPKLayout(Context context) {
        super(context);
    }
}
