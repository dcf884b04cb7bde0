package com.common.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.utils.guid.GuidController;

/**
 * The bubble of a room guide: its text, placed above (Gravity.TOP) or below the view the guide
 * points at, shifted by the given offsets, at most parentWidth wide.
 */
public class GuidLayout extends FrameLayout {

    private final TextView textView;
    private GuidController.GuidType type;

    public GuidLayout(Context context) {
        this(context, null);
    }

    public GuidLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setId(R.id.guide_text);
        textView.setBackgroundResource(R.drawable.bg_guide_bubble);
        textView.setTextColor(0xFFFFFFFF);
        int p = Math.round(10 * getResources().getDisplayMetrics().density);
        textView.setPadding(p, p / 2, p, p / 2);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the bubble by target: side Gravity.TOP above it (yoffset over its top), else below it
     * (offset under its bottom); gravity aligns it horizontally, xoffset moves it right.
     */
    public void updatePostionByView(GuidController.GuidType type, View target, String text, int side, int gravity,
                                    int parentWidth, float xoffset, float yoffset, int offset, float alpha) {
        this.type = type;
        textView.setText(text);
        textView.setMaxWidth(parentWidth > 0 ? parentWidth : Integer.MAX_VALUE);
        setAlpha(alpha <= 0 ? 1f : alpha);
        int[] loc = new int[2];
        target.getLocationInWindow(loc);
        textView.measure(MeasureSpec.makeMeasureSpec(parentWidth > 0 ? parentWidth : 10000, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int h = textView.getMeasuredHeight();
        LayoutParams lp = (LayoutParams) textView.getLayoutParams();
        lp.gravity = Gravity.TOP | (gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        if (gravity == Gravity.START || gravity == Gravity.LEFT) {
            lp.leftMargin = Math.max(0, Math.round(loc[0] + xoffset));
        } else {
            lp.leftMargin = Math.max(0, Math.round(xoffset));
        }
        if (side == Gravity.TOP) {
            lp.topMargin = Math.max(0, Math.round(loc[1] - h - yoffset));
        } else {
            lp.topMargin = Math.max(0, loc[1] + target.getMeasuredHeight() + offset);
        }
        textView.setLayoutParams(lp);
    }

    public GuidController.GuidType getType() {
        return type;
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
