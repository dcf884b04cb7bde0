/*
 * Draws a pull-to-refresh header for SmartRefreshLayout whose icon turns with the drag and then
 * spins while refreshing. onMoving maps drag progress to an angle, onStateChanged either resets
 * the view or starts a self-reposting rotation runnable, and onFinish stops the runnable and shows
 * the result text. The rotation and finished fields are shared by these paths and the runnable, so
 * the spin resumes from whatever angle the drag left.
 */
package com.zenroro.club.sv.base.ui.view.smartrefrsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class AppRefreshHeader extends InternalAbstract implements RefreshHeader {

    protected String pullDownText = "";
    protected String loadingText;
    protected String releaseText;
    protected String doneText;
    protected String failText;
    private TextView textView;
    private ImageView iconView;
    /**
     * Set by onFinish and cleared on None or PullDownToRefresh. While it is true, the spin loop
     * stops and drag updates are ignored.
     */
    protected boolean finished;

    private RunnableHandler handler = new RunnableHandler();
    private float rotation;
    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass adds 4 degrees and reposts itself, so the speed depends on how often the
            // handler runs it. The loop ends once finished is set, even if a post was already
            // queued, because that pass sees the flag and does not repost.
            if (!finished) {
                iconView.setRotation(rotation += 4);
                handler.post(this);
            }
        }
    };

    public AppRefreshHeader(Context context) {
        this(context, null);
    }

    protected AppRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected AppRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.recyclerview_refresh_loveclub_header, this);

        pullDownText = context.getString(R.string.refresh_pull_down_text);
        loadingText = context.getString(R.string.refresh_load_more_ongoing_text);
        context.getString(R.string.refresh_load_more_ongoing_text);
        releaseText = context.getString(R.string.refresh_pull_down_release_text);
        doneText = context.getString(R.string.refresh_refresh_done);
        failText = context.getString(R.string.refresh_refresh_fail);

        iconView = findViewById(R.id.lrecyclerview_refresh_icon);
        textView = findViewById(R.id.lrecyclerview_refresh_text);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        finished = true;
        if (success) {
            textView.setText(doneText);
        } else {
            textView.setText(failText);
        }
        // Returning 500 makes the layout keep the header, with the done or fail text, on screen
        // for 500 milliseconds before closing.
        handler.removeCallbacks(rotateRunnable);
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                finished = false;
                textView.setText(pullDownText);
                iconView.setRotation(rotation = 0);
                break;
            case Refreshing:
            case RefreshReleased:
                // Removing the runnable first keeps only one loop alive when RefreshReleased and
                // Refreshing both arrive. Two loops would each add 4 degrees and double the speed.
                handler.removeCallbacks(rotateRunnable);
                handler.postDelayed(rotateRunnable, 50);
                textView.setText(loadingText);
                break;
            case ReleaseToRefresh:
                textView.setText(releaseText);
                break;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        if (isDragging && !finished) {
            // For example, a drag at percent 0.5 sets 50 degrees and 1.0 sets 100 degrees; with no
            // clamp, a larger percent turns the icon further.
            iconView.setRotation(rotation = percent * 100);
        }
    }

}
