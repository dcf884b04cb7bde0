/*
 * Lays out a user's rank as one horizontal row of text views: a "No." label, then one bold view
 * for each character of the rank, all in a colour picked from the style name.
 */
package com.common.other.view.numlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A user's honour rank as digits, coloured by the rank's style (golden, silver, coppery). */
public class HonorRankNumUserLinearLayout extends LinearLayout {

    public HonorRankNumUserLinearLayout(Context context) {
        this(context, null);
    }

    public HonorRankNumUserLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal orientation puts the label and each digit side by side, and vertical centring
        // lines them up on one axis.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Shows rank ("No." and its digits) in the colour of style. */
    public void setNumberView(String rank, String style) {
        int color;
        // Comparing from the literal side lets a null style fall through to the grey default, as
        // any unknown style does.
        if ("golden".equals(style)) {
            color = Color.parseColor("#E8A317");
        } else if ("silver".equals(style)) {
            color = Color.parseColor("#8A95A5");
        } else if ("coppery".equals(style)) {
            color = Color.parseColor("#B87333");
        } else {
            color = Color.parseColor("#666666");
        }
        TextView prefix = new TextView(getContext());
        prefix.setText("No.");
        prefix.setTextColor(color);
        addView(prefix);
        // Each character gets its own view, so rank "12" adds three children: "No.", "1" and "2";
        // an empty rank leaves only the label.
        for (char c : rank.toCharArray()) {
            TextView digit = new TextView(getContext());
            digit.setText(String.valueOf(c));
            digit.setTextColor(color);
            digit.setTypeface(Typeface.DEFAULT_BOLD);
            addView(digit);
        }
    }
}
