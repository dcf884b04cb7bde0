/*
 * A WebView that puts a thin horizontal ProgressBar on top of itself and installs its own
 * WebChromeClient. Load progress moves the bar, and JavaScript alerts go to the listener when one
 * is set, otherwise to the default handling. Calling setWebChromeClient on this view again would
 * replace that client and lose both behaviours.
 */
package com.zenroro.club.sv.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** A web view with a thin loading bar along its top, hidden once the page has loaded. */
public class ProgressWebView extends WebView {

    /** What the page's script asks of the app. */
    public interface ChromeClientListener {
        /**
         * By the WebChromeClient contract, returning true means the app has handled the alert and
         * must confirm or cancel result itself.
         */
        boolean onJsAlert(WebView view, String url, String message, JsResult result);
    }

    private final ProgressBar progressBar;
    private ChromeClientListener chromeClientListener;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style draws a filled bar rather than a spinner; setMax(100) matches the 0
        // to 100 range that onProgressChanged reports.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Three density-independent pixels in screen pixels; at a density of 2.0 that is 6px. The
        // width matches the view.
        addView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density)));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden. A later load that reports lower progress shows it
                // again.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The listener is read when the alert arrives, so setting it after construction
                // still takes effect.
                if (chromeClientListener != null) {
                    return chromeClientListener.onJsAlert(view, url, message, result);
                }
                // With no listener, the default WebChromeClient behaviour applies.
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    public void setWebChromeClientListener(ChromeClientListener listener) {
        this.chromeClientListener = listener;
    }
}
