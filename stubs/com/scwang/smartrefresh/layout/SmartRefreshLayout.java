// Stand-in for SmartRefreshLayout 1.x (not served): only what this app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayDeque;

/**
 * Hosts one content view with a header above it and a footer below it. Pulling the content down
 * past the header's height (or calling autoRefresh) refreshes; pulling it up past the footer's
 * height, reaching the end of the list with auto load more on, or calling autoLoadMore loads more.
 * The header or footer stays open until finishRefresh / finishLoadMore, then closes after the
 * delay its onFinish asks for. The offset of the content is the "spinner": positive shows the
 * header, negative the footer.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_MS = 300;

    private static DefaultRefreshInitializer sRefreshInitializer;
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View contentView;
    private RefreshHeader refreshHeader;
    private RefreshFooter refreshFooter;
    private int[] primaryColors;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator spinnerAnimator;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    /** setEnableLoadMore was called, so a load-more listener no longer switches load more on. */
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollDrag = false;
    // Kept as set: this stand-in draws no fling bounce and does not scroll the content after a
    // refresh.
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean noMoreData;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private final int touchSlop;
    private final int defaultPullHeight;
    private float touchY;
    private boolean dragging;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    loadMoreIfScrolledToEnd();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultPullHeight = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        if (sRefreshInitializer != null) {
            sRefreshInitializer.initialize(context, this);
        }
    }

    public static void setDefaultRefreshInitializer(DefaultRefreshInitializer initializer) {
        sRefreshInitializer = initializer;
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && refreshHeader == null) {
                refreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && refreshFooter == null) {
                refreshFooter = (RefreshFooter) child;
            } else if (contentView == null) {
                contentView = child;
            }
        }
        applyColors();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (contentView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshInternal)) {
                    contentView = child;
                    break;
                }
            }
        }
        if (refreshHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (refreshFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        if (header != null) {
            addView(header.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        applyColors();
    }

    private void setRefreshFooter(RefreshFooter footer) {
        if (refreshFooter != null) {
            removeView(refreshFooter.getView());
        }
        refreshFooter = footer;
        if (footer != null) {
            addView(footer.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setNoMoreData(noMoreData);
        }
        applyColors();
    }

    private void applyColors() {
        if (primaryColors == null) {
            return;
        }
        if (refreshHeader != null) {
            refreshHeader.setPrimaryColors(primaryColors);
        }
        if (refreshFooter != null) {
            refreshFooter.setPrimaryColors(primaryColors);
        }
    }

    // ---- measuring and layout: content fills the layout, header above it, footer below it ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        if (contentView != null && contentView.getVisibility() != GONE) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            contentWidth = contentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = contentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec);
        int height = resolveSize(Math.max(contentHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (RefreshInternal edge : new RefreshInternal[]{refreshHeader, refreshFooter}) {
            if (edge != null) {
                View view = edge.getView();
                int h = view.getLayoutParams() != null ? view.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
                view.measure(childWidth, h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (contentView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        if (refreshHeader != null) {
            View view = refreshHeader.getView();
            view.layout(0, -view.getMeasuredHeight(), width, 0);
        }
        if (refreshFooter != null) {
            View view = refreshFooter.getView();
            view.layout(0, height, width, height + view.getMeasuredHeight());
        }
        // A refresh or load started before the first layout opens its view once sizes are known.
        if (spinnerAnimator == null && !dragging) {
            if (state == RefreshState.Refreshing && spinner != headerHeight()) {
                moveSpinner(headerHeight(), false);
            } else if (state == RefreshState.Loading && spinner != -footerHeight()) {
                moveSpinner(-footerHeight(), false);
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // This stub makes plain MarginLayoutParams for its children, unlike SmartRefreshLayout,
        // whose own layout params also carry a background colour and a spinner style.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    private int headerHeight() {
        int h = refreshHeader != null ? refreshHeader.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultPullHeight;
    }

    private int footerHeight() {
        int h = refreshFooter != null ? refreshFooter.getView().getMeasuredHeight() : 0;
        return h > 0 ? h : defaultPullHeight;
    }

    // ---- spinner: the offset of the content ----

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        if (refreshHeader != null) {
            // Here the header and footer always move with the content, whatever their spinner
            // style; SmartRefreshLayout places them by that style instead, so a header can stay
            // fixed behind the content or scale as it opens.
            refreshHeader.getView().setTranslationY(offset);
            if (offset >= 0) {
                refreshHeader.onMoving(isDragging, offset / (float) headerHeight(), offset, headerHeight(), headerHeight() * 2);
            }
        }
        if (refreshFooter != null) {
            refreshFooter.getView().setTranslationY(offset);
            if (offset <= 0) {
                refreshFooter.onMoving(isDragging, -offset / (float) footerHeight(), -offset, footerHeight(), footerHeight() * 2);
            }
        }
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        if (spinner == target) {
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (spinnerAnimator == animator) {
                    spinnerAnimator = null;
                }
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        spinnerAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(this, oldState, newState);
        }
        if (refreshFooter != null) {
            refreshFooter.onStateChanged(this, oldState, newState);
        }
    }

    private void startRefreshing() {
        setState(RefreshState.RefreshReleased);
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        setState(RefreshState.LoadReleased);
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    private void closeAfter(int delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.RefreshFinish || state == RefreshState.LoadFinish) {
                            setState(RefreshState.None);
                        }
                    }
                });
            }
        }, Math.max(0, delayMs));
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private void setNoMoreData(boolean noMore) {
        if (noMoreData != noMore) {
            noMoreData = noMore;
            if (refreshFooter != null) {
                refreshFooter.setNoMoreData(noMore);
            }
        }
    }

    // ---- touch ----

    /** The view that scrolls: the content itself or the first scrolling view inside it. */
    private View scrollTarget() {
        if (contentView == null) {
            return null;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(contentView);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof ScrollingView || view instanceof AbsListView
                    || view instanceof ScrollView || view instanceof WebView) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        return contentView;
    }

    private boolean canPullDown() {
        View target = scrollTarget();
        return (enableRefresh || enableOverScrollDrag) && (target == null || !target.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View target = scrollTarget();
        if (!(canLoadMore() || enableOverScrollDrag)) {
            return false;
        }
        if (target == null) {
            return enableLoadMoreWhenContentNotFull;
        }
        return !target.canScrollVertically(1)
                && (enableLoadMoreWhenContentNotFull || target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && state == RefreshState.None) {
                    float dy = ev.getY() - touchY;
                    if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                        dragging = true;
                        touchY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && state == RefreshState.None) {
                    float dy = ev.getY() - touchY;
                    if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                        dragging = true;
                        touchY = ev.getY();
                    }
                }
                if (dragging) {
                    // In this stub the pull distance is a flat half of the finger's travel and has
                    // no upper limit. SmartRefreshLayout damps the pull more the further it goes
                    // and caps it by its maximum drag rate.
                    onDrag((int) ((ev.getY() - touchY) * DRAG_RATE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onDrag(int offset) {
        if (spinnerAnimator != null) {
            spinnerAnimator.cancel();
            spinnerAnimator = null;
        }
        if (offset > 0) {
            if (enableRefresh) {
                setState(offset >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            }
        } else if (offset < 0) {
            if (canLoadMore()) {
                setState(-offset >= footerHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
        moveSpinner(offset, true);
    }

    private void onRelease() {
        if (state == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (state == RefreshState.ReleaseToLoad) {
            startLoading();
        } else {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    /** With auto load more on, reaching the end of a list that can scroll starts a load. */
    private void loadMoreIfScrolledToEnd() {
        if (!enableAutoLoadMore || dragging || state != RefreshState.None || !canLoadMore()) {
            return;
        }
        View target = scrollTarget();
        if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) {
            startLoading();
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setPrimaryColorsId(int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        primaryColors = colors;
        applyColors();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        enableOverScrollDrag = enabled;
        return this;
    }

    /** No bounce animation is drawn here, so the setting has nothing to change. */
    @Override
    public RefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /** The content is never scrolled after a refresh here, so the setting has nothing to change. */
    @Override
    public RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Unless load more was set on or off by hand, giving a listener switches it on. */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        if (!manualLoadMore && listener != null) {
            enableLoadMore = true;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Ends a refresh in progress (does nothing otherwise) and clears the no-more-data mark, since
     * the list starts over.
     */
    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return this;
        }
        setNoMoreData(false);
        int delay = refreshHeader != null ? refreshHeader.onFinish(this, success) : 0;
        setState(RefreshState.RefreshFinish);
        closeAfter(delay);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /** Ends a load in progress; does nothing otherwise. */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (state != RefreshState.Loading && state != RefreshState.LoadReleased) {
            return this;
        }
        int delay = refreshFooter != null ? refreshFooter.onFinish(this, success) : 0;
        setState(RefreshState.LoadFinish);
        closeAfter(delay);
        return this;
    }

    /** Ends a load in progress, if any, and stops further loads until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        setNoMoreData(true);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != RefreshState.None) {
            return false;
        }
        startRefreshing();
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!canLoadMore() || state != RefreshState.None) {
            return false;
        }
        startLoading();
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
