/*
 * Runs the sign-in screen. It renders login methods from a cached config, then re-renders when a
 * fetched config arrives, and sends each chosen method to its own flow. For WeChat, the activity
 * registers a listener on WxApiHolder and sends an auth request. For Facebook, Google and LINE,
 * PlatformFactory builds a platform whose callback passes the auth result to the shared
 * LoginHelper. Email and phone open separate activities. Before the WeChat, Facebook, Google or
 * LINE flows start, the activity sets itself as LoginHelper's listener so the helper can call back
 * into the page. It finishes itself after loginSuccess, either at once or in onStop.
 */
package com.rentavan.melo.component.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.component.common.ActivityStack;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.login.EmailLoginActivity;
import com.rentavan.melo.component.login.PhoneLoginActivity;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.component.login.helper.LoginMethodConfig;
import com.rentavan.melo.component.login.helper.LoginMethodPanel;
import com.rentavan.melo.component.my.dialog.ActionDialog;
import com.rentavan.melo.utils.others.PlatformFactory;
import com.rentavan.melo.utils.systembar.SystemBarHelper;
import com.rentavan.melo.wxapi.WxApiHolder;
import com.rentavan.melo.wxapi.WxLoginListener;
import com.facebook.FacebookSdk;
import com.mt.sdk.core.utils.common.StringUtils;

import navigation.ActivityTransitions;
import launcher.LiveRoomLauncher;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import appcontext.AppContext;
import constants.LoginConstants;

import util.CommonUtils;
import util.PrefsUtils;
import util.ServerFlags;

import app.ui.dialog.AgreementDialog;

import thread.ThreadUtils;

import analytics.RegisterTracker;

import util.AppLog;

import auth.LoginListener;
import auth.LoginPlatform;

import tracker.PageTracker;

import api.ApiUrls;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginHelper.LoginListener {
    /**
     * Intent extra keys read in onCreate. When the BlockedAccountTag extra is non-empty, an
     * ActionDialog is built from the button text, content, URL type and URL params extras.
     */
    public static String BlockedAccountTag = "blocked_account_tag";
    public static String BlockedBtStr = "blocked_account_bt_str";
    public static String BlockedContent = "blocked_account_content";
    public static String BlockedUrlType = "blocked_account_urltype";
    public static String BlockedUrlParams = "blocked_account_urlparams";
    /**
     * Kept as a field so the exact instance passed to fetchConfig can later be passed to
     * removeCallback. Writing this::onConfigChanged twice would create two different objects.
     */
    private final Function1<LoginMethodConfig.LoginPageConfig, Unit> configListener = this::onConfigChanged;
    /**
     * Lets applyConfig send the showRegisterPage event only once, even though it runs for both the
     * cached and the fetched config.
     */
    private boolean configApplied;
    private LoginMethodPanel loginMethodView;
    /**
     * Set by loginSuccess and read by onStop to finish the page once it stops.
     */
    private boolean loggedIn;
    /**
     * Platform built by the most recent Facebook, Google or LINE selection, replaced on each such
     * selection. onActivityResult forwards results to it.
     */
    LoginPlatform mLoginPlatform;

    private void init() {
        findViewById(R.id.activity_login_server2).setOnClickListener(this::onServerClick);
        setupLoginMethods();
        TextView userAgreementView = findViewById(R.id.user_agreement);
        TextView privacyPolicyView = findViewById(R.id.privacy_policy);
        userAgreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        userAgreementView.getPaint().setAntiAlias(true);
        privacyPolicyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyView.getPaint().setAntiAlias(true);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        initView();
        showAgreementIfNeeded();
    }

    private void initView() {
        ImageView title = findViewById(R.id.activity_login_title);
        if (ServerFlags.isTitleHidden()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An agreement value of 0 or less means not yet accepted. In that case the dialog is shown and
     * the method returns true. Action 0 from the dialog finishes the page. Any other action stores
     * 1 and then starts anti-cheating. If the agreement was already accepted, anti-cheating starts
     * right away and the method returns false.
     */
    private boolean showAgreementIfNeeded() {
        if (PrefsUtils.getInt(this, LoginConstants.KEY_AGREEMENT_ACCEPTED, 0) <= 0) {
            AgreementDialog dialog = new AgreementDialog(this);
            dialog.setAgreementListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onResult(int action, Bundle extras) {
                    if (action == 0) {
                        LoginActivity.this.finish();
                    } else {
                        // The flag is stored before initAntiCheating runs inside the same task, so
                        // a later launch skips the dialog.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                PrefsUtils.putInt(LoginActivity.this, LoginConstants.KEY_AGREEMENT_ACCEPTED, 1);
                                LoveClubApplication.getApplication().initAntiCheating();
                            }
                        });
                    }
                }
            });
            dialog.show();
            return true;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LoveClubApplication.getApplication().initAntiCheating();
            }
        });
        return false;
    }

    /**
     * The type value is the tracking code for the provider: 1 for Google, 2 for Facebook and 3 for
     * LINE, as passed by loginWith. WeChat uses 4 directly.
     */
    private LoginListener<String> createLoginCallback(final int type) {
        return new LoginListener<String>() {
            @Override
            public void onSuccess(boolean cached, String bizData) {
                // Each tracking call is wrapped so that an exception is logged and never stops the
                // login step that follows.
                try {
                    RegisterTracker.Companion.logAuthSuccess(type);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                // Unlike onCancel and onError, success leaves the loading dialog up and hands the
                // data to LoginHelper.
                LoginHelper.getInstance().onAuthorized(bizData);
            }

            @Override
            public void onCancel() {
                LoginActivity.this.dismissLoading();
                CommonUtils.showToast(R.string.authorized_fail);
                try {
                    RegisterTracker.Companion.logAuthFailed(type, "用户取消授权");
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            }

            @Override
            public void onError(Throwable e, String platformType) {
                LoginActivity.this.dismissLoading();
                CommonUtils.showToast(R.string.authorized_fail);
                try {
                    // The reason is platformType when it is non-empty, otherwise the exception
                    // message, otherwise "". A null message becomes the text "null" through
                    // String.valueOf.
                    String reason;
                    if (TextUtils.isEmpty(platformType)) {
                        if (e != null) {
                            reason = String.valueOf(e.getMessage());
                        } else {
                            reason = "";
                        }
                    } else {
                        reason = platformType;
                    }
                    RegisterTracker.Companion.logAuthFailed(type, reason);
                } catch (Exception t) {
                    AppLog.logException(t);
                }
            }
        };
    }

    private void setupLoginMethods() {
        // The panel is bound to the layout_login view and reports taps to onLoginMethodSelected.
        // The cached config is rendered at once, and fetchConfig later delivers a fresh one to
        // onConfigChanged.
        loginMethodView = new LoginMethodPanel(findViewById(R.id.layout_login), this::onLoginMethodSelected);
        applyConfig(LoginMethodConfig.loadConfig());
        LoginMethodConfig.fetchConfig(configListener);
    }

    private void onServerClick(View view) {
        LiveRoomLauncher.openCustomerService(new WeakReference<>(this), "customer_blocked_account_new", null);
        try {
            RegisterTracker.Companion.clickHelp();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    /**
     * Returns Unit because the panel takes a Kotlin Function1 callback.
     */
    private Unit onLoginMethodSelected(LoginMethodConfig.LoginMethod method) {
        loginWith(method.getType());
        return Unit.INSTANCE;
    }

    private Unit onConfigChanged(LoginMethodConfig.LoginPageConfig config) {
        // A fetched config can arrive after the page has started finishing or been destroyed. In
        // that case it is dropped instead of being rendered.
        if (!isFinishing() && !isDestroyed()) {
            applyConfig(config);
        }
        return Unit.INSTANCE;
    }

    /**
     * Types are matched as exact strings. An unmatched type does nothing and tracks nothing.
     */
    private void loginWith(String type) {
        switch (type) {
            case "wx":
                loading(false);
                PlatformFactory.PlatFormType wxType = PlatformFactory.PlatFormType.WX;
                LoginHelper.getInstance().setPlatform(wxType);
                LoginHelper.getInstance().setListener(this);
                // The listener is registered before sendAuthRequest so that a result from the
                // WeChat request has a receiver.
                WxApiHolder.Companion.getInstance().registerLoginListener(this, new WxLoginListener() {
                    @Override
                    public void onSuccess(@NonNull String code) {
                        // The auth code is a credential and is not written to the log
                        AppLog.log("测试微信登录", "auth code received");
                        try {
                            RegisterTracker.Companion.logAuthSuccess(4);
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                        LoginHelper.getInstance().onAuthorized(code);
                    }

                    @Override
                    public void onFailure(int wxErrCode, @NonNull String errStr) {
                        AppLog.log("测试微信登录", wxErrCode + "/" + errStr);
                        try {
                            RegisterTracker.Companion.logAuthFailed(4, wxErrCode + "/" + errStr);
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }
                    }
                });
                WxApiHolder.Companion.getInstance().sendAuthRequest();
                try {
                    RegisterTracker.Companion.selectLoginMethod(4);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                break;
            case "email":
                startActivity(new Intent(this, EmailLoginActivity.class));
                try {
                    RegisterTracker.Companion.selectLoginMethod(7);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                break;
            case "phone":
                startActivity(new Intent(this, PhoneLoginActivity.class));
                try {
                    RegisterTracker.Companion.selectLoginMethod(5);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                break;
            case "facebook":
                loading(false);
                PlatformFactory.PlatFormType facebookType = PlatformFactory.PlatFormType.FACEBOOK;
                LoginHelper.getInstance().setPlatform(facebookType);
                LoginHelper.getInstance().setListener(this);
                // Assigned to the field before the delayed task is posted, because the task reads
                // the field when it runs.
                mLoginPlatform = PlatformFactory.createPlatform(this, facebookType, createLoginCallback(2));
                // Facebook login starts 800 ms later. The task uses whatever platform
                // mLoginPlatform holds at that moment. Any exception from login() becomes a
                // "loading later" toast instead of being thrown.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mLoginPlatform != null)
                                mLoginPlatform.login();
                        } catch (Exception e) {
                            CommonUtils.showToastText(StringUtils.getString(R.string.loading_later));
                        }
                    }
                }, 800);
                try {
                    RegisterTracker.Companion.selectLoginMethod(2);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                break;
            case "google":
                loading(false);
                PlatformFactory.PlatFormType googleType = PlatformFactory.PlatFormType.GOOGLE;
                LoginHelper.getInstance().setPlatform(googleType);
                LoginHelper.getInstance().setListener(this);
                mLoginPlatform = PlatformFactory.createPlatform(this, googleType, createLoginCallback(1));
                // Google starts login at once. A null platform from the factory skips login, but
                // the selection is still tracked.
                if (mLoginPlatform != null) mLoginPlatform.login();
                try {
                    RegisterTracker.Companion.selectLoginMethod(1);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                break;
            case "line":
                loading(false);
                PlatformFactory.PlatFormType lineType = PlatformFactory.PlatFormType.LINE;
                LoginHelper.getInstance().setPlatform(lineType);
                LoginHelper.getInstance().setListener(this);
                mLoginPlatform = PlatformFactory.createPlatform(this, lineType, createLoginCallback(3));
                if (mLoginPlatform != null) mLoginPlatform.login();
                try {
                    RegisterTracker.Companion.selectLoginMethod(3);
                } catch (Exception e) {
                    AppLog.logException(e);
                }
                break;
        }
    }

    /**
     * Every config is rendered, but the page-shown event is tracked only on the first call, using
     * the panel's render and config keys.
     */
    private void applyConfig(LoginMethodConfig.LoginPageConfig config) {
        loginMethodView.render(config);
        if (!configApplied) {
            configApplied = true;
            try {
                RegisterTracker.Companion.showRegisterPage(loginMethodView.getRenderKey(), loginMethodView.getConfigKey());
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    @Override
    public void OnBackPressedDispatcher() {
        LoginHelper.getInstance().onBackPressed();
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void finishCurrentPage() {
        finish();
    }

    @Override
    public WeakReference<Context> getPageContext() {
        // A new weak reference is built on each call, so a holder of the result does not keep the
        // page alive.
        return new WeakReference<>(this);
    }

    @Override
    public void initImmersionBar() {
        SystemBarHelper.INSTANCE.setupSystemBar(this, SystemBarHelper.SystemBarIconMode.AUTO, SystemBarHelper.StatusBarBackgroundMode.TRANSPARENT, false, true);
    }

    @Override
    public void jumpToPage(Intent intent, boolean finishSelf) {
        // The transition is applied right after startActivity so that it affects this launch.
        startActivity(intent);
        ActivityTransitions.applyTransition(this);
    }

    @Override
    public void loading(boolean dark) {
        // The loading dialog is always passed true, whatever dark holds, so the loading(false)
        // calls in loginWith also end here with true.
        super.loading(true);
    }

    /**
     * Sets the flag that onStop reads; a page already stopped (covered by the sign-in page that
     * logged in) finishes at once.
     */
    public void loginSuccess() {
        loggedIn = true;
        ActivityStack.onLoginSuccess(this);
        // Below STARTED means onStop has already run and will not check loggedIn again, so the
        // page finishes here. Otherwise finishing waits for onStop.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result is passed to the last-built platform so its sign-in flow can finish.
        // Nothing is forwarded when no platform has been built.
        if (mLoginPlatform != null)
            mLoginPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.privacy_policy) {
            LiveRoomLauncher.openWebPage(this, CommonUtils.getString(R.string.privacy_policy), ApiUrls.getUrl(ApiUrls.PRIVACY_POLICY));
        } else if (id == R.id.user_agreement) {
            LiveRoomLauncher.openWebPage(this, CommonUtils.getString(R.string.user_agreement), ApiUrls.getUrl(ApiUrls.USER_AGREEMENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is set up with the app context before init() runs, so it is ready
        // before any platform or login view is created.
        FacebookSdk.sdkInitialize(AppContext.getContext());
        setContentView(R.layout.activity_login);
        init();
        // An optional message passed by the launching page is shown as a toast when it is
        // non-empty.
        String msg = getIntent().getStringExtra(LoginConstants.EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToastText(msg);
        }
        String accountTag = getIntent().getStringExtra(BlockedAccountTag);
        String content = getIntent().getStringExtra(BlockedContent);
        String urlType = getIntent().getStringExtra(BlockedUrlType);
        String urlParams = getIntent().getStringExtra(BlockedUrlParams);
        String buttonText = getIntent().getStringExtra(BlockedBtStr);
        // Only the tag decides whether the blocked-account dialog appears. The other extras are
        // passed on as they are, including null.
        if (!TextUtils.isEmpty(accountTag)) {
            new ActionDialog(this, buttonText, content, urlType, urlParams).show();
        }
        PageTracker.trackPage(this);
    }

    @Override
    protected void onDestroy() {
        // The same configListener instance is removed, so a late fetch does not call back into
        // this page. The shared LoginHelper's listener is also cleared.
        LoginMethodConfig.removeCallback(configListener);
        LoginHelper.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After loginSuccess, the page closes as soon as it is no longer visible.
        if (loggedIn) {
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Routes the helper's showLoading request to the base class's no-argument loading().
        loading();
    }
}
