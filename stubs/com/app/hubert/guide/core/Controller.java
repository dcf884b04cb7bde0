// Stand-in for NewbieGuide's Controller (see NewbieGuide).
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

/**
 * Shows a guide's pages one after another over the anchor: each page dims the screen with its
 * background colour, shows its layout, and goes on when its highlight is tapped (or, if everywhere
 * cancelable, anywhere); after the last page the guide is removed.
 */
public class Controller {
    private final Builder builder;
    private FrameLayout overlay;
    private int index = -1;
    private boolean showing;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private SharedPreferences prefs() {
        return builder.activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE);
    }

    public void show() {
        if (showing || builder.pages.isEmpty()) return;
        String label = builder.label == null ? "" : builder.label;
        if (!builder.alwaysShow && prefs().getInt(label, 0) > 0) return;
        prefs().edit().putInt(label, prefs().getInt(label, 0) + 1).apply();
        View anchor = builder.anchor != null ? builder.anchor : builder.activity.getWindow().getDecorView();
        if (!(anchor instanceof ViewGroup)) return;
        overlay = new FrameLayout(builder.activity);
        ((ViewGroup) anchor).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        if (builder.guideChangedListener != null) builder.guideChangedListener.onShowed(this);
        showPage(0);
    }

    public boolean isShowing() {
        return showing;
    }

    /** The overlay over the anchor while the guide shows. */
    public View getOverlay() {
        return overlay;
    }

    public void showPage(int position) {
        if (!showing || position < 0 || position >= builder.pages.size()) return;
        index = position;
        final GuidePage page = builder.pages.get(position);
        overlay.removeAllViews();
        // The background colour covers the whole overlay: unlike NewbieGuide, this stub cuts no
        // hole for the highlighted areas and draws none of their shapes.
        overlay.setBackgroundColor(page.getBackgroundColor());
        if (page.getLayoutRes() != 0) {
            View content = LayoutInflater.from(builder.activity).inflate(page.getLayoutRes(), overlay, false);
            overlay.addView(content);
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(content, this);
            }
        }
        if (page.getEnterAnimation() != null) overlay.startAnimation(page.getEnterAnimation());
        overlay.setOnTouchListener((v, event) -> {
            if (event.getAction() != MotionEvent.ACTION_UP) return true;
            for (GuidePage.HighlightArea area : page.getHighlights()) {
                RectF r = area.rect;
                if (r.contains(event.getX(), event.getY())) {
                    if (area.options != null && area.options.onClickListener != null) {
                        area.options.onClickListener.onClick(v);
                    } else {
                        next();
                    }
                    return true;
                }
            }
            if (page.isEverywhereCancelable()) next();
            return true;
        });
        if (builder.pageChangedListener != null) builder.pageChangedListener.onPageChanged(position);
    }

    private void next() {
        if (index + 1 < builder.pages.size()) {
            showPage(index + 1);
        } else {
            remove();
        }
    }

    /**
     * Unlike NewbieGuide, no page's exit animation plays here: the overlay is taken off at once.
     */
    public void remove() {
        if (!showing) return;
        showing = false;
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) parent.removeView(overlay);
        if (builder.guideChangedListener != null) builder.guideChangedListener.onRemoved(this);
    }
}
