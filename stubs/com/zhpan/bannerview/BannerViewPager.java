// Stand-in for BannerViewPager 3.1.x (not served): only what this app calls.
package com.zhpan.bannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * A banner: a ViewPager2 showing the pages its adapter binds from the data given to create or
 * refreshData, turning to the next page every interval while auto play is on (from the last page
 * back to the first), with a row of dots over the bottom edge marking the current page.
 */
public class BannerViewPager<T> extends RelativeLayout {

    /** Indicator gravity values: centered, at the start, at the end. */
    private static final int GRAVITY_CENTER = 0;
    private static final int GRAVITY_START = 2;
    private static final int GRAVITY_END = 4;

    private final ViewPager2 viewPager;
    private BaseBannerAdapter<T, ?> adapter;
    private OnPageClickListener onPageClickListener;

    private int interval = 3000;
    private boolean autoPlay = true;
    private int scrollDuration = 500;
    private boolean looping;
    private ValueAnimator pageAnimator;

    private int indicatorGravity = GRAVITY_CENTER;
    private int normalColor = 0x88FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private int sliderGap;
    private int sliderRadius;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!looping) {
                return;
            }
            showNextPage();
            postDelayed(this, interval);
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        sliderGap = (int) (4 * density);
        sliderRadius = (int) (3 * density);
        marginBottom = (int) (10 * density);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public BannerViewPager<T> setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) {
            stopLoop();
        }
        return this;
    }

    /** How long, in ms, auto play takes to slide to the next page. */
    public BannerViewPager<T> setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T, ?> adapter) {
        this.adapter = adapter;
        adapter.pageClickListener = onPageClickListener;
        return this;
    }

    public BaseBannerAdapter<T, ?> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        this.sliderGap = gap;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        this.sliderRadius = radius;
        invalidate();
        return this;
    }

    /**
     * Margins of the dots, in px, from the banner's edges; the dots sit on the bottom edge, so the
     * top margin moves nothing.
     */
    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginRight = right;
        marginBottom = bottom;
        invalidate();
        return this;
    }

    /** Whether the user may swipe between pages. */
    public BannerViewPager<T> setUserInputEnabled(boolean enabled) {
        viewPager.setUserInputEnabled(enabled);
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        if (adapter != null) {
            adapter.pageClickListener = listener;
        }
        return this;
    }

    /** Shows the data through the adapter set before, from the first page, and starts auto play. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setData(data);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0, false);
        invalidate();
        startLoop();
    }

    /** Replaces the data of a created banner and shows it from the first page. */
    public void refreshData(List<T> data) {
        if (adapter == null) {
            return;
        }
        stopLoop();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        invalidate();
        startLoop();
    }

    public List<T> getData() {
        return adapter != null ? adapter.getData() : null;
    }

    /** Auto play stops while the owner is paused or destroyed and resumes with it. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    startLoop();
                } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                    stopLoop();
                }
            }
        });
        return this;
    }

    private int pageCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    private void startLoop() {
        stopLoop();
        if (autoPlay && pageCount() > 1 && isAttachedToWindow()) {
            looping = true;
            postDelayed(nextPage, interval);
        }
    }

    private void stopLoop() {
        looping = false;
        removeCallbacks(nextPage);
    }

    /**
     * Slides one page on over scrollDuration by dragging the pager; back from the last page to
     * the first it jumps with the pager's own smooth scroll.
     */
    private void showNextPage() {
        int count = pageCount();
        if (count <= 1) {
            return;
        }
        int next = (viewPager.getCurrentItem() + 1) % count;
        final int width = viewPager.getWidth();
        if (next == 0 || width == 0 || scrollDuration <= 0 || !viewPager.beginFakeDrag()) {
            viewPager.setCurrentItem(next, true);
            return;
        }
        final int[] dragged = {0};
        pageAnimator = ValueAnimator.ofInt(0, width);
        pageAnimator.setDuration(scrollDuration);
        pageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                if (viewPager.isFakeDragging()) {
                    viewPager.fakeDragBy(-(value - dragged[0]));
                }
                dragged[0] = value;
            }
        });
        pageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
            }
        });
        pageAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        if (pageAnimator != null) {
            pageAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /** Auto play waits while a finger is on the banner. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopLoop();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startLoop();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = pageCount();
        if (count <= 1) {
            return;
        }
        int diameter = sliderRadius * 2;
        int total = count * diameter + (count - 1) * sliderGap;
        float x;
        if (indicatorGravity == GRAVITY_START) {
            x = marginLeft;
        } else if (indicatorGravity == GRAVITY_END) {
            x = getWidth() - marginRight - total;
        } else {
            x = (getWidth() - total) / 2f;
        }
        float cy = getHeight() - marginBottom - sliderRadius;
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawCircle(x + sliderRadius, cy, sliderRadius, dotPaint);
            x += diameter + sliderGap;
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
