/*
 * Scales a tab title between minScale and full size in step with how far its page has entered or
 * left. This is added on top of the base title view's own enter and leave handling.
 */
package com.rentavan.melo.widget.magicindicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/** A tab title that grows to full size as its page comes in and shrinks to minScale as it leaves. */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {

    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Goes straight from minScale at 0 to full size at 1: with minScale 0.75 and enterPercent
        // 0.4, the scale is 0.75 + 0.25 × 0.4 = 0.85.
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: a leavePercent of 0.4 gives 1 − 0.25 × 0.4 = 0.9, and the title reaches
        // minScale once the page has fully left.
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
