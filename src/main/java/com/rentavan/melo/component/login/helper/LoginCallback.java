/*
 * Handles the outcome of one IM SDK login attempt started by LoginHelper.loginNetease, keeping the
 * server login data, openId and mode that the attempt used. On success it writes the session's uid
 * and token into the app's shared holders and persists the account through LoginHelper. It then
 * opens the profile completion page in mode 1, a fresh registration, or the home page in any other
 * mode. On a failure code or an exception it reports to the server. While LoginHelper.retryCount
 * is below maxRetries, it schedules a RetryOnFailed or RetryOnException that starts a new attempt
 * after retryDelayMillis; once that budget is spent it hides the loading indicator and shows a
 * toast.
 */
package com.rentavan.melo.component.login.helper;

import android.content.Intent;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.component.login.PerfectDataActivity;
import com.rentavan.melo.data.bean.http.login.LoginResponse;
import com.rentavan.melo.utils.crash.CrashlyticsHelper;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import appcontext.AppContext;

import im.NimSessionHelper;

import params.ApiParams;

import provider.AppContextProvider;

import thread.ThreadUtils;

import util.AppLog;
import util.CommonUtils;

import tracking.TrackingHelper;

import report.LoginErrorReporter;

/**
 * 网易云信 SDK 登录回调
 *
 * <p>成功：保存登录信息，跳转首页或完善资料页。
 * 失败/异常：通过 RetryOnFailed / RetryOnException 重试，直到达到最大次数。
 */
class LoginCallback implements RequestCallback<LoginInfo> {
    /**
     * Everything a retry needs to replay the same login; RetryOnFailed and RetryOnException read
     * these fields to call loginNetease again with identical arguments.
     */
    final LoginHelper loginHelper;
    final LoginResponse.LoginData loginData;
    final String openId;
    /**
     * 1 when the server answered with type reg and 0 when it answered login (see
     * LoginHelper.requestLogin); it picks the page opened on success.
     */
    final int mode;
    final LoginInfo neteaseInfo;

    LoginCallback(LoginHelper helper, LoginResponse.LoginData data, String openId, int mode, LoginInfo neteaseInfo) {
        this.loginHelper = helper;
        this.loginData = data;
        this.openId = openId;
        this.mode = mode;
        this.neteaseInfo = neteaseInfo;
    }

    @Override
    public void onSuccess(LoginInfo info) {
        // All session state is written before any page is launched below, so the page that opens
        // already finds the uid, token, saved account and login flag in place.
        NimSessionHelper.setUid(loginData.getUid() + "");
        NimSessionHelper.setToken(loginData.getNetease_token());
        loginHelper.storeAccount(loginData.getUid() + "");
        CrashlyticsHelper.setUserId(loginData.getUid() + "");
        loginHelper.markLoggedIn(loginData, openId);
        AppContext.setAccountId(loginData.getUid() + "");
        AppContextProvider.setCurrentUid(loginData.getUid() + "");
        AppConfigManager.getInstance().onLoginInit();
        AppConfigManager.getInstance().startAsyncInit();
        // Registration path: the user goes to PerfectDataActivity with FROM_LOGIN set to 1, and
        // navigation happens only when a listener is still attached.
        if (mode == 1) {
            AppConfigManager.getInstance().recordLastOpen();
            TrackingHelper.onRegister(loginHelper.loginType, loginData.getUid() + "");
            if (loginHelper.listener != null) {
                loginHelper.listener.dismissLoading();
                Intent intent = new Intent(loginHelper.context, PerfectDataActivity.class);
                intent.putExtra(ApiParams.FROM_LOGIN, 1);
                // With reg_model 1 the server's avatar and nickname are handed to the profile page
                // as extras; other values open it without them.
                if (loginData.getReg_model() == 1) {
                    intent.putExtra("appface", loginData.getAppface());
                    intent.putExtra("nickname", loginData.getNickname());
                }
                loginHelper.listener.jumpToPage(intent, false);
                loginHelper.listener.finishCurrentPage();
            }
        } else {
            // Login path: the home intent is built even without a listener, but it is launched
            // only when one exists.
            Intent intent = new Intent(loginHelper.context, HomeActivity.class);
            if (loginHelper.listener != null) {
                loginHelper.listener.dismissLoading();
                loginHelper.listener.jumpToPage(intent, true);
                loginHelper.listener.finishCurrentPage();
            }
            // Login tracking and session-ready tracking run whether or not a listener was there to
            // navigate.
            TrackingHelper.onLogin(loginHelper.loginType, loginData.getUid() + "", loginData.getSex());
            TrackingHelper.onSessionReady();
        }
    }

    @Override
    public void onFailed(int code) {
        // Every failed attempt is reported, not only the last one, with the code in the message,
        // e.g. onFailed:302 for code 302.
        loginHelper.sendLogoutNotice(loginData.getUid() + "", loginData.getToken(), loginData.getNetease_token(), "onFailed:" + code);
        try {
            LoginErrorReporter.INSTANCE.report(loginData.getUid() + "", loginData.getToken(),
                    "云信报错code：" + code);
        } catch (Exception ignored) {
        }
        // requestLogin sets retryCount to 1. After attempt 1 fails, 1 < 3 and a retry runs with
        // count 2; after that fails, 2 < 3 and a retry runs with count 3. After the third failure
        // 3 < 3 is false, so this branch gives up.
        if (loginHelper.retryCount < loginHelper.maxRetries) {
            ThreadUtils.postDelayed(new RetryOnFailed(this), loginHelper.retryDelayMillis);
        } else {
            if (loginHelper.listener != null) {
                loginHelper.listener.dismissLoading();
            }
            // The string resource is used as a format with the failure code as its single
            // argument.
            CommonUtils.showToast(String.format(AppContext.getContext().getString(R.string.im_login_fail), code));
            try {
                LoginErrorReporter.INSTANCE.report(loginData.getUid() + "", loginData.getToken(),
                        "云信登录重试三次，报错code：" + code);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onException(Throwable exception) {
        // Reported on every exception, with the throwable's toString as the message.
        loginHelper.sendLogoutNotice(loginData.getUid() + "", loginData.getToken(), loginData.getNetease_token(), "onException:" + exception.toString());
        // Same retry budget as onFailed; both retry kinds add to the one shared retryCount.
        if (loginHelper.retryCount < loginHelper.maxRetries) {
            ThreadUtils.postDelayed(new RetryOnException(this), loginHelper.retryDelayMillis);
        } else {
            if (loginHelper.listener != null) {
                loginHelper.listener.dismissLoading();
            }
            CommonUtils.showToast(R.string.im_login_exception);
            AppLog.getInstance().error(exception.toString());
        }
        // Runs after the retry or give-up branch on every exception, unlike onFailed, which sends
        // a second report only when it gives up.
        try {
            LoginErrorReporter.INSTANCE.report(loginData.getUid() + "", loginData.getToken(),
                    "云信登录onException，msg：" + exception.getMessage());
        } catch (Exception ignored) {
        }
    }
}
