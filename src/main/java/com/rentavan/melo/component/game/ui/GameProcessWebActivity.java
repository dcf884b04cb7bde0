/*
 * Hosts a full-screen web page, given by the game_url extra, in a WebView with JavaScript and DOM
 * storage on and a transparent background. A static flag is set in onCreate and cleared in
 * onDestroy, so other code can ask whether such a page is open. On close, a game_id equal to
 * LuckTurntableHolder.GAME_ID also notifies that holder.
 */
package com.rentavan.melo.component.game.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import turntable.LuckTurntableHolder;

/**
 * Runs a web game full screen: game_url is loaded with the game's background behind it. Only one
 * game page runs at a time; isRunning says whether one is open.
 */
public class GameProcessWebActivity extends BaseActivity {

    private static volatile boolean running;

    private WebView webView;

    public static boolean isRunning() {
        return running;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the url check, so a missing url still counts as running until onDestroy
        // clears it.
        running = true;
        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // A color of 0 is fully transparent, so whatever is behind the page shows through.
        webView.setBackgroundColor(0);
        root.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        String url = getIntent().getStringExtra("game_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        running = false;
        if (webView != null) {
            webView.destroy();
        }
        // game_id defaults to 0 when absent, so the holder is told only when the extra carries a
        // matching id.
        if (getIntent().getIntExtra("game_id", 0) == LuckTurntableHolder.GAME_ID) {
            LuckTurntableHolder.getInstance().onClosed();
        }
        super.onDestroy();
    }
}
