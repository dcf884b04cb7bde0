/*
 * Sets up the app's process-wide services, in a fixed order, when Android creates the application.
 * A static block registers default refresh-layout settings before any instance exists, and
 * attachBaseContext installs multidex. onCreate stores the singleton, optionally enables crash
 * logging, gives WebView a per-process data directory and initializes the IM client in every
 * process. The remaining SDK, network, analytics and billing setup runs only when the process name
 * equals the package name. That setup also fetches the native auth string, memory callbacks trim
 * image caches, and a UUID device id is created lazily and persisted in preferences.
 */
package com.zenroro.club.sv;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.rentavan.melo.R;
import com.rentavan.melo.notice.NoticePushHandler;
import com.rentavan.melo.task.TaskScheduler;
import com.rentavan.melo.task.WorkReceiver;
import com.rentavan.melo.utils.init.AppInitializer;
import com.dongtu.store.DongtuStore;
import com.dongtu.store.visible.ui.DTStoreUnicodeEmojiDrawableProvider;
import com.rensabex.Checker;
import com.zenroro.club.sv.base.ui.view.smartrefrsh.AppRefreshFooter;
import com.zenroro.club.sv.base.ui.view.smartrefrsh.AppRefreshHeader;
import com.zenroro.club.sv.billing.PurchaseManager;
import com.zenroro.club.sv.bqmm.BqmmManager;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.utils.AppLogger;
import com.zenroro.club.sv.glide.GlideManager;
import com.zenroro.club.sv.im.config.preference.AccountStore;
import com.zenroro.club.sv.im.config.preference.NotifySettings;
import com.zenroro.club.sv.pay.utils.BillingInventory;
import com.zenroro.club.sv.tracking.Tracker;
import com.zenroro.club.sv.utils.StringCrypto;
import appcontext.AppContext;
import com.zenroro.club.sv.utils.common.PreferenceStore;
import com.zenroro.club.sv.utils.common.SslConfig;
import com.zenroro.club.sv.utils.context.ContextWrapperFactory;
import analytics.Analytics;
import com.luck.picture.lib.widget.toast.ToastDialog;
import com.netease.nim.uikit.NIMInitManager;
import com.netease.nim.uikit.NimSDKOptionConfig;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.business.session.audio.MessageAudioControl;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.sys.SystemUtil;
import com.netease.nim.uikit.event.DemoOnlineStateContentProvider;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.qiniu.pili.droid.rtcstreaming.RTCMediaStreamingManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import util.PrefsUtils;
import xcrash.XCrash;

public class LoveClubApplication extends Application {

    static {
        // Runs once, when the class loads, before any application instance exists, so every
        // refresh layout created later picks up these defaults.
        androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(Context context, RefreshLayout layout) {
                layout.setEnableAutoLoadMore(true);
                layout.setEnableOverScrollDrag(false);
                layout.setEnableOverScrollBounce(true);
                layout.setEnableLoadMoreWhenContentNotFull(true);
                layout.setEnableScrollContentWhenRefreshed(true);
            }
        });

        // The header and footer creators both set the same primary colours on the layout before
        // returning the app's own header or footer view.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.black_light_333333);
                return new AppRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.black_light_333333);
                return new AppRefreshFooter(context);
            }
        });
    }

    /**
     * Set near the start of onCreate, so getInstance and getApplication return null before that
     * point.
     */
    private static LoveClubApplication instance;

    public static LoveClubApplication getInstance() {
        return instance;
    }

    /**
     * Stays null until initCrashAndAuth runs, and that happens only in the main process, so other
     * processes always see null.
     */
    private String authCode = null;

    public String getAuthCode() {
        return authCode;
    }

    private UIKitOptions buildUiKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // The UI kit cache lives in an "app" subfolder of the SDK cache directory, for example
        // <sdkCache>/app.
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + File.separator + "app";
        return options;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex must be installed this early so that classes in secondary dex files can be
        // loaded from onCreate onward.
        androidx.multidex.MultiDex.install(this);
    }

    public boolean isMainProcess() {
        String packageName = this.getPackageName();
        String processName = SystemUtil.getProcessName(this);
        // A null process name makes equals return false, so an unknown process is treated as a
        // secondary one.
        return packageName.equals(processName);
    }
    private void initCrashAndAuth(){
        AppUserManager.getInstance().init();
        CrashReport.initCrashReport(getApplicationContext(),  "YOUR_BUGLY_APP_ID", false);
        // Reads the auth string from the native Checker library and keeps it for getAuthCode.
        authCode = Checker.getAuth();
        if(TextUtils.isEmpty(authCode)){
            RuntimeException exception = new RuntimeException("error auth");
        }
        // Creates the purchase manager with a callback that ignores its result and starts it
        // straight away.
        PurchaseManager.create(this, new PurchaseManager.PurchaseCallback() {
            @Override
            public void onResult(boolean b, BillingInventory map) {

            }
        }).start();
    }


    private void  initNimUiKit(){
        // 初始化
        NimUIKit.init(this, buildUiKitOptions());

        com.zenroro.club.sv.im.chat.ChatLauncher.init();

        // The online-state provider is registered after NimUIKit.init and the chat launcher, which
        // are the calls it depends on.
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The shared context wrapper is rebuilt after a configuration change, so later lookups see
        // the new configuration.
        ContextWrapperFactory.getInstance().refresh();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.getInstance().log("LoveClubApplication");
        lib.debug.core.DebugMode.setEnabled(false);

        instance = this;

        // Crash logging is opt-in: only a stored true for domain_log_save in the version_sp
        // preferences turns it on, and the default is false.
        if ((Boolean) PreferenceStore.get(this, "version_sp").get("domain_log_save", false)) {
            XCrash.InitParameters logBuilder = new XCrash.InitParameters();
            // Crash logs go to a Melo_Crash folder under the external storage path returned by
            // FileUtil.
            String logPath = FileUtil.sdCardPath() + "/Melo_Crash";
            logBuilder.setLogDir(logPath);
            Log.d("Melo",logPath);
            XCrash.init(this,logBuilder);
        }

        // From API 28, WebView cannot share one data directory across processes, so each process
        // gets its own suffix. The suffix must be set before any WebView is created in that
        // process, and because it is the process name, each launch reuses the same directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Prefixing with "" turns a null process name into the string "null", so
            // setDataDirectorySuffix is never handed null.
            String processName = "" + SystemUtil.getProcessName(this);
            WebView.setDataDirectorySuffix(processName);


        }

        AppContext.init(this);

        // Runs in every process before the main-process split; with no saved account,
        // buildLoginInfo returns null and the client starts without logging in.
        NIMClient.init(this, buildLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));

        // The SDK's own main-process check gates push handling, while the check below uses this
        // class's package-name comparison.
        boolean mainProcess = NIMUtil.isMainProcess(this);

        // 注册自定义推送消息处理
        if (mainProcess) {
            NIMPushClient.registerMixPushMessageHandler(new NoticePushHandler());
        }

        if (isMainProcess()) {
            initMainProcess();
            // Everything in this branch runs once per app launch, only in the process named after
            // the package.
            Tracker.init (LoveClubApplication.this);
            AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION, true);
            config.setLogLevel(LogLevel.SUPRESS);
            config.setSendInBackground(true);
            Adjust.onCreate(config);
            AppInitializer.init(this);
            registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
            DongtuStore.initConfig(this,
                    StringCrypto.decrypt("C1E6FB97BFCB41A5BFFEC80AFD8E4E7041FACE70B087AF32BDDAC423056BCEBD3E3576463D874644"),
                    StringCrypto.decrypt("17B6AAE3BA1BD9703AB11A1AFA7AB293B03C82E8FBCB631E3F3F2AF2DA754F233E3576463D874644"));
            // The emoji manager is initialized before the provider below is registered, so the
            // drawable table can be used when emoji are drawn.
            BqmmManager.init(this);
            DongtuStore.setUnicodeEmojiDrawableProvider(new DTStoreUnicodeEmojiDrawableProvider() {
                @Override
                public Drawable getDrawableFromCodePoint(int codePoint) {
                    // Maps a Unicode code point straight to a drawable in the shared emoji table.
                    return BqmmManager.EmojiDrawables.get(codePoint);
                }
            });
            Analytics.init(this);
            ToastDialog.createToastConfig().setContext(this);
            // 策略在调用 detectFileUriExposure 之前已设置，不检测 file:// URI 暴露
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            HttpClient.init(this);
            initNimUiKit();
            // Applies the user's stored notification setting once the UI kit has been set up.
            NIMClient.toggleNotification(NotifySettings.isEnabled());
            NIMInitManager.getInstance().init(true);
            com.rentavan.melo.thirds.nim.dealfactory.MessageDealFactory.getInstance().register(true);
            com.rentavan.melo.component.avchat.helper.PendingMatchGuide.registerObserver(true);
            MessageAudioControl.getInstance().setEarPhoneModeEnable(UserPreferences.isEarPhoneModeEnable());
            try {
                // A failure here is logged and swallowed, so the rest of startup still runs.
                RTCMediaStreamingManager.init(this, 0);
            } catch (Exception e) {
                AppLogger.getInstance().log(e);
            }

            try {
                File httpCacheDir = new File(getCacheDir(), "svga");
                // This int product is 134,217,728 bytes and fits in an int before it widens to
                // long; a few more doublings would overflow.
                long httpCacheSize = 128 * 1024 * 1024; // 128 MiB
                // Installs a process-wide HTTP response cache in the cache directory's svga
                // folder, and an IOException only gets logged.
                android.net.http.HttpResponseCache.install(httpCacheDir, httpCacheSize);
            } catch (IOException e) {
                AppLogger.getInstance().log(e);
            }
            SslConfig.enabled = true;
            // Auth, crash reporting and billing start late in the sequence, after HttpClient and
            // the IM setup have run.
            initCrashAndAuth();
            lib.support.core.LibraryInitializer.init(this);
            WorkReceiver.register(this);
            // The work receiver is registered before the scheduler starts.
            TaskScheduler.getInstance().start();
        }
    }

    private LoginInfo buildLoginInfo() {
        String account = AccountStore.getAccount();
        String token = AccountStore.getToken();
        // A login is built only when both the account and the token are non-empty; otherwise this
        // returns null.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // The app context and the UI kit get the lower-cased account, while LoginInfo keeps
            // the original, so "UserA" becomes "usera" here but is still "UserA" at login.
            AppContext.setAccountId(account.toLowerCase());
            NimUIKit.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    void initMainProcess() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests garbage collection and then drops Glide's cached images to free memory.
        System.gc();
        GlideManager.clear();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system's trim level to Glide so that it can decide how much to release.
        GlideManager.trimMemory(level);
    }

    /** The running application; null before onCreate. */
    public static LoveClubApplication getApplication() {
        return instance;
    }

    /**
     * Guards initAntiCheating so its body runs at most once per process.
     */
    private final AtomicBoolean antiCheatingStarted = new AtomicBoolean(false);

    /**
     * Starts the anti-cheating (device risk) service once the user agreement is accepted. The
     * service itself can't be had here: only the local part runs, once, which is making sure the
     * device id exists.
     */
    public void initAntiCheating() {
        // Only the first caller flips the flag from false to true and gets inside; every later or
        // concurrent caller sees true and skips.
        if (antiCheatingStarted.compareAndSet(false, true)) {
            String deviceId = getShuMeiDeviceId();
            AppLogger.getInstance().log("anti-cheating started, device " + deviceId);
        }
    }

    /** The device id sent with sign-in and risk checks: made once (a UUID), then kept in prefs. */
    public synchronized String getShuMeiDeviceId() {
        // An empty string, which is the default for a missing key, counts as no id yet.
        String deviceId = PrefsUtils.getString(this, "shumei_device_id", "");
        if (TextUtils.isEmpty(deviceId)) {
            // Because the method is synchronized, two threads cannot both see an empty id and
            // store different UUIDs.
            deviceId = UUID.randomUUID().toString();
            PrefsUtils.putString(this, "shumei_device_id", deviceId);
        }
        return deviceId;
    }

    /** Where games report their events: the app's event reporter. */
    public analytics.api.AnalyticsApi getIAnalystatics() {
        // Each call returns a new method reference that forwards events to EventReporter.onEvent,
        // so AnalyticsApi must have one abstract method matching that signature.
        return report.EventReporter::onEvent;
    }
}
