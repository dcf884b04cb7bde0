package com.common.other.marquee;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The room's system marquee (game wins, notices): the same queue as the gift marquee, in its own
 * place on the screen, so a system line never waits behind a gift line.
 */
public class MarqueeSystemLayout extends MarqueeHonorLayout {

    public MarqueeSystemLayout(Context context) {
        super(context);
    }

    public MarqueeSystemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
