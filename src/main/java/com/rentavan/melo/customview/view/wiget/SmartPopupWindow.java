package com.rentavan.melo.customview.view.wiget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup placed against an anchor view: vertically above, below, centred on or aligned with the
 * anchor's top or bottom edge, and horizontally likewise. Built with {@link Builder}.
 */
public class SmartPopupWindow extends PopupWindow {

    /** Vertical places: CENTER on the anchor, ABOVE it, BELOW it, ALIGN_TOP with its top, ALIGN_BOTTOM with its bottom. */
    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;
    /** Horizontal places: CENTER on the anchor, LEFT of it, RIGHT of it, ALIGN_LEFT with its left edge, ALIGN_RIGHT with its right edge. */
    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private final Activity activity;

    SmartPopupWindow(Activity activity, View content, int width, int height) {
        super(content, width, height, true);
        this.activity = activity;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /** Shows the popup at the given places against anchor (no-op once the activity is going). */
    public void showAtAnchorView(View anchor, int verticalPos, int horizontalPos) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        View content = getContentView();
        content.measure(measureSpec(getWidth()), measureSpec(getHeight()));
        int popupW = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int popupH = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        int x = loc[0] + horizontalOffset(horizontalPos, anchor.getWidth(), popupW);
        int y = loc[1] + verticalOffset(verticalPos, anchor.getHeight(), popupH);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    static int verticalOffset(int pos, int anchorH, int popupH) {
        switch (pos) {
            case VERTICAL_ABOVE:
                return -popupH;
            case VERTICAL_BELOW:
                return anchorH;
            case VERTICAL_ALIGN_TOP:
                return 0;
            case VERTICAL_ALIGN_BOTTOM:
                return anchorH - popupH;
            default:
                return (anchorH - popupH) / 2;
        }
    }

    static int horizontalOffset(int pos, int anchorW, int popupW) {
        switch (pos) {
            case HORIZONTAL_LEFT:
                return -popupW;
            case HORIZONTAL_RIGHT:
                return anchorW;
            case HORIZONTAL_ALIGN_LEFT:
                return 0;
            case HORIZONTAL_ALIGN_RIGHT:
                return anchorW - popupW;
            default:
                return (anchorW - popupW) / 2;
        }
    }

    private static int measureSpec(int size) {
        return size > 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public static class Builder {
        private final Activity activity;
        private final View content;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        private Builder(Activity activity, View content) {
            this.activity = activity;
            this.content = content;
        }

        /** A builder for content shown over activity; null when either is missing. */
        public static Builder create(Activity activity, View content) {
            if (activity == null || content == null) {
                return null;
            }
            return new Builder(activity, content);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public SmartPopupWindow build() {
            return new SmartPopupWindow(activity, content, width, height);
        }
    }
}
