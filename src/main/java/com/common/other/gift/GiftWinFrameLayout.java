package com.common.other.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The area where a gift's win (a lucky gift's reward) plays. */
public class GiftWinFrameLayout extends FrameLayout {

    public GiftWinFrameLayout(Context context) {
        super(context);
    }

    public GiftWinFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
