/*
 * Supplies a load-more footer for SmartRefreshLayout that swaps one label and a progress bar as
 * the layout reports state changes. The layout calls setNoMoreData to switch into a terminal
 * state, in which onStateChanged stops updating the views until no-more is cleared again. onFinish
 * hands back no closing delay.
 */
package com.zenroro.club.sv.base.ui.view.smartrefrsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class AppRefreshFooter extends InternalAbstract implements RefreshFooter {

    protected String loadMoreText;
    protected String pullUpText;
    protected String loadingText;
    protected String refreshingText;
    protected String noMoreText;
    private ProgressBar progressBar;
    private TextView textView;
    /**
     * True once the layout reports that all data is loaded; it gates every update in
     * onStateChanged.
     */
    protected boolean noMore = false;

    public AppRefreshFooter(Context context) {
        this(context, null);
    }

    public AppRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.recyclerview_refresh_loveclub_footer, this);
        loadMoreText = context.getString(R.string.refresh_load_more_text);
        pullUpText = context.getString(R.string.refresh_pull_up_text);
        loadingText = context.getString(R.string.refresh_load_more_ongoing_text);
        refreshingText = context.getString(R.string.refresh_load_more_ongoing_text);
        context.getString(R.string.refresh_refresh_fail);
        noMoreText = context.getString(R.string.refresh_no_more_msg);

        progressBar = findViewById(R.id.loading_progressbar);
        textView = findViewById(R.id.loading_text);

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Views change only when the flag flips, so repeated calls with the same value do nothing.
        // True hides the spinner and shows the no-more message; false restores the load-more text
        // and the spinner.
        if (noMore != noMoreData) {
            noMore = noMoreData;
            if (noMoreData) {
                textView.setText(noMoreText);
                progressBar.setVisibility(GONE);
            } else {
                textView.setText(loadMoreText);
                progressBar.setVisibility(VISIBLE);
            }
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (!noMore) {
            switch (newState) {
                // There is no break here: None falls through to PullUpToLoad, so returning to idle
                // both shows the spinner again and sets the load-more text.
                case None:
                    progressBar.setVisibility(View.VISIBLE);
                case PullUpToLoad:
                    textView.setText(loadMoreText);
                    break;
                case Loading:
                case LoadReleased:
                    textView.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    textView.setText(pullUpText);
                    break;
                // refreshingText comes from the same string resource as loadingText, so a refresh
                // shows the same label as a load. States not listed leave the views unchanged.
                case Refreshing:
                    textView.setText(refreshingText);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * SmartRefreshLayout treats the return value as milliseconds to wait before retracting the
     * footer, so 0 retracts it at once.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }

}
