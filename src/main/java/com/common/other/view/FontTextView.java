package com.common.other.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A TextView for counts (the friends page's fans and follow numbers, FragmentMsgFriendBinding). */
public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the typeface from a font file in the app's assets (e.g. "font/din_condensed.ttf"); a missing file keeps the current one. */
    public void setFontPath(String assetPath) {
        try {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        } catch (RuntimeException e) {
            // the font file is not among the assets
        }
    }
}
