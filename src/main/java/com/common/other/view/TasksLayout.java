/*
 * Shows the tasks a page at a time. showBannerLayout replaces the list, returns to page 0, shows
 * it, and ties page turning to the given lifecycle. The nextPage runnable moves to the next page,
 * wrapping round, shows it and posts itself again. The turning flag makes startTurning post it
 * only when it is not already pending, and stopTurning clears the flag and removes it. The
 * observer starts turning on ON_START, stops on ON_STOP, and on ON_DESTROY also removes itself;
 * leaving the window stops turning too.
 */
package com.common.other.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.chatroom.LiveDayTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import launcher.LiveRoomLauncher;
import util.ImageHelper;

/**
 * The room's task banner: the live tasks, perPage at a time (icon and "done/total"), turning to
 * the next page every PAGE_MILLIS while the screen that owns it is started; a tap on a task opens
 * the page it leads to.
 */
public class TasksLayout extends FrameLayout {

    static final long PAGE_MILLIS = 3000L;

    private final LinearLayout pageView;
    private final List<LiveDayTask> tasks = new ArrayList<>();
    /**
     * showBannerLayout keeps this at 1 or more, so pageCount never divides by zero.
     */
    private int perPage = 1;
    private int page;
    /**
     * True while the nextPage chain is running; it keeps a second chain from being posted.
     */
    private boolean turning;
    /**
     * Kept so the observer can be removed from it when another list is shown.
     */
    private Lifecycle lifecycle;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int pages = pageCount();
            // With one page or none there is nothing to turn to, so the chain ends here.
            if (pages > 1) {
                // Five tasks at two a page make 3 pages, shown in the order 0, 1, 2, 0.
                page = (page + 1) % pages;
                bindPage();
                postDelayed(this, PAGE_MILLIS);
            }
        }
    };

    private final LifecycleEventObserver observer = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_START) {
                startTurning();
            } else if (event == Lifecycle.Event.ON_STOP) {
                stopTurning();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                stopTurning();
                // Removing the observer means the finished lifecycle no longer keeps this view.
                source.getLifecycle().removeObserver(this);
            }
        }
    };

    public TasksLayout(Context context) {
        this(context, null);
    }

    public TasksLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_tasks_banner, this, true);
        pageView = findViewById(R.id.tasks_banner_page);
    }

    /** Shows tasks, perPage at a time (at least one), turning pages while lifecycle is started. */
    public void showBannerLayout(Lifecycle lifecycle, List<LiveDayTask> list, int perPage) {
        // The old chain and observer are stopped first, so they cannot turn the new list with old
        // timing.
        stopTurning();
        if (this.lifecycle != null) {
            this.lifecycle.removeObserver(observer);
        }
        tasks.clear();
        if (list != null) {
            tasks.addAll(list);
        }
        this.perPage = Math.max(1, perPage);
        page = 0;
        bindPage();
        this.lifecycle = lifecycle;
        if (lifecycle != null) {
            // Adding the observer replays the events up to the current state (ON_START if started).
            lifecycle.addObserver(observer);
        } else {
            // With no lifecycle, pages turn straight away and keep turning until the view leaves
            // the window.
            startTurning();
        }
    }

    /** The page on screen (from 0). */
    public int getPage() {
        return page;
    }

    private int pageCount() {
        // Divides and rounds up: 5 tasks at 2 a page make 3 pages, and no tasks make 0.
        return (tasks.size() + perPage - 1) / perPage;
    }

    private void startTurning() {
        if (!turning && pageCount() > 1) {
            turning = true;
            postDelayed(nextPage, PAGE_MILLIS);
        }
    }

    private void stopTurning() {
        turning = false;
        removeCallbacks(nextPage);
    }

    private void bindPage() {
        pageView.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Only the current page's slice is shown: page 2 of 5 tasks at 2 a page shows task 4
        // alone.
        for (int i = page * perPage; i < tasks.size() && i < (page + 1) * perPage; i++) {
            final LiveDayTask task = tasks.get(i);
            View item = inflater.inflate(R.layout.item_tasks_banner, pageView, false);
            ImageView icon = item.findViewById(R.id.tasks_item_icon);
            TextView progress = item.findViewById(R.id.tasks_item_progress);
            if (!TextUtils.isEmpty(task.getImage())) {
                ImageHelper.loadUrl(icon, task.getImage());
            }
            // A missing count shows as "0".
            progress.setText(getResources().getString(R.string.tasks_item_progress,
                    task.getDone_num() == null ? "0" : task.getDone_num(),
                    task.getTotal_num() == null ? "0" : task.getTotal_num()));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = activityOf(getContext());
                    // Without an activity to start from, or a task with no target, a tap does
                    // nothing.
                    if (activity != null && !TextUtils.isEmpty(task.getUri_type())) {
                        LiveRoomLauncher.jumpByUri(new WeakReference<>(activity), task.getUri_type(), task.getUri_param());
                    }
                }
            });
            pageView.addView(item);
        }
    }

    private static Activity activityOf(Context context) {
        // Unwraps wrapper contexts, such as a themed one, until it reaches an activity; returns
        // null if the chain ends without one.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending page turn so that it does not run after the view has left the window.
        stopTurning();
        super.onDetachedFromWindow();
    }
}
