/*
 * Shows an in-app notice as a banner over the current activity's window. A caller fills it with
 * bindNotice and then calls show. show attaches the banner to the decor view and slides it down to
 * the status bar height over 300 ms. It then holds the banner 2000 ms, slides it up while fading,
 * and removes it. The showing flag and the single handler let a repeated show cancel the pending
 * dismissal and restart the sequence. A tap routes by notice type through NoticeRouter and logs an
 * analytics event.
 */
package com.rentavan.melo.notice;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenroro.club.sv.ActivityHolder;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.util.AppUtils2;
import analytics.Analytics;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class TopNoticeView extends FrameLayout implements NoticeDisplay, View.OnClickListener {
    /**
     * Replaced on every successful bindNotice and read by onClick. Being weak, get() can return
     * null once the context is collected, and that null is then passed on to NoticeRouter.
     */
    private WeakReference<Context> contextRef;

    private io.reactivex.disposables.CompositeDisposable taskQueue = new io.reactivex.disposables.CompositeDisposable();
    private TextView titleView, contentView;
    private ImageView imageView;
    private SimpleDraweeView appFaceView;
    private NoticeInfo notice;
    /**
     * Set true right after addView in show and set false only when the slide-out ends, so it marks
     * that the container is currently this view's parent.
     */
    private boolean showing = false;
    /**
     * Bound to the looper of the thread that builds the view. The 2000 ms dismissal goes through
     * this one handler, so removing its messages cancels that dismissal.
     */
    Handler handler = new Handler(Looper.myLooper());

    public TopNoticeView(Context context) {
        super(context);
        initViews(context);
    }

    public TopNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private int statusBarHeight;

    /**
     * Reads the height once and caches it, with 0 meaning "not read yet". If the lookup throws,
     * every later call retries it and returns 0, which puts the banner at the window's top edge.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                // Reads the system status bar height through the internal dimen resources.
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object dimenObject = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int id = (Integer)field.get(dimenObject);
                statusBarHeight = LoveClubApplication.getInstance().getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Posts the slide-out 2000 ms after the slide-in ends. When that 300 ms animation ends, the
     * banner is removed and showing is cleared, so a full cycle takes about 300 + 2000 + 300 =
     * 2600 ms.
     */
    private void dismissAfterDelay(final ViewGroup container) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A later translationY or alpha call on the same ViewPropertyAnimator replaces the
                // earlier one. The banner therefore ends at -DensityUtil.dp2px(64.0f) with alpha 0, starting
                // from wherever it is now.
                animate().translationY(getStatusBarHeight()).alpha(1f)
                        .translationY(-com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(64.0f)).alpha(0f)
                        .setDuration(300).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A failed removal is swallowed so that showing is still reset below.
                        try {
                            container.removeView(TopNoticeView.this);
                        } catch (Throwable throwable) {

                        }
                        showing = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).setInterpolator(new AccelerateDecelerateInterpolator())
                        .start();
            }
        }, 2000);

    }

    /**
     * Drops every pending handler message, including a queued dismissal, but leaves the banner
     * attached if it is on screen.
     */
    public void release() {
        taskQueue.clear();

        handler.removeCallbacksAndMessages(null);
    }

    void initViews(Context context) {
        contextRef = new WeakReference<>(context);
        // With this view as root, inflate attaches the layout here and returns this view, so the
        // click listener below covers the whole banner.
        View view = LayoutInflater.from(context).inflate(R.layout.notice_top_view, this);
        titleView = view.findViewById(R.id.tv_top_title);
        contentView = view.findViewById(R.id.tv_top_content);
        imageView = view.findViewById(R.id.iv_top_image);
        appFaceView = view.findViewById(R.id.iv_app_face);
        view.setOnClickListener(this);
    }

    /**
     * Returns false and keeps the previous notice when either argument is null. The icon is set
     * only for types 2, 103 and 6, and appFaceView visibility changes only for type 6. Any other
     * type keeps the icon and face state from the last bind.
     */
    public boolean bindNotice(NoticeInfo noticeInfo, Context context) {
        if (noticeInfo == null || context == null) {
            return false;
        }
        contextRef = new WeakReference<>(context);
        notice = noticeInfo;
        contentView.setText(noticeInfo.getContent());
        titleView.setText(noticeInfo.getTitle());
        // 2: message, 103: greeting, 6: dynamic
        if (2 == noticeInfo.getType()) {
            imageView.setBackgroundResource(R.drawable.icon_popup_messages);
        } else if (103 == noticeInfo.getType()) {
            imageView.setBackgroundResource(R.drawable.icon_popup_hi);
        } else if (6 == noticeInfo.getType()) {
            imageView.setBackgroundResource(R.drawable.icon_popup_star);
            if (TextUtils.isEmpty(noticeInfo.getFaceUrl())) {
                appFaceView.setVisibility(GONE);
            } else {
                appFaceView.setVisibility(VISIBLE);
                AppUtils2.loadImage(appFaceView, noticeInfo.getFaceUrl());
            }
        }
        return true;
    }

    /**
     * Returns without showing anything when there is no current activity or it is finishing. The
     * texts shown are those from the last bindNotice.
     */
    public void show() {
        if (ActivityHolder.getCurrentActivity() == null) {
            return;
        }
        if(ActivityHolder.getCurrentActivity().isFinishing())
            return;
        final ViewGroup container = (ViewGroup)ActivityHolder.getCurrentActivity().getWindow().getDecorView();
        try {
            // A banner already on screen is detached and its pending dismissal cancelled first,
            // because addView throws for a child that still has a parent.
            if (showing) {
                handler.removeCallbacksAndMessages(null);
                container.removeView(this);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            showing = true;
            // As in dismissAfterDelay, the later translationY and alpha calls replace the earlier
            // ones. The banner therefore moves from its current position to the status bar height
            // at full opacity.
            animate().translationY(-com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(64.0f)).alpha(0.5f)
                .translationY(getStatusBarHeight()).alpha(1f)
                .setDuration(300)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The hold-then-dismiss timer starts when the slide-in ends, not when show is
                    // called.
                    dismissAfterDelay(container);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        } catch (Exception e) {
            AppLogger.getInstance().logException(e);
        }
    }

    public WeakReference<Context> getmContext() {
        return contextRef;
    }

    public void setmContext(WeakReference<Context> mContext) {
        this.contextRef = mContext;
    }

    /**
     * Type 2 opens the message target with its extra, and type 6 opens the dynamic target. Every
     * other type, 103 included, returns before the analytics event, so only routed taps are
     * counted.
     */
    @Override
    public void onClick(View v) {
        if (notice == null) {
            return;
        }
        String desKey = "";
        switch (notice.getType()) {
            case 2:
                NoticeRouter.open(contextRef.get(), 2, notice.getMessageTarget(), notice.getMessageExtra());
                desKey = "notify_news";
                break;
            case 6:
                NoticeRouter.open(contextRef.get(), 6, notice.getDynamicTarget(), null);
                desKey = "notify_dynamic";
                break;
            default:
                return;
        }
        Analytics.logEventWithLabel("analy_in_app_notify_jump_times", desKey);
    }
}
