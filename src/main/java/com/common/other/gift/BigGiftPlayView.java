package com.common.other.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The area the big-gift animation plays in, over a chat (BigGiftLayoutBinding). */
public class BigGiftPlayView extends FrameLayout {

    public BigGiftPlayView(Context context) {
        this(context, null);
    }

    public BigGiftPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
