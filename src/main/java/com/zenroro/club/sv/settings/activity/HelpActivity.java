/*
 * Shows a help page in a WebView loaded by an HTTP POST whose body is the account post data. When
 * started with the "account_logout" extra, it also shows a logout button that becomes clickable
 * only after a 15-second countdown. onCreate runs initViews before setupWebView because
 * setupWebView uses the backLayout and webView found there. Link taps that stay on the help URL's
 * scheme and host are posted again with the same body, while other links load normally. Back, from
 * the key or the top bar, walks WebView history before finishing, and onDestroy cancels the
 * countdown.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import account.AccountManager;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.ProgressWebView;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.common.utils.NetUtils;
import api.ApiUrls;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.util.AppUtils2;
import com.rentavan.melo.component.settings.activity.AccountLogoutActivity;

import java.util.HashMap;

import cz.msebera.android.httpclient.util.EncodingUtils;

public class HelpActivity extends BaseActivity implements View.OnClickListener{
    //三个控件
    private RelativeLayout backLayout;
    private TextView titleView;
    private ProgressWebView webView;

    private TextView logoutButton;
    /**
     * Created only in logout mode and null otherwise, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_webview_layout);
        initViews();
        setupWebView();
    }

    @Override
    protected void initImmersionBar() {

    }

    public void initViews(){
        //添加控件
        titleView = (TextView) findViewById(R.id.top_title);
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        logoutButton = (TextView) findViewById(R.id.account_logout_btn);
        if (getIntent().getBooleanExtra("account_logout", false)) {
            titleView.setText(getString(R.string.user_logout));
            logoutButton.setVisibility(View.VISIBLE);

            // Until the timer finishes, the button has the grey style and no click listener, so
            // taps on it do nothing; onFinish swaps in the active style and attaches this activity
            // as listener.
            logoutButton.setBackgroundResource(R.drawable.shape_rect_corners_50_eeeeee);
            logoutButton.setTextColor(getResources().getColor(R.color.gray_99));
            countDownTimer = new CountDownTimer(15000, 1000) {
                @Override
                public void onFinish() {
                    logoutButton.setText(AppUtils2.getResString(R.string.user_logout));
                    logoutButton.setBackgroundResource(R.drawable.btn_circle_bg_selector);
                    logoutButton.setTextColor(getResources().getColor(R.color.main_btn_text_color));
                    logoutButton.setOnClickListener(HelpActivity.this);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 500 ms before integer division rounds to the nearest second: with
                    // 14600 ms left, (14600 + 500) / 1000 = 15, so the label starts at 15s instead
                    // of 14s.
                    int second = (int) ((millisUntilFinished + 500) / 1000);
                    logoutButton.setText(AppUtils2.getResString(R.string.user_logout) + "（" + second + "s）");
                }
            };
            countDownTimer.start();
        }
        //其他的控件
        webView = (ProgressWebView) findViewById(R.id.activity_webview);
    }

    private void setupWebView() {
        //给返回按钮添加响应事件
        backLayout.setOnClickListener(this);
        // The same body is sent with the first load and with every help-site link that
        // shouldOverrideUrlLoading posts again.
        String postData = AccountManager.getInstance().getPostData();
        WebSettings webSettings = webView.getSettings();
        //启用js
        webSettings.setJavaScriptEnabled(true);
        //判断网络状态。如果网络可用，则加载url，如果网络不可用，加载本地缓存
        if (NetUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webView.setWebChromeClientListener(new ProgressWebView.ChromeClientListener() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AppUtils2.showToast(message);
                result.confirm();
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissProgressDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Links outside the help site return false, so the WebView loads them itself as
                // ordinary GET requests.
                if (!isHelpSite(url)) {
                    return false;
                }
                // Returning true below stops the WebView's own load of the link, and the posted
                // Runnable then issues the POST on the UI thread once this callback has returned.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
                    }
                });
                return true;
            }

        });
        // On API 19 and above this replaces the network-based cache mode chosen above, so that
        // choice only takes effect on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView.postUrl( UserManager.getInstance().getHelpUrl(), EncodingUtils.getBytes(postData, "UTF-8") );
    }

    private boolean isHelpSite(String url) {
        String helpUrl = UserManager.getInstance().getHelpUrl();
        if (helpUrl == null || url == null) {
            return false;
        }
        Uri helpUri = Uri.parse(helpUrl);
        Uri target = Uri.parse(url);
        return helpUri.getHost() != null
                && helpUri.getHost().equalsIgnoreCase(target.getHost())
                && helpUri.getScheme() != null
                && helpUri.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * A result of 1 opens the account logout screen, and any other result shows the server's
     * message as a toast. A network failure is dropped with no feedback.
     */
    public void requestLogout() {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/passport/cancer_check"), new RequestParams(params),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        /*Do nothing*/
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            startActivity(new Intent(HelpActivity.this, AccountLogoutActivity.class));
                        } else {
                            AppUtils2.showToast(response.getMsg());
                        }
                    }
                });
    }


    //重写一个onbackpressed方法，表明如果webView可以执行返回，则执行，否则直接执行本来的返回.
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    //定义一个onclick方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //如果按了返回按钮
            case R.id.top_back:
                //如果能返回
                if (webView.canGoBack()) {
                    //返回
                    webView.goBack();
                } else {
                    //否则直接返回
                    finish();
                }
                break;
            case R.id.account_logout_btn:
                requestLogout();
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from running on this activity's views after it has
        // been destroyed.
        super.onDestroy();
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
