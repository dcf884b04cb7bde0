// Stand-in for NewbieGuide's GuidePage (see NewbieGuide).
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.animation.Animation;

import com.app.hubert.guide.listener.OnLayoutInflatedListener;

import java.util.ArrayList;
import java.util.List;

/** One page of a guide: its highlighted areas, dim colour, layout and animations. */
public class GuidePage {

    public static class HighlightArea {
        public final RectF rect;
        public final HighLight.Shape shape;
        public final HighlightOptions options;

        HighlightArea(RectF rect, HighLight.Shape shape, HighlightOptions options) {
            this.rect = rect;
            this.shape = shape;
            this.options = options;
        }
    }

    private final List<HighlightArea> highlights = new ArrayList<>();
    private boolean everywhereCancelable = true;
    private int backgroundColor = 0xB2000000;
    private int layoutRes;
    private int[] clickToDismissIds = new int[0];
    private OnLayoutInflatedListener onLayoutInflatedListener;
    private Animation enterAnimation;
    private Animation exitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(RectF rect, HighLight.Shape shape) {
        highlights.add(new HighlightArea(rect, shape, null));
        return this;
    }

    public GuidePage addHighLightWithOptions(RectF rect, HighlightOptions options) {
        highlights.add(new HighlightArea(rect, HighLight.Shape.RECTANGLE, options));
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        this.everywhereCancelable = cancelable;
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickToDismissIds) {
        this.layoutRes = layoutRes;
        // The ids are only stored here: no view of the inflated layout ends the page on a tap, as
        // views with these ids do in NewbieGuide.
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    public GuidePage setOnLayoutInflatedListener(OnLayoutInflatedListener listener) {
        this.onLayoutInflatedListener = listener;
        return this;
    }

    public GuidePage setEnterAnimation(Animation animation) {
        this.enterAnimation = animation;
        return this;
    }

    public GuidePage setExitAnimation(Animation animation) {
        this.exitAnimation = animation;
        return this;
    }

    public List<HighlightArea> getHighlights() {
        return highlights;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public OnLayoutInflatedListener getOnLayoutInflatedListener() {
        return onLayoutInflatedListener;
    }

    public Animation getEnterAnimation() {
        return enterAnimation;
    }

    public Animation getExitAnimation() {
        return exitAnimation;
    }
}
