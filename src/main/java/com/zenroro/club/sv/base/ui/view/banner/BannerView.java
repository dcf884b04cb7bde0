package com.zenroro.club.sv.base.ui.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: shows one page per data item, built by its BannerFactory, and moves to the next page
 * every few seconds once started (only while it has more than one page and is attached).
 */
public class BannerView<T> extends FrameLayout {

    /** Builds the view of one banner page. */
    public interface BannerFactory<T> {
        View create(T data, int position, ViewGroup container);
    }

    private static final long INTERVAL_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> dataList = new ArrayList<>();
    private BannerFactory<T> factory;
    private int current;
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || dataList.size() < 2) {
                return;
            }
            show((current + 1) % dataList.size());
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerFactory(BannerFactory<T> factory) {
        this.factory = factory;
        if (!dataList.isEmpty()) {
            show(current);
        }
    }

    /** Replaces the pages and shows the first one. */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        current = 0;
        show(0);
        if (playing) {
            start();
        }
    }

    /** Starts moving through the pages. */
    public void start() {
        playing = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL_MS);
    }

    public void stop() {
        playing = false;
        handler.removeCallbacks(next);
    }

    private void show(int position) {
        removeAllViews();
        current = position;
        if (factory == null || position >= dataList.size()) {
            return;
        }
        View page = factory.create(dataList.get(position), position, this);
        if (page.getLayoutParams() == null) {
            page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(page);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            start();
        }
    }
}
