/*
 * Runs the launch screen: it chooses between the login screen and the home screen, and it may show
 * a cached advertisement for a few seconds first. After the intent is handled, the layout is
 * inflated. Once it is laid out, startup either reads the per-user cached init config in the
 * background or requests it from the server, then checks whether the ad image is already in
 * Glide's disk cache. Background threads do the blocking lookups and the UI thread does the
 * navigation, with a delayed runnable on the shared handler as the timed path to home. Home
 * navigation goes through startMainActivity, which cancels that runnable and finishes this
 * activity.
 */
package com.common.other.activity.start;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.home.activity.LoginActivity;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.component.login.helper.LoginMethodConfig;
import com.rentavan.melo.component.scheme.SchemeDispatcher;
import com.rentavan.melo.component.scheme.SchemeReader;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;
import com.rentavan.melo.utils.init.AppInitializer;
import com.rentavan.melo.utils.systembar.SystemBarHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.common.other.menu.MenuManager;
import com.common.other.view.CircleProgress;
import com.gyf.immersionbar.ImmersionBar;
import com.loopj.android.http.RequestParams;
import com.mt.AppsflyerReportorImp;
import com.mt.ReportSdk;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import analytics.Analytics;

import api.ApiUrls;

import account.AccountManager;
import appcontext.AppContext;
import prefs.SpUtils2;

import bus.EventBusHolder;

import app.cache.CacheHolder;

import constants.LoginConstants;

import app.density.DateUtil;

import launch.LaunchInitializer;

import navigation.ActivityTransitions;
import launcher.LiveRoomLauncher;

import com.zenroro.club.sv.common.net.HttpClient;

import report.EventReporter;

import storage.KvStoreHolder;

import com.bumptech.glide.request.target.Target;

import thread.ThreadUtils;

import tracking.StartupTracker;

import transition.ImageTransitions;

import util.AppLog;
import util.CommonUtils;
import utils.InviteCodeUtils;
import util.PrefsUtils;

public class StartActivity extends BaseActivity {
    public static final String TAG = "TestSplash";
    /**
     * Countdown ring found by setupCircleProgress; it stays null until the posted setup runs, so
     * every reader checks for null first.
     */
    CircleProgress circleProgress;
    /**
     * Milliseconds an ad stays on screen before the delayed home runnable fires, the same 3000
     * used for the ring's countdown.
     */
    private final int splashDelay = 3 * 1000;
    /**
     * Created while the activity is constructed on the UI thread, so it posts there; it holds the
     * delayed home runnable, which startMainActivity and onDestroy remove.
     */
    private final Handler handler = new Handler();
    /**
     * Timed exit that opens home with no scheme; it is posted only after an ad has been shown.
     */
    private final Runnable homePageRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.getInstance().debug(TAG, "intoHomePage runnable:");
            navigateToMain(StartActivity.this, null, null);
        }
    };
    /**
     * Lets onResume report only the first resume to the startup tracker.
     */
    boolean isFirstResume = true;
    /**
     * Set to true from a background thread when a cached ad image is found.
     */
    boolean hasAd = false;
    private ImageView splashImage;
    private TextView skipView;

    /**
     * Static forwarders that let the anonymous callbacks below reach the private instance methods.
     */
    static void loadConfigInBackground(StartActivity activity) {
        activity.loadCachedConfigInBackground();
    }

    static void navigateToMain(StartActivity activity, String scheme, String link) {
        activity.startMainActivity(scheme, link);
    }

    static void showAd(StartActivity activity, PayProportionResponse.Adx adx, boolean hasWaterMark) {
        activity.loadAdImage(adx, hasWaterMark);
    }

    /**
     * Reports at most one push click per calendar day. The timestamp stored under first_click_push
     * is compared with now, and only a new day stores the current time and sends the formatted
     * time string. A missing value defaults to 0, which never falls on today, so the first click
     * ever is reported.
     */
    private void reportFirstPushClick() {
        long lastClickPush = KvStoreHolder.getInstance().getStore().getLong("first_click_push", 0);
        if (DateUtil.isSameDay(System.currentTimeMillis(), lastClickPush)) {
            return;
        }
        String time = DateUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        KvStoreHolder.getInstance().getStore().putLong("first_click_push", System.currentTimeMillis());
        EventReporter.report("StaticsPushFirstClick", new Object[]{time});
    }

    /**
     * Reads a deep link or push payload. As the task's root it hands the payload to the startup
     * flow; otherwise it opens the target directly over the existing task. An empty action means a
     * plain launch, so only the layout is set up. A non-empty action other than VIEW or MAIN does
     * nothing here.
     */
    private void handleSchemeIntent(Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            initView();
        } else {
            // An empty type means there is no scheme to forward; push_type keeps its fallback
            // unless the extras supply one.
            String uri_type = "";
            String uri_param = "";
            String push_type = "unknow";
            String enter_from = "";
            String intent_uri = "";
            String redirect_uri = "";
            if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_MAIN.equals(action)) {
                Uri data = intent.getData();
                Bundle extra = intent.getExtras();
                // A data URI takes priority; extras are read only when the intent carries no data
                // URI.
                if (data != null) {
                    uri_type = data.getQueryParameter("uri_type");
                    uri_param = data.getQueryParameter("uri_params");
                    // Only when uri_type is absent from the query are other parameter sets tried.
                    // A non-empty token_transfer_id marks an authorized-login request with its
                    // intent and redirect targets; otherwise the deep_link_value and
                    // deep_link_sub1 pair is used. For example, ?token_transfer_id=abc gives type
                    // user_authorized_login and param abc.
                    if (uri_type == null) {
                        if (data.getQueryParameter("token_transfer_id") != null && !data.getQueryParameter("token_transfer_id").isEmpty()) {
                            uri_type = "user_authorized_login";
                            uri_param = data.getQueryParameter("token_transfer_id");
                            intent_uri = data.getQueryParameter("intent_uri");
                            redirect_uri = data.getQueryParameter("redirect_uri");
                        } else {
                            uri_type = data.getQueryParameter("deep_link_value");
                            uri_param = data.getQueryParameter("deep_link_sub1");
                        }
                    }
                } else if (extra != null) {
                    uri_type = extra.getString("uri_type", "");
                    uri_param = extra.getString("uri_param", "");
                    push_type = extra.getString("push_type", push_type);
                    enter_from = extra.getString("enter_from", "");
                    reportFirstPushClick();
                }
                // As task root the screen starts fresh: the layout and startup flow run, and the
                // scheme is posted on the event bus. Authorized login uses its own channel so that
                // its intent and redirect URIs travel with it.
                if (isTaskRoot()) {
                    initView();
                    if (TextUtils.isEmpty(uri_type)) {
                        return;
                    }
                    if (Objects.equals(uri_type, "user_authorized_login")) {
                        SchemeData schemeData = new SchemeData();
                        schemeData.setType(uri_type);
                        schemeData.setParams(uri_param);
                        schemeData.setIntent_uri(intent_uri);
                        schemeData.setRedirect_uri(redirect_uri);
                        EventBusHolder.getInstance().get("start_scheme_action_scan", SchemeData.class).post(schemeData);
                    } else {
                        SchemeData schemeData = new SchemeData();
                        schemeData.setType(uri_type);
                        schemeData.setParams(uri_param);
                        EventBusHolder.getInstance().get("start_scheme_action", SchemeData.class).post(schemeData);
                    }
                } else {
                    // Launched over an existing task, the target opens directly only for a
                    // logged-in user with a type. The activity then finishes for every type except
                    // authorized login, which keeps this screen open.
                    if (!TextUtils.isEmpty(uri_type) && UserLoginInfo.getInstance().isLogin()) {
                        if (Objects.equals(uri_type, "user_authorized_login")) {
                            LiveRoomLauncher.openAuthorizedLogin(new WeakReference<>(this), uri_type, uri_param, intent_uri, redirect_uri);
                        } else {
                            LiveRoomLauncher.openScheme(new WeakReference<>(this), uri_type, uri_param, enter_from);
                        }
                    }
                    if (!Objects.equals(uri_type, "user_authorized_login")) {
                        finish();
                    }
                }
            }
        }
    }

    private void loadCachedConfigInBackground() {
        ThreadUtils.runInBackground(() -> {
            readCachedConfig();
        });
    }

    private void initSplash() {
        AppLog.getInstance().debug(TAG, "initSplash:");

        // Posting to the decor view delays finding and styling the ring until after the current
        // layout work.
        getWindow().getDecorView().post(() -> {
            setupCircleProgress();
        });
    }

    /**
     * Starts two things side by side: a background thread reads the invite scheme and initialises
     * HttpClient, and the runnable handed to HttpClient.execute picks config loading or login by
     * login state.
     */
    private void prepareStartup() {
        ThreadUtils.runInBackground(() -> handleInviteScheme());
        HttpClient.execute(new Runnable() {
            @Override
            public void run() {
                if (UserLoginInfo.getInstance().isLogin()) {
                    AppLog.getInstance().debug(TAG, "getInitCfg:");
                    loadConfigInBackground(StartActivity.this);
                    // Anti-cheating initialisation runs only for logged-in users, on its own
                    // background thread.
                    ThreadUtils.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            LoveClubApplication.getApplication().initAntiCheating();
                        }
                    });
                } else {
                    AppLog.getInstance().debug(TAG, "goLogin:");
                    goLogin();
                }
            }
        });
    }

    void goLogin() {
        // Records the login route and refreshes the login method configuration before the login
        // screen opens; this screen then finishes.
        StartupTracker.markGoLogin();
        LoginMethodConfig.refresh();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        ActivityTransitions.overrideTransition(this);
    }

    private void startMainActivity(String uri_type, String uri_param) {
        // Cancels the pending ad timeout first, so a tap on the ad or on skip cannot be followed
        // by a second home launch.
        handler.removeCallbacks(homePageRunnable);
        Intent homeIntent = LiveRoomLauncher.getHomeIntent(this);
        // A non-empty scheme type is passed on as extras. Without one, a notification bundle from
        // the launching intent is carried over instead, so the two are never sent together.
        if (!TextUtils.isEmpty(uri_type)) {
            homeIntent.putExtra(LoginConstants.EXTRA_URI_TYPE, uri_type);
            homeIntent.putExtra(LoginConstants.EXTRA_URI_PARAM, uri_param);
        } else if (getIntent().getBundleExtra("notification_extra_bundle") != null) {
            homeIntent.putExtra("notification_extra_bundle", getIntent().getBundleExtra("notification_extra_bundle"));
        }
        startActivity(homeIntent);
        finish();
        ActivityTransitions.overrideTransition(this);
    }

    private void applyCachedConfig(PayProportionResponse config) {
        handleConfigResponse(config);
    }

    private void readCachedConfig() {
        // The key is "cfg" plus the user id, the same key the network success path writes. A
        // missing entry yields null, which handleConfigResponse treats as a cache miss.
        final PayProportionResponse config = (PayProportionResponse) CacheHolder.Companion.getInstance().getAsSerializable("cfg" + UserLoginInfo.getInstance().getUid());
        // Config handling touches views and navigation, so it returns to the UI thread.
        ThreadUtils.runOnUiThread(() -> applyCachedConfig(config));
    }

    private void setupCircleProgress() {
        // Sets both the field and a local; the ring starts invisible and is shown only when an ad
        // is displayed.
        CircleProgress circleProgress = this.circleProgress = findViewById(R.id.start_circle_progress0);
        if (circleProgress != null) {
            circleProgress.setVisibility(View.INVISIBLE);
            circleProgress.setProgressColor(new int[]{
                            ContextCompat.getColor(getApplicationContext(), com.mt.reportor.R.color.colorPrimary)
                    }).setPreProgress(ContextCompat.getColor(getApplicationContext(), R.color.color_gray_2))
                    .setCircleColor(ContextCompat.getColor(getApplicationContext(), R.color.white))
                    .setProgressWidth(2.5f)
                    .setTextSize(16f)
                    .setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_desc))
                    .setCountDown(3 * 1000, new CountDownListener(this));
        }
    }

    private void onLayoutReady(View root) {
        // Runs after the first layout pass, when the layout direction is resolved; 1 is
        // ViewCompat's right-to-left value.
        AccountManager.getInstance().setRtl(ViewCompat.getLayoutDirection(root) == 1);
        init();
    }

    /**
     * Runs on a background thread. The scheme string read from the application context is queued
     * for SchemeDispatcher, which onStart processes, and it is also parsed for an invite code.
     */
    private void handleInviteScheme() {
        String inviteCode = SchemeReader.Companion.read(getApplicationContext());
        SchemeDispatcher.Companion.setPendingScheme(inviteCode);
        saveInviteCode(inviteCode);
        HttpClient.init();
    }

    private void initApp() {
        AppInitializer.init(this);
    }

    /**
     * Cached-config ad path: the ring appears and the image loads with waterMark true, so ad taps
     * are reported.
     */
    private void showAdSplash(PayProportionResponse data) {
        if (circleProgress != null) {
            circleProgress.setVisibility(View.VISIBLE);
        }
        loadAdImage(data.getData().getAdx(), true);
    }

    private void openHomeNoAd() {
        startMainActivity(null, null);
    }

    private void openHomeOnAdError() {
        startMainActivity(null, null);
    }

    /**
     * Runs on a background thread because submit().get() blocks until Glide answers.
     * onlyRetrieveFromCache means nothing is downloaded: an image not already on disk fails the
     * request, which lands in the catch and goes home. The ad shows only if the file exists and
     * end_time, in epoch milliseconds, is still ahead of now; for example, an end_time one minute
     * ago sends the user straight home.
     */
    private void checkAdImageCache(PayProportionResponse data) {
        try {
            File file = Glide.with(AppContext.getContext())
                    .asFile()
                    .load(data.getData().getAdx().getImg())
                    .apply(new RequestOptions().onlyRetrieveFromCache(true)).submit().get();
            if (file != null && data.getData().getAdx().getEnd_time() > new Date().getTime()) {
                hasAd = true;
                StartupTracker.markAdShown();
                AppLog.getInstance().debug(TAG, "getInitCfg hasAd:");
                ThreadUtils.runOnUiThread(() -> showAdSplash(data));
                // Posted from the background thread onto the UI-thread handler; after 3000 ms it
                // opens home unless a tap got there first.
                handler.postDelayed(homePageRunnable, splashDelay);
            } else {
                ThreadUtils.runOnUiThread(() -> openHomeNoAd());
            }
        } catch (Exception exception) {
            ThreadUtils.runOnUiThread(() -> openHomeOnAdError());
            exception.printStackTrace();
        }
    }

    /**
     * Receives either the cached config or null. Valid cached data is applied and used at once. A
     * null config, or one without data, triggers a POST to /cfgv2/init with the common parameters
     * plus fixed tab version flags.
     */
    private void handleConfigResponse(PayProportionResponse data) {
        UserLoginInfo.getInstance().getSex();
        if (data != null && data.getData() != null) {
            StartupTracker.markConfigLoaded(true);
            LoginHelper.getInstance().setInitConfig(data.getData());
            if (data.getData().getAdx() != null) {
                ThreadUtils.runInBackground(() -> checkAdImageCache(data));
            } else {
                // No ad configured, so home opens directly on the UI thread.
                startMainActivity(null, null);
            }
        } else {
            HashMap<String, String> params = CommonUtils.getCommonParams();
            params.put("live_tabs_version","v2");
            params.put("tabs_version","v1");

            // Each outcome of this request ends in home navigation, either at once or after the ad
            // time; a failure or a non-success result also clears the menu data.
            HttpClient.post(ApiUrls.getUrl("/cfgv2/init"), new RequestParams(params), new JSONHttpResponseHandler(PayProportionResponse.class) {
                @Override
                public void onFailure(Throwable throwable) {
                    StartupTracker.markConfigLoaded(false);
                    AppLog.getInstance().debug(TAG, "intoHomePage request error " + "onFailure :" + throwable.getMessage());
                    CommonUtils.showToast(com.mt.httpclient.R.string.fail_to_net);
                    MenuManager.Companion.getInstance().setMenuData(null);
                    navigateToMain(StartActivity.this, null, null);
                }

                @Override
                public void onSuccess(HttpBaseResponse response) {
                    AppLog.getInstance().debug(TAG, "getInitCfg onSuccess:");
                    // Both network outcomes pass false here, while the cached path passes true.
                    StartupTracker.markConfigLoaded(false);
                    // A result of 1 is success; any other value shows the server's message and
                    // goes home.
                    if (response.getResult() == 1) {
                        PayProportionResponse data = (PayProportionResponse) response;
                        if (data.getData() != null) {
                            // Stores the fresh config under the per-user key, so the next launch
                            // takes the cached path.
                            CacheHolder.Companion.getInstance().put("cfg" + UserLoginInfo.getInstance().getUid(), data);
                            LoginHelper.getInstance().setInitConfig(data.getData());
                            if (data.getData().getAdx() != null) {
                                ThreadUtils.runInBackground(() -> checkAdCacheAndShow(data));
                            } else {
                                navigateToMain(StartActivity.this, null, null);
                            }
                        } else {
                            navigateToMain(StartActivity.this, null, null);
                        }
                    } else {
                        AppLog.getInstance().debug(TAG, "intoHomePage result code :" + response.getResult());
                        CommonUtils.showMessage(response.getMsg());
                        MenuManager.Companion.getInstance().setMenuData(null);
                        navigateToMain(StartActivity.this, null, null);
                    }
                }

                // Counterpart of checkAdImageCache for the network path, run on a background
                // thread for the same blocking get. This version checks only that the file is
                // cached, not the ad's end time.
                private void checkAdCacheAndShow(PayProportionResponse data) {
                    try {
                        File file = Glide.with(AppContext.getContext())
                                .asFile()
                                .load(data.getData().getAdx().getImg())
                                .apply(new RequestOptions().onlyRetrieveFromCache(true)).submit().get();
                        if (file != null) {
                            StartActivity.this.hasAd = true;
                            StartupTracker.markAdShown();
                            AppLog.getInstance().debug(TAG, "getInitCfg hasAd:");
                            ThreadUtils.runOnUiThread(() -> showSplashAd(data));
                        } else {
                            ThreadUtils.runOnUiThread(() -> goHome());
                        }
                    } catch (Exception exception) {
                        ThreadUtils.runOnUiThread(() -> goHomeOnError());
                        exception.printStackTrace();
                    }
                }

                private void goHome() {
                    navigateToMain(StartActivity.this, null, null);
                }

                // Shows the ad with waterMark false, so taps navigate but send no analytics
                // report, then arms the same timeout.
                private void showSplashAd(PayProportionResponse data) {
                    if (StartActivity.this.circleProgress != null) {
                        StartActivity.this.circleProgress.setVisibility(View.VISIBLE);
                    }
                    StartActivity.showAd(StartActivity.this, data.getData().getAdx(), false);
                    StartActivity.this.handler.postDelayed(StartActivity.this.homePageRunnable, splashDelay);
                }

                private void goHomeOnError() {
                    navigateToMain(StartActivity.this, null, null);
                }
            });
        }
    }

    private void saveInviteCode(String inviteCode) {
        String value = InviteCodeUtils.parse(inviteCode);
        // Nothing is stored when parsing yields an empty or null value, so any code saved earlier
        // is kept.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        SpUtils2.getInstance(AppContext.getContext(), "file_settings").putString("msg_invite_code", value);
    }

    /**
     * Loads the ad only from Glide's cache into the splash view. It does nothing once the activity
     * is finishing or destroyed, or before initView has found the image view. The skip button and
     * the ad click are wired only after the image is ready, so a failed load leaves the screen in
     * place until the timeout opens home. Both listeners return false so that Glide still sets the
     * drawable.
     */
    private void loadAdImage(PayProportionResponse.Adx adx, final boolean waterMark) {
        if (adx != null && splashImage != null && !isFinishing() && !isDestroyed()) {
            Glide.with(splashImage)
                    .load(adx.getImg())
                    .apply(new RequestOptions().onlyRetrieveFromCache(true))
                    .transition(ImageTransitions.defaultTransition())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            skipView.setVisibility(View.VISIBLE);
                            skipView.setOnClickListener(view -> goHome(view));
                            splashImage.setOnClickListener(view -> onAdClick(adx, waterMark, view));
                            return false;
                        }

                        private void onAdClick(PayProportionResponse.Adx adx, boolean waterMark, View view) {
                            // Navigation happens before reporting. The report sends the ad's
                            // uri_param only when waterMark is true, and any exception from it is
                            // swallowed so it cannot stop the exit.
                            navigateToMain(StartActivity.this, adx.getUri_type(), adx.getUri_param());
                            if (waterMark) {
                                try {
                                    Analytics.Companion.report(8, 0, adx.getUri_param());
                                } catch (Exception e) {
                                }
                            }
                        }

                        private void goHome(View view) {
                            navigateToMain(StartActivity.this, null, null);
                        }
                    })
                    .into(splashImage);
        }
    }

    private void init() {
        // The ring setup is posted to the decor view, so it runs after prepareStartup has already
        // started its work.
        initSplash();
        prepareStartup();
    }

    private void initView() {
        // Inflates the layout and keeps the splash views for loadAdImage; the rest of startup
        // waits for the root view's post so that it runs after layout.
        setContentView(R.layout.activity_start);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

        SystemBarHelper.INSTANCE.setup(this);
        View rootView = findViewById(R.id.start_root_view);
        splashImage = findViewById(R.id.startimg);
        skipView = findViewById(R.id.jump_start);
        rootView.post(() -> onLayoutReady(rootView));
    }

    /**
     * Left empty; initView sets up the status bar itself through ImmersionBar.
     */
    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launcher theme must be set before super.onCreate so that it applies to the window.
        setTheme(R.style.AppTheme_Launcher);
        super.onCreate(savedInstanceState);
        StartupTracker.markStartCreate();
        AppsflyerReportorImp reportorImp = ReportSdk.Companion.getShared().get(AppsflyerReportorImp.class);
        reportorImp.setAppsFlyerId(this);
        LaunchInitializer.start();
        // App initialisation is posted to run after onCreate returns rather than inline.
        new Handler().post(() -> initApp());
    }

    @Override
    protected void onDestroy() {
        // Drops the pending ad timeout so it cannot start home from a destroyed activity.
        handler.removeCallbacks(homePageRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen ends the whole process instead of returning to a previous screen;
        // repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppsflyerReportorImp reportorImp = ReportSdk.Companion.getShared().get(AppsflyerReportorImp.class);
        // The launch is reported to the reporting SDK on every new intent as well as in onStart.
        reportorImp.onLanchStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstResume) {
            StartupTracker.markFirstResume();
        }
        isFirstResume = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppsflyerReportorImp reportorImp = ReportSdk.Companion.getShared().get(AppsflyerReportorImp.class);
        reportorImp.onLanchStart(this);
        // Processes the scheme queued by handleInviteScheme, if one has been set by this point.
        SchemeDispatcher.Companion.processPendingScheme();
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        // Scheme handling needs both a permission check site value above 0 and a logged-in user;
        // otherwise only the layout is set up and link data is not read. It reads getIntent(), not
        // the intent argument.
        int checkPermissionSite = PrefsUtils.getInt(this, LoginConstants.KEY_CHECK_PERMISSION_SITE, 0);
        if (checkPermissionSite > 0 && UserLoginInfo.getInstance().isLogin()) {
            handleSchemeIntent(getIntent());
        } else {
            initView();
        }
    }
}
