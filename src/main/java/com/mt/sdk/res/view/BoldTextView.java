/*
 * A text view that stays bold by setting the bold typeface after the attributes are read.
 */
package com.mt.sdk.res.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose text is always bold. */
public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        this(context, null);
    }

    /**
     * Set after super, so this typeface replaces any typeface the layout attributes gave.
     */
    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
