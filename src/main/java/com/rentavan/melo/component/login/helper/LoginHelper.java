/*
 * Drives account login as a process-wide singleton. init stores the context and channel id and
 * restores a saved session. Each login entry point (phone, one-key, email, third-party code)
 * records a listener and a numeric loginType, then calls requestLogin. requestLogin builds the
 * form for that type and posts it; on a reg answer it goes straight to the IM SDK login, on a
 * login answer it first loads and applies the start configuration, and LoginCallback handles the
 * IM outcome and its retries. loginType, listener and retryCount are shared mutable fields read by
 * the callbacks and by LoginCallback, so a new login call changes what an earlier one still in
 * flight will see. logout tells the server and clears local session data, caches and call state.
 */
package com.rentavan.melo.component.login.helper;

import api.ApiUrls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.rentavan.melo.R;
import com.rentavan.melo.component.avchat.helper.PendingMatchGuide;
import com.rentavan.melo.component.avchat.helper.SessionHeartBeatManager;
import com.rentavan.melo.component.common.ActivityStack;
import com.rentavan.melo.component.common.ActivityUtils;
import com.rentavan.melo.component.common.AppConfigManager;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.msg.MsgFeatureGate;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.login.LoginResponse;
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager;
import com.rentavan.melo.utils.crash.CrashlyticsHelper;
import com.rentavan.melo.utils.others.PlatformFactory.PlatFormType;
import com.rentavan.melo.common.gift.GiftHelper;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;

import account.AccountManager;
import appcontext.AppContext;
import prefs.SpUtils2;

import util.AppLog;
import util.AppUtils;
import util.CommonUtils;
import logger.DebugLog;
import util.DeviceIdProvider;
import util.SimCardUtils;

import app.wallet.WalletFloatManager;

import app.ui.dialog.TwoButtonDialog;

import analytics.RegisterTracker;

import app.cache.CacheHolder;

import bus.EventBusHolder;

import com.zenroro.club.sv.common.net.HttpClient;

import params.ApiParams;

import storage.KvStoreHolder;

import provider.AppContextProvider;

import storage.LocalStorageCleaner;

import thread.ThreadUtils;

import tracking.TrackingHelper;

public class LoginHelper {
    /**
     * Created lazily by getInstance with double-checked locking.
     */
    private static LoginHelper instance = null;
    /**
     * Set by init. checkInitialized throws until it is set, and LoginCallback uses it to build
     * page intents.
     */
    Context context;
    private String channelId;
    private SpUtils2 prefs;
    private LoginStore loginStore;
    /**
     * The page currently driving a login. It is set by each login entry point or by setListener,
     * and the request and IM callbacks read it to show or hide loading and to navigate.
     */
    LoginListener listener;
    private String oaid, macAddress, androidId, deviceId, channel;
    private int versionCode;
    /**
     * Set from outside through setLastLoginDay; it stays 0 until then, which makes
     * isFirstLoginToday return true.
     */
    private long lastLoginDayMillis;
    /**
     * Selects the form and endpoint in requestLogin: 1 phone, 2 one-key, 3 google, 4 facebook, 5
     * line, 6 twitter, 7 wx, 8 huaweihms, 9 email password, 10 email code, 11 email register. 0 or
     * any other value posts only the base params to ApiUrls.LOGIN.
     */
    int loginType = 0;

    /**
     * IM login retry budget: requestLogin resets retryCount to 1, each retry runnable adds one
     * before its attempt, and LoginCallback retries only while retryCount < maxRetries, so one
     * login makes at most 3 IM attempts spaced retryDelayMillis apart.
     */
    int maxRetries = 3;
    int retryDelayMillis = 1000;
    int retryCount = 0;

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Joins uid, token, app name, language, version code, region and platform as key=value pairs
     * separated by &. The values are read from UserLoginInfo and AccountManager at call time and
     * appended as returned.
     */
    public String buildQueryString() {
        StringBuilder query = new StringBuilder();
        query.append(ApiParams.UID).append("=").append(UserLoginInfo.getInstance().getUid()).append("&")
                .append(ApiParams.TOKEN).append("=").append(UserLoginInfo.getInstance().getToken());
        query.append("&_app=melo");
        query.append("&lang=").append(AccountManager.getInstance().getLanguage());
        query.append("&version_code=").append(AppUtils.getVersionCode(LoveClubApplication.getApplication()));
        query.append("&").append(ApiParams.REGION).append("=").append(AccountManager.getInstance().getRegion());
        query.append("&").append(ApiParams.PLATFORM).append("=").append("android");
        return query.toString();
    }

    public String getImei() {
        return CommonUtils.getImei(context);
    }

    /** The device id the middle platform's headers carry (the IMEI as getImei reads it). */
    public String getU_imei() {
        return getImei();
    }

    /** The channel the app was installed from, as the middle platform's headers name it (getChannel). */
    public String getLoginChannel() {
        return getChannel();
    }

    /** The app's version name; empty when it can't be read. */
    public String getU_versionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Three levels: the field, then the value saved in UserLoginInfo, then a fresh read from the
     * device, which is written back to UserLoginInfo. An empty result is looked up again on the
     * next call.
     */
    public String getMacAddress() {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = UserLoginInfo.getInstance().getMacAddress();
            if (TextUtils.isEmpty(macAddress)) {
                macAddress = CommonUtils.getMacAddress(context);
                UserLoginInfo.getInstance().setMacAddress(macAddress);
            }
        }
        return macAddress;
    }

    /**
     * Cached after the first non-empty result; an empty or null result is fetched again on the
     * next call. getAndroidId and getOaid below cache the same way.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AppUtils.getDeviceId();
        }
        return deviceId;
    }

    public String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            androidId = AppUtils.getAndroidId();
        }
        return androidId;
    }

    public String getOaid() {
        if (TextUtils.isEmpty(oaid)) {
            oaid = AppUtils.getOaid();
        }
        return oaid;
    }

    /**
     * 0 marks a value not yet read, so the version code is looked up on each call until a non-zero
     * value comes back.
     */
    public int getVersionCode() {
        if (versionCode == 0) {
            versionCode = AppUtils.getVersionCode(context);
        }
        return versionCode;
    }

    /**
     * null marks a value not yet read, so unlike the id getters above an empty channel is cached
     * too.
     */
    public String getChannel() {
        if (channel == null) {
            channel = AppUtils.getChannel(context);
        }
        return channel;
    }

    /**
     * Must run before any login or logout, because checkInitialized throws while context or
     * channelId is null.
     */
    public void init(Context cxt) {
        try {
            // Reads the integer manifest meta-data TD_CHANNEL_ID into TrackingHelper. If the
            // package can't be found the exception is logged and the previous
            // TrackingHelper.channelId stays.
            TrackingHelper.channelId = cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getInt("TD_CHANNEL_ID");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.getInstance().logException(e);
        }
        context = cxt;
        // Stored as text, so channelId is never null after init; a missing meta-data key reads as
        // 0 from the Bundle and becomes "0".
        channelId = TrackingHelper.channelId + "";
        checkInitialized();
        //加载本地用户信息
        String account = (String) prefs.get(ServerTimeHelper.KEY_ACCOUNT, "");
        UserLoginInfo userLoginInfo = loginStore.load(account);
        // A restored record with uid 0 counts as no session.
        if (userLoginInfo != null && userLoginInfo.getUid() != 0) {
            userLoginInfo.setLogin(true);
            CrashlyticsHelper.setUserId(userLoginInfo.getUid() + "");
            TrackingHelper.onSessionReady();
        } else {
            UserLoginInfo.getInstance().setLogin(false);
        }
    }

    /**
     * Compares the last login day with today's local midnight. For example, a last login at 23:59
     * yesterday is before 00:00 today, so the result is true; any time since midnight gives false.
     */
    public boolean isFirstLoginToday() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return lastLoginDayMillis < midnight.getTimeInMillis();
    }

    public void logout() {
        // Sent first, so its common params are built before the local session data below is
        // cleared; the server's answer is not awaited.
        sendLogoutRequest();
        MsgFeatureGate.INSTANCE.reset();
        checkInitialized();
        LiveRoomManager.getInstance().release();
        WalletFloatManager.Companion.getInstance().setFloatVisible(false);
        // prefs holds the account key that init reads, so after this the next start restores no
        // session.
        prefs.clear();
        new LocalStorageCleaner(context).clear();
        // Also drops trace_index_netease_fail_time, so the once-a-day IM failure report can be
        // sent again.
        UserLoginInfo.getInstance().getSpUtils().clear();
        GiftHelper.clearGifts();
        AppContextProvider.clearAll();
        UserLoginInfo.getInstance().clearData();
        TrackingHelper.onLogout();
        DebugLog.log("agoMatch", "hangup-->loginHelper onQuit");
        // Ends any running call; the log line above marks this hangup as coming from logout.
        AvChatManager.getInstance().hangup(true, null);
        SessionHeartBeatManager.Companion.getManager().stop();
        PendingMatchGuide.clearPendingState();
        EventBusHolder.getInstance().clearAll();
        com.rentavan.melo.component.dialog.manager.DialogManager2.Companion.getInstance().clear();
    }

    /**
     * 手机号登录
     */
    public void loginByPhone(LoginListener listener, String phoneNumber, String verificationCode, String recordId) {
        // Throws before the listener or loginType changes if init has not run.
        checkInitialized();
        this.listener = listener;
        loginType = 1;
        requestLogin(phoneNumber, verificationCode, recordId, null);
    }

    /**
     * 一键登录
     */
    public void loginByThirdParty(LoginListener listener, String phoneNumber, String verificationCode, String recordId, String oneKeyToken) {
        checkInitialized();
        this.listener = listener;
        // Type 2 is the only type that sends oneKeyToken; it also sends the device id from
        // getShuMeiDeviceId.
        loginType = 2;
        requestLogin(phoneNumber, verificationCode, recordId, oneKeyToken);
    }

    /**
     * 第三方授权登录回调（Google/Facebook/Line等）
     */
    public void loginWithCode(String thirdPartyCode) {
        // Sets neither listener nor loginType: the platform comes from an earlier setPlatform and
        // the listener from setListener or the last login call. The code travels in the account
        // slot, which the third-party types send as code, and with no listener nothing is sent.
        requestLogin(thirdPartyCode, null, null, null);
    }

    /**
     * 实际执行登录请求
     */
    public void requestLogin(String account, String token, String recordId, String oneKeyToken) {
        // Without a listener there is no page to report to, so no request is made and loading is
        // never shown.
        if (listener == null) return;
        // Both values are computed now from the current loginType and captured by the response
        // handler, so a later change to loginType doesn't alter what this request tracks or saves.
        int platformCode = getLoginPlatformCode();
        final int platformType = toPlatformType(loginType);
        // Starts the IM retry budget afresh for this login; see maxRetries.
        retryCount = 1;
        listener.showLoading();
        final HashMap<String, String> params = new HashMap<>();
        params.put(ApiParams.CHANNEL_ID, channelId + "");
        params.put("app_id", "melo");
        // adid is sent even when empty; in that case the gaid is added below before the post.
        params.put("adid", DeviceIdProvider.getAdId(AppContext.getContext()));
        String urlReg = ApiUrls.LOGIN;
        final String url;
        // The parameter slots change meaning by type: account carries the phone number, email or
        // third-party code; token the password, verification code or access token; oneKeyToken the
        // one-key token or email code. For example, loginByEmailCode(l, e, c, r) calls
        // requestLogin(e, null, r, c), so type 10 sends email=e, code=c and challenge_id=r.
        if (loginType == 1) {
            params.put(ApiParams.ACCOUNT, account);
            params.put(ApiParams.PASSWORD, token);
            params.put(ApiParams.CHALLENGE_ID, recordId);
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.PHONE_LOGIN;
        } else if (loginType == 2) {
            params.put(ApiParams.ACCOUNT, account);
            params.put(ApiParams.PASSWORD, token);
            params.put(ApiParams.CHALLENGE_ID, recordId);
            params.put(ApiParams.ONE_KEY_TOKEN, oneKeyToken);
            params.put(ApiParams.SHU_MEI_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.ONE_KEY_LOGIN;
        } else if (loginType == 9) {
            params.put("email", account);
            params.put(ApiParams.PASSWORD, token);
            urlReg = "/passport/email_login";
        } else if (loginType == 10) {
            params.put("email", account);
            params.put("code", oneKeyToken);
            params.put("challenge_id", recordId);
            urlReg = "/passport/email_code_login";
        } else if (loginType == 11) {
            params.put("email", account);
            params.put(ApiParams.PASSWORD, token);
            params.put("code", oneKeyToken);
            params.put("challenge_id", recordId);
            // Type 11 sends the same device id under both SHU_MEI_ID and deviceid.
            String deviceInfoStr = LoveClubApplication.getApplication().getShuMeiDeviceId();
            params.put(ApiParams.SHU_MEI_ID, deviceInfoStr);
            params.put("deviceid", deviceInfoStr);
            urlReg = "/passport/email_register";
        } else if (loginType == 3) {
            params.put("code", account);
            params.put("driver", "google");
            params.put(ApiParams.SHU_MEI_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.THIRD_PARTY_LOGIN;
        } else if (loginType == 8) {
            params.put("code", account);
            params.put("access_token", token);
            params.put("driver", "huaweihms");
            params.put(ApiParams.SHU_MEI_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.THIRD_PARTY_LOGIN;
        } else if (loginType == 4) {
            params.put("code", account);
            params.put("driver", "facebook");
            params.put(ApiParams.SHU_MEI_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.THIRD_PARTY_LOGIN;
        } else if (loginType == 5) {
            params.put("code", account);
            params.put("driver", "line");
            params.put(ApiParams.SHU_MEI_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.THIRD_PARTY_LOGIN;
        } else if (loginType == 6) {
            params.put("code", account);
            params.put("driver", "twitter");
            params.put(ApiParams.SHU_MEI_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.THIRD_PARTY_LOGIN;
        } else if (loginType == 7) {
            params.put("code", account);
            params.put("driver", "wx");
            params.put(ApiParams.SHU_MEI_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
            params.put("is_sim_cn", SimCardUtils.isSimCn() ? "1" : "0");
            urlReg = ApiUrls.THIRD_PARTY_LOGIN;
        }
        // Copied into a final local so the lambda below can capture it.
        url = urlReg;
        final Runnable loginRunnable = () -> HttpClient.post(ApiUrls.getUrl(url), new RequestParams(params),
                new JSONHttpResponseHandler(LoginResponse.class) {
                    @Override
                    public void onFailure(Throwable error) {
                        AppLog.getInstance().logThrowable(error);
                        if (listener != null) {
                            listener.dismissLoading();
                        }
                        dispatchLoginError(CommonUtils.getString(R.string.fail_to_net));
                        try {
                            RegisterTracker.Companion.loginApiFailed(platformCode, "网络异常：" + (error != null ? error.getMessage() : ""));
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse baseResponse) {
                        LoginResponse loginResponse = (LoginResponse) baseResponse;
                        // Only result 1 with data and a non-null type counts as an accepted
                        // answer; anything else falls to the outer else.
                        if (baseResponse.getResult() == 1 && loginResponse.getData() != null && loginResponse.getData().getType() != null) {

                            try {
                                RegisterTracker.Companion.loginApiSuccess(platformCode, loginResponse.getData().getType());
                            } catch (Exception ignored) {
                            }
                            String type = loginResponse.getData().getType();
                            // Any other type that arrives with result 1 is shown as an error
                            // carrying the server message.
                            if (TextUtils.equals("reg", type) || TextUtils.equals("login", type)) {
                                // Types 6 and 8, like 0, map to NONE, so they leave the saved last
                                // login type unchanged.
                                if (platformType != PlatFormType.NONE.getType()) {
                                    KvStoreHolder.getInstance().getStore().encode("last_login_type", platformType);
                                }
                                UserLoginInfo.getInstance().onLoginAccount();
                                // uid and token go into UserLoginInfo before the IM login, so the
                                // cfg+uid cache key in fetchConfigAndLogin uses the new uid.
                                UserLoginInfo.getInstance().setUid(loginResponse.getData().getUid());
                                UserLoginInfo.getInstance().setToken(loginResponse.getData().getToken());
                                // A registration goes straight to the IM login in mode 1, and
                                // loading stays visible until LoginCallback finishes. A login
                                // first fetches the start configuration and then logs in with mode
                                // 0.
                                if (TextUtils.equals("reg", loginResponse.getData().getType())) {
                                    loginNetease(1, new LoginInfo(loginResponse.getData().getUid() + "", loginResponse.getData().getNetease_token()), loginResponse.getData(), loginResponse.getData().getUid() + "");
                                } else if (TextUtils.equals("login", loginResponse.getData().getType())) {
                                    fetchConfigAndLogin(0, loginResponse.getData(), loginResponse.getData().getUid() + "");
                                }
                            } else {
                                if (listener != null) {
                                    listener.dismissLoading();
                                }
                                dispatchLoginError(baseResponse.getMsg());
                            }
                            return;
                        } else {
                            // For result 400010 with data, loading goes and a dialog shows the
                            // server message, offering to send a kick notice with the uid and
                            // token from this response.
                            if (baseResponse.getResult() == 400010 && loginResponse.getData() != null) {
                                listener.dismissLoading();
                                showRevokeDialog(loginResponse.getMsg(), loginResponse.getData().getUid() + "", loginResponse.getData().getToken());
                                try {
                                    RegisterTracker.Companion.loginApiFailed(platformCode, "注销提示：" + loginResponse.getMsg());
                                } catch (Exception ignored) {
                                }
                                return;
                            } else {
                                // Any other result shows the server message and is tracked as
                                // result/message; for example, result 2 with message m is tracked
                                // as 2/m.
                                listener.dismissLoading();
                                dispatchLoginError(baseResponse.getMsg());
                                try {
                                    RegisterTracker.Companion.loginApiFailed(platformCode, baseResponse.getResult() + "/" + baseResponse.getMsg());
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                });
        // Without an ad id, the gaid is read on a new thread and added to params, and the post
        // then starts on the UI thread; otherwise the post starts at once on the calling thread.
        if (TextUtils.isEmpty(DeviceIdProvider.getAdId(context))) {
            new Thread(() -> {
                String gaid = DeviceIdProvider.getGaid(context);
                params.put("gaid", "" + gaid);
                ThreadUtils.runOnUiThread(loginRunnable);
            }).start();
        } else {
            loginRunnable.run();
        }
    }

    /**
     * Hands the pay configuration to AppConfigManager; both fetchConfigAndLogin and setInitConfig
     * use it.
     */
    public void saveConfig(PayProportionResponse.PayBean config) {
        AppConfigManager.getInstance().applyPayConfig(config);
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Unlisted types fall to default and leave loginType as it was, for example the value left by
     * the previous login.
     */
    public void setPlatform(PlatFormType type) {
        switch (type) {
            case LINE:
                loginType = 5;
                break;
            case WX:
                loginType = 7;
                break;
            case FACEBOOK:
                loginType = 4;
                break;
            case TWITTER:
                loginType = 6;
                break;
            case GOOGLE:
                loginType = 3;
                break;
            case HW:
                loginType = 8;
                break;
            default:
                break;
        }
    }

    public void setLastLoginDay(long lastLoginDay) {
        this.lastLoginDayMillis = lastLoginDay;
    }

    /**
     * Public entry to reportNeteaseFailure, which itself limits the report to once per 24 hours.
     */
    public void reportNeteaseFailureIfNeeded() {
        reportNeteaseFailure();
    }

    /**
     * Persists the updated singleton under its openid. loginStore must already exist, which init
     * or any login entry point calling checkInitialized ensures.
     */
    public void setSex(int sex) {
        UserLoginInfo.getInstance().setSex(sex);
        loginStore.save(UserLoginInfo.getInstance(), UserLoginInfo.getInstance().getOpenid());
    }

    public void setSexAndNickname(int sex, String nickname) {
        UserLoginInfo.getInstance().setSex(sex);
        UserLoginInfo.getInstance().setNickname(nickname);
        loginStore.save(UserLoginInfo.getInstance(), UserLoginInfo.getInstance().getOpenid());
    }

    public void loginByEmailCode(LoginListener listener, String email, String code, String recordId) {
        checkInitialized();
        this.listener = listener;
        loginType = 10;
        // The email code travels in the oneKeyToken slot and recordId becomes challenge_id.
        requestLogin(email, null, recordId, code);
    }

    public void loginByEmail(LoginListener listener, String email, String password) {
        checkInitialized();
        this.listener = listener;
        loginType = 9;
        requestLogin(email, password, null, null);
    }

    public void registerByEmail(LoginListener listener, String email, String password, String code, String recordId) {
        checkInitialized();
        this.listener = listener;
        loginType = 11;
        // The password goes in the token slot, the code in the oneKeyToken slot, and recordId is
        // sent as challenge_id.
        requestLogin(email, password, recordId, code);
    }

    /**
     * 清除登录状态
     */
    public void clearLoginState() {
        // Unlike logout, this only flips the login flag and closes pages; saved account data,
        // prefs and caches stay.
        UserLoginInfo.getInstance().setLogin(false);
        ActivityStack.finishAll();
        ActivityUtils.TopActivityHolder.clear();
    }

    /**
     * Loads the start configuration with the new uid and token, caches the response under cfg plus
     * uid, applies its pay config, and only then starts the IM login.
     */
    private void fetchConfigAndLogin(int mode, LoginResponse.LoginData loginData, String openId) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put(ApiParams.UID, "" + loginData.getUid());
        params.put(ApiParams.TOKEN, loginData.getToken());
        params.put("live_tabs_version", "v2");
        params.put("tabs_version", "v1");
        HttpClient.post(ApiUrls.getUrl("/cfgv2/init"), new RequestParams(params), new JSONHttpResponseHandler(PayProportionResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                if (listener != null) {
                    listener.dismissLoading();
                }
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                // Loading is hidden before the IM login starts, so no indicator shows on this path
                // while the IM login and its retries run.
                if (baseResponse.getResult() == 1) {
                    if (listener != null) {
                        listener.dismissLoading();
                    }
                    PayProportionResponse configResponse = (PayProportionResponse) baseResponse;
                    // Result 1 with no data ends here: there is no IM login and no toast.
                    if (configResponse.getData() != null) {
                        CacheHolder.Companion.getInstance().put("cfg" + UserLoginInfo.getInstance().getUid(), configResponse);
                        saveConfig(configResponse.getData());
                        loginNetease(mode, new LoginInfo("" + loginData.getUid(), loginData.getNetease_token()), loginData, openId);
                    }
                    return;
                }
                if (listener != null) {
                    listener.dismissLoading();
                }
                CommonUtils.showToast(baseResponse.getMsg());
            }
        });
    }

    /**
     * 上报云信登录失败信息
     */
    void sendLogoutNotice(String uid, String token, String neteaseToken, String msg) {
        // The IM token is sent only when non-empty, and the server's answer is ignored.
        HashMap<String, String> params = new HashMap<>();
        params.put(ApiParams.UID, "" + uid);
        params.put(ApiParams.TOKEN, token);
        params.put("msg", msg);
        if (!TextUtils.isEmpty(neteaseToken)) {
            params.put(ApiParams.NETEASE_TOKEN, neteaseToken);
        }
        HttpClient.post(ApiUrls.getUrl(ApiUrls.IM_LOGIN_REPORT), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
            }
        });
    }

    /**
     * Each attempt gets a new LoginCallback that carries the same arguments, which is how
     * RetryOnFailed and RetryOnException replay it.
     */
    void loginNetease(int mode, LoginInfo neteaseInfo, LoginResponse.LoginData loginData, String openId) {
        NIMClient.getService(AuthService.class).login(neteaseInfo).setCallback(new LoginCallback(this, loginData, openId, mode, neteaseInfo));
    }

    /**
     * The key that init reads at the next start to restore the session.
     */
    void storeAccount(String account) {
        prefs.put(ServerTimeHelper.KEY_ACCOUNT, account);
    }

    /**
     * Fills the shared UserLoginInfo from the server data through buildUserInfo, then marks it
     * logged in and saves it under openId.
     */
    void markLoggedIn(LoginResponse.LoginData loginData, String openId) {
        UserLoginInfo userLoginInfo = buildUserInfo(loginData);
        userLoginInfo.setLogin(true);
        userLoginInfo.setOpenid(openId);
        userLoginInfo.setType(loginType);
        loginStore.save(userLoginInfo, openId);
    }

    /**
     * Returns the UserLoginInfo singleton itself, updated in place. Login is set false here and
     * left for the caller to set.
     */
    private UserLoginInfo buildUserInfo(LoginResponse.LoginData loginData) {
        UserLoginInfo userLoginInfo = UserLoginInfo.getInstance();
        userLoginInfo.setLogin(false);
        userLoginInfo.setUid(loginData.getUid());
        userLoginInfo.setNumid(loginData.getNumid());
        userLoginInfo.setSex(loginData.getSex());
        userLoginInfo.setToken(loginData.getToken());
        userLoginInfo.setAppface(loginData.getAppface());
        userLoginInfo.setNickname(loginData.getNickname());
        userLoginInfo.setImei(getImei());
        userLoginInfo.setMacAddress(getMacAddress());
        userLoginInfo.setType(loginType);
        return userLoginInfo;
    }

    /**
     * Fails fast when init has not run. Otherwise it creates prefs and loginStore the first time
     * they are needed, so methods using them rely on this having run.
     */
    private void checkInitialized() {
        if (context == null) {
            throw new RuntimeException("context not init");
        }
        if (channelId == null) {
            throw new RuntimeException("mChannel not init");
        }
        if (prefs == null) {
            prefs = SpUtils2.getInstance(context, ServerTimeHelper.PREFS_NAME);
        }
        if (loginStore == null) {
            loginStore = LoginStore.create(context);
        }
    }

    /**
     * Code sent to RegisterTracker for the current loginType: google (3) gives 1 and any email
     * type gives 7, while twitter (6), huaweihms (8) and 0 give 0.
     */
    private int getLoginPlatformCode() {
        switch (loginType) {
            case 1:
            case 2:
                return 5;
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            case 7:
                return 4;
            case 9:
            case 10:
            case 11:
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Value saved as last_login_type. A switch matches its cases before falling to default
     * regardless of order, so 9, 10 and 11 still map to EMAIL even though default is written above
     * them.
     */
    private int toPlatformType(int loginType) {
        switch (loginType) {
            case 1:
            case 2:
                return PlatFormType.PHONE_LOGIN.getType();
            case 3:
                return PlatFormType.GOOGLE.getType();
            case 4:
                return PlatFormType.FACEBOOK.getType();
            case 5:
                return PlatFormType.LINE.getType();
            case 7:
                return PlatFormType.WX.getType();
            default:
                return PlatFormType.NONE.getType();
            case 9:
            case 10:
            case 11:
                return PlatFormType.EMAIL.getType();
        }
    }

    /**
     * 通知服务器登出
     */
    private void sendLogoutRequest() {
        // Neither callback does more than the base handler, so the result has no effect on logout.
        HashMap<String, String> params = CommonUtils.getCommonParams();
        HttpClient.post(ApiUrls.getUrl("/passport/logout"), new RequestParams(params), new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                super.onSuccess(baseResponse);
            }
        });
    }

    /**
     * Sent when the user confirms in the revoke dialog; it toasts the server message, or a network
     * error on failure.
     */
    private void sendKickNotice(String uid, String token) {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put(ApiParams.UID, uid);
        params.put(ApiParams.TOKEN, token);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.KICK_NOTICE), new RequestParams(params), new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(context.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                CommonUtils.showToast(baseResponse.getMsg());
            }
        });
    }

    private void reportNeteaseFailure() {
        // Returns before touching prefs when init hasn't run.
        if (context == null) return;
        long lastNeteaseSent = (Long) UserLoginInfo.getInstance().getSpUtils().get("trace_index_netease_fail_time", 0L);
        long now = System.currentTimeMillis();
        // Example: last sent at T, so at T+23h the gap is 82,800,000 ms, not above 86,400,000, and
        // nothing is sent; at T+25h it is. The timestamp is saved before the post, so a failed
        // post still waits a full day.
        if (now - lastNeteaseSent > 24 * 60 * 60 * 1000) {//判断是否已经上报过
            UserLoginInfo.getInstance().getSpUtils().put("trace_index_netease_fail_time", now);
            HashMap<String, String> params = CommonUtils.getCommonParams();
            HttpClient.post(ApiUrls.getUrl(ApiUrls.NETEASE_FAILURE), new RequestParams(params), new JSONHttpResponseHandler<HttpBaseResponse>(HttpBaseResponse.class) {
                @Override
                public void onFailure(Throwable error) {
                }

                @Override
                public void onSuccess(HttpBaseResponse baseResponse) {
                }
            });
        }
    }

    void dispatchLoginError(String msg) {
        // The listener can claim the message by returning true from onLoginError; with no listener
        // or a false return it is toasted.
        if (listener == null || !listener.onLoginError(msg)) {
            CommonUtils.showToast(msg);
        }
    }

    private void showRevokeDialog(String msg, String uid, String token) {
        TwoButtonDialog dialog = new TwoButtonDialog(listener.getPageContext().get());
        // Turns literal backslash-n sequences in the server message into real line breaks.
        dialog.setMessage(msg.replace("\\n", "\n"));
        dialog.setLeftButton(CommonUtils.getString(R.string.cancel), view -> dialog.dismiss());
        dialog.setRightButton(CommonUtils.getString(R.string.revoke_logout), view -> {
            dialog.dismiss();
            sendKickNotice(uid, token);
        });
        dialog.show();
    }

    /**
     * Implemented by the login page; LoginHelper and LoginCallback call it for loading state,
     * navigation and errors.
     */
    public interface LoginListener {
        void showLoading();

        void dismissLoading();

        WeakReference<Context> getPageContext();

        void finishCurrentPage();

        /**
         * LoginCallback passes true when opening the home page and false for the profile
         * completion page, and calls finishCurrentPage after either.
         */
        void jumpToPage(Intent intent, boolean finishActivity);

        /**
         * 登录异常回调
         *
         * @param msg 异常信息
         * @return true 表示Activity自行处理了异常，不再自动调用 toast 提示msg
         */
        default boolean onLoginError(String msg) {
            return false;
        }

        /** The page's back press, handed to LoginHelper.onBackPressed. */
        void OnBackPressedDispatcher();

        void initImmersionBar();

        /** Shows the page's loading indicator, dark or light. */
        void loading(boolean dark);
    }

    /**
     * Text form of TrackingHelper.channelId as init read it; null before init.
     */
    public String getChannelId() {
        return channelId;
    }

    /** The start configuration of the last app start, or null before one arrived. */
    private PayProportionResponse.Data initConfig;

    /**
     * Keeps the start configuration StartActivity received (/cfgv2/init or its cached copy) and
     * applies it like the one fetched after a login.
     */
    public void setInitConfig(PayProportionResponse.Data config) {
        initConfig = config;
        if (config != null) {
            saveConfig(config);
        }
    }

    /**
     * A third party authorized the user (code is its authorization code or token): logs in with
     * the platform given to setPlatform, answering the listener given to setListener.
     */
    public void onAuthorized(String code) {
        loginWithCode(code);
    }

    /** The login page's back press: its loading indicator goes and the page closes. */
    public void onBackPressed() {
        if (listener != null) {
            listener.dismissLoading();
            listener.finishCurrentPage();
        }
    }

    /** The session's parameters as a query string, for pages posted to a web view. */
    public String getPostParams() {
        return buildQueryString();
    }
}
