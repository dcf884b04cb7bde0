package com.zenroro.club.sv.utils;

import android.content.res.Resources;

/** The screen's size, for views laid out in shares of its width. */
public class DisplayUtils {

    /** The screen's width in pixels. */
    public static float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
