/*
 * A process-wide singleton that holds server-supplied configuration, wallet figures and some
 * session state, and fans them out to other managers and preference stores. The constructor
 * restores the cached init-sync data from preferences and creates the pay config handler.
 * applyPayConfig first calls applyRtConfig, which stores the pay bean the rest of the method reads
 * through getPayBean; it then pushes fields into UserLoginInfo, menus, live-room and HTTP
 * settings, and queues disk writes on one background thread. fetchInitSync requests fresh init
 * data, caches it as JSON for the next launch, and copies fields into UserLoginInfo. Most getters
 * create an empty bean on first access.
 */
package com.rentavan.melo.component.common;

import android.net.Uri;
import android.text.TextUtils;

import com.rentavan.melo.component.avchat.helper.SessionHeartBeatManager;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.home.dialog.PerfectInfoDialogHelper;
import com.rentavan.melo.component.msg.MsgSessionHelper;
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder;
import com.rentavan.melo.component.vlive.LiveRoomManager;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.UserWalletInfo;
import com.rentavan.melo.data.bean.guid.Guidbean;
import com.rentavan.melo.data.bean.http.CfgResourceResponse;
import com.rentavan.melo.data.bean.http.QuickCommentInfo;
import com.rentavan.melo.data.bean.http.init.InitSyncNewBean;
import com.rentavan.melo.data.bean.http.init.InitSyncNewResponse;
import com.rentavan.melo.data.bean.http.init.JumpBean;
import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse;
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager;
import com.common.other.menu.MenuManager;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.maiz.luckygame.model.GameUserInfo;
import com.mt.common.util.ReferrerUtil;
import com.mt.http.NetMonitor;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.HttpRestClient;
import com.mt.http.net.JSONHttpResponseHandler;
import com.mt.http.protocols.SetupConfig;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.tencent.mmkv.MMKV;

import api.ApiUrls;
import app.cache.CacheHolder;
import constants.LoginConstants;
import app.density.DateUtil;
import app.beauty.cache.SenseCacheManager;
import app.resource.GlobalState;
import com.zenroro.club.sv.common.net.HttpClient;
import storage.KvStoreHolder;
import util.AppLog;
import game.GameProviderHolder;
import config.AgoraConfigProvider;
import prefs.SpUtils2;
import theme.GlobalBgHelper;
import thread.ThreadUtils;
import tracker.PageTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.CommonUtils;
import util.JsonUtils;
import util.PrefsUtils;

public class AppConfigManager {
    /**
     * Created in loadCachedInit, which runs in the constructor; applyRtConfig calls it without a
     * null check.
     */
    PayConfigHandler configHandler = null;
    /**
     * Created lazily by the wallet setters; getCoin reports 0 until one of them has run.
     */
    UserWalletInfo walletInfo;
    /**
     * Mirrors the coin balance for the game module; setCoin and updateCoin push it to GlobalState
     * after each change.
     */
    GameUserInfo gameUserInfo = new GameUserInfo();

    PayProportionResponse.PayBean payBean;
    private PayProportionResponse.AVChatVideoConfig avChatVideoConfig;
    /**
     * 最近联系人会话
     */
    Map<String, RecentContact> mRecentContacts = new HashMap<>();
    Map<Integer, Guidbean> guideBeans = null;
    /**
     * In-memory only, so the flags are lost when the process ends, unlike the static setFlag,
     * which writes to preferences.
     */
    private Map<String, String> flagMap = new HashMap<>();
    private MMKV mmkv;

    private List<QuickCommentInfo> quickComments = new ArrayList<>();
    String currentPage = null;
    public static int sessionCount = 0;
    private ToUserRoomInfoResponse.ToUserRoom toUserRoom;
    InitSyncNewBean initSyncBean;
    CfgResourceResponse.SyncInitMatchCongifBean syncInitMatchConfig;
    /**
     * Starts at 0, so the first applyPayConfig with a nonzero uid triggers a message-manager
     * refresh.
     */
    private int currentUid = 0;
    /**
     * A single thread runs the queued writes one at a time in submission order, away from the
     * caller's thread.
     */
    private static final ExecutorService persistExecutor =
            Executors.newSingleThreadExecutor(r -> new Thread(r, "config-persist"));

    /**
     * Each list or object is stored as JSON, or as an empty string when absent. Banners are also
     * stored empty when the list is empty. home_menu is written only for a non-empty tab list, so
     * otherwise the previous value stays. Failures are logged and not rethrown.
     */
    private void persistConfig(PayProportionResponse.PayBean payBean) {
        persistExecutor.execute(() -> {
            try {
                SpUtils2 spUtils = UserLoginInfo.getInstance().getSpUtils();
                spUtils.putString("my_ad", payBean.getAds() == null ? "" : JsonUtils.toJson(payBean.getAds()));
                spUtils.putString("my_icon", payBean.getMyicon() == null ? "" : JsonUtils.toJson(payBean.getMyicon()));
                spUtils.putString("my_new_icon", payBean.getNew_myicon() == null ? "" : JsonUtils.toJson(payBean.getNew_myicon()));
                if (payBean.getBanners() != null && payBean.getBanners().size() > 0) {
                    spUtils.putString("my_banners", JsonUtils.toJson(payBean.getBanners()));
                } else {
                    spUtils.putString("my_banners", "");
                }
                if (payBean.getMain_tabs() != null && payBean.getMain_tabs().size() > 0) {
                    spUtils.putString("home_menu", JsonUtils.toJson(payBean.getMain_tabs()));
                }
                NetMonitor.start(LoveClubApplication.getApplication(), CommonUtils.getCommonParams());
            } catch (Exception e) {
                AppLog.log(LoginConstants.LOG_TAG, "持久化配置失败:" + e.getMessage());
            }
        });
    }

    /**
     * Call order matters: applyRtConfig stores payBean first, and the SetupConfig lines below read
     * getPayBean().getApp_conf() from it. The payBean argument must be non-null, because its
     * getters are called directly.
     */
    public void applyPayConfig(PayProportionResponse.PayBean payBean) {
        applyRtConfig(payBean);
        if (payBean.getMain_tabs() != null && payBean.getMain_tabs().size() > 0) {
            MenuManager.Companion.getInstance().setMenuData(payBean.getMain_tabs());
        } else {
            // With no tabs the menu is explicitly reset to null rather than left at the previous
            // set.
            MenuManager.Companion.getInstance().setMenuData(null);
        }
        GameProviderHolder.Companion.getInstance().getProvider().setGameConfig(payBean.getLuck_cfg());
        /**
         * 直播间相关配置设置
         * */
        LiveRoomManager.getInstance().setRoomConfig(payBean.getRoom_cfg());
        if (payBean.getGift_config() != null) {
            ApiUrls.giftConfig = payBean.getGift_config();
        }
        // The uid is cast to int and compared with the last seen one. For example, going from 0 to
        // 1234 refreshes the message managers, and a later call still at 1234 does not.
        int uid = (int) UserLoginInfo.getInstance().getUid();
        if (currentUid != uid) {
            currentUid = uid;
            MsgManagerHolder.Companion.getInstance().refresh();
        }
        if (payBean.getTabbar_active_key() != null) {
            UserLoginInfo.getInstance().getSpUtils().putString("in_home_focus_tab_item", payBean.getTabbar_active_key());
        }
        UserLoginInfo.getInstance().getUpdateLocationHelper().setCdLocation(payBean.getCdlocation());
        UserLoginInfo.getInstance().setNewrank_url(payBean.getNewrank_url());
        UserLoginInfo.getInstance().setCancer_url(payBean.getCancer_url());
        GlobalBgHelper.setGlobalBg(payBean.getGlobal_bg());
        UserLoginInfo.getInstance().setFindTabs(payBean.getCountry());
        UserLoginInfo.getInstance().setFindSelectTab(payBean.getCountry_select_tab());
        UserLoginInfo.getInstance().setLang(payBean.getLang());//设置语言
        UserLoginInfo.getInstance().setHigh_quality_boys(payBean.getHigh_quality_boys());
        SetupConfig setupConfig = new SetupConfig();
        // Network monitoring is enabled only when the server flag and PageTracker both allow it.
        setupConfig.setIsMonitor(getPayBean().getApp_conf().is_monitor_net && PageTracker.isEnabled());
        setupConfig.setMin_post_size(getPayBean().getApp_conf().min_post_size);
        setupConfig.setMonitor_url(ApiUrls.getUrl(ApiUrls.MONITOR_PATH));
        HttpRestClient.setSetupConfig(setupConfig);
        // The face-auth config is handed to a background thread, so it may be applied after this
        // method has returned.
        ThreadUtils.execute(() -> {
            //刷脸配置
            SenseCacheManager.Companion.getInstance().setFaceAuthConfig(payBean.getFace_authentication());
        });

        if (payBean.getLive_column_cfg() != null) {
            UserLoginInfo.getInstance().setVideoColumns(payBean.getLive_column_cfg().getVideoroom_column());
            UserLoginInfo.getInstance().setVoiceColumns(payBean.getLive_column_cfg().getVoiceroom_column());
        }
        UserLoginInfo.getInstance().setHome_girl_ad1(payBean.getHome_girl_ad1());
        UserLoginInfo.getInstance().setHome_girl_ad2(payBean.getHome_girl_ad2());
        if (payBean.getShow_match_cfg() != null) {
            // The quick-session status and permissions are set only when sex is 2. The heartbeat
            // interval below is set for every user.
            if (UserLoginInfo.getInstance().getSex() == 2) {
                UserLoginInfo.getInstance().setQuick_session_status(payBean.getShow_match_cfg().getOpen_status());
                UserLoginInfo.getInstance().setQuick_session_permissions(payBean.getShow_match_cfg().getShow_button());
            }
            SessionHeartBeatManager.Companion.getManager().setHeartBeatIntervalSec(payBean.getShow_match_cfg().getCount_next());
        }
        UserLoginInfo.getInstance().setTp_video_id(payBean.getTp_video_id());
        UserLoginInfo.getInstance().setUser_status(payBean.getUser_status());
        UserLoginInfo.getInstance().setUser_source(payBean.getUser_source());

        //设置邀请url及提示
        SpUtils2 spUtils = UserLoginInfo.getInstance().getSpUtils();
        spUtils.putString("invite_url", TextUtils.isEmpty(payBean.getInvite_url()) ? "" : payBean.getInvite_url());
        spUtils.putString("invite_tips", TextUtils.isEmpty(payBean.getInvite_tips()) ? "" : payBean.getInvite_tips());
        spUtils.putString("make_url", TextUtils.isEmpty(payBean.getMake_url()) ? "" : payBean.getMake_url());
        // These two keys begin with a space character, so any reader must use the exact same
        // string.
        spUtils.putString(" week_top1_url", TextUtils.isEmpty(payBean.getWeek_top1_url()) ? "" : payBean.getWeek_top1_url());
        spUtils.putString(" boy_make_url", TextUtils.isEmpty(payBean.getBoy_make_url()) ? "" : payBean.getBoy_make_url());
        spUtils.putString("cancel_url", TextUtils.isEmpty(payBean.getCancer_url()) ? "" : payBean.getCancer_url());
        //排行榜
        spUtils.put("ranking_switch", payBean.getShow_rank_list());
        spUtils.putString("ranking_url", TextUtils.isEmpty(payBean.getShow_rank_list_url()) ? "" : payBean.getShow_rank_list_url());
        spUtils.putString("ranking_url_type", TextUtils.isEmpty(payBean.getShow_rank_list_url_type()) ? "" : payBean.getShow_rank_list_url_type());
        spUtils.put("search_root", payBean.getHideSearch());
        spUtils.put("search_video", payBean.getLive_plate_search());
        // The ids are joined with a trailing comma, e.g. {1, 3} becomes "1,3,"; null stores an
        // empty string.
        if (payBean.getNotabs() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            int[] notabs = payBean.getNotabs();
            for (int s : notabs
            ) {
                stringBuilder.append(s).append(",");
            }
            spUtils.putString("in_home_hidden_tabs", stringBuilder.toString());
        } else {
            spUtils.putString("in_home_hidden_tabs", "");
        }
        KvStoreHolder.getInstance().getCommonKv().putInt("supei_tiome_out", payBean.getSupei_time_out()); //匹配超时时间
        // The disk writes and NetMonitor.start run last and asynchronously, after all in-memory
        // settings are applied.
        persistConfig(payBean);
    }

    public void clearRecentContacts() {
        mRecentContacts.clear();
    }

    /**
     * Sets up storage before initialising the message session helper and refreshing the login-day
     * count.
     */
    public void onLoginInit() {
        if (mmkv == null) {
            mmkv = KvStoreHolder.getInstance().getDefaultKv();
        }
        MsgSessionHelper.getInstance().init();
        PerfectInfoDialogHelper.getInstance().refreshLoginDays();
    }

    public void recordLastOpen() {
        getMmkv().putLong(LoginConstants.KEY_LAST_OPEN_TIME, System.currentTimeMillis());
    }

    /**
     * Like the other wallet setters, creates the wallet on first use so that callers need no prior
     * setup.
     */
    public void setBean(long bean) {
        if (walletInfo == null) {
            walletInfo = new UserWalletInfo();
        }
        walletInfo.setBean(bean);
    }

    /**
     * Besides the wallet, copies the coin value into the game user and publishes it through
     * GlobalState.
     */
    public void setCoin(long coin) {
        if (walletInfo == null) {
            walletInfo = new UserWalletInfo();
        }
        walletInfo.setCoin(coin);
        gameUserInfo.setUser_coin(coin);
        GlobalState.getInstance().updateGameUser(gameUserInfo, false);
    }

    /**
     * A negative gameCoin means "use the user balance". For example, (500, -1) gives the game 500,
     * and (500, 200) gives it 200.
     */
    public void updateCoin(long userCoin, long gameCoin) {
        if (walletInfo == null) {
            walletInfo = new UserWalletInfo();
        }
        walletInfo.setCoin(userCoin);
        if (gameCoin >= 0) {
            gameUserInfo.setUser_coin(gameCoin);
        } else {
            gameUserInfo.setUser_coin(userCoin);
        }
        GlobalState.getInstance().updateGameUser(gameUserInfo, false);
    }

    public void setGold(long gold) {
        if (walletInfo == null) {
            walletInfo = new UserWalletInfo();
        }
        walletInfo.setGold(gold);
    }

    /**
     * Stores the bean even when it is null, then passes it to configHandler. The RT config is
     * forwarded only when present.
     */
    public void applyRtConfig(PayProportionResponse.PayBean bean) {
        payBean = bean;
        if (bean != null) {
            if (bean.getRt() != null) {
                AgoraConfigProvider.setRtConfig(bean.getRt());
            }
        }
        configHandler.apply(bean);
        // The chain of getters can fail on any missing part; that exception is caught and logged.
        // AgoraManager is updated only if it already exists, so this does not create it.
        persistExecutor.execute(() -> {
            try {
                /**
                 * 通话截图配置
                 * */
                CacheHolder.Companion.getInstance().put("agora_inspect", bean.getRt().getA().getContent_inspect());
                if (AgoraManager.isInstanceCreated()) {
                    AgoraManager.getInstance().updateInspectConfig();
                }
            } catch (Exception e) {
                AppLog.log("测试截图上报", "保存截图上报配置失败:" + e.getMessage());
            }
        });
    }

    public void setAvChatVideoConfig(PayProportionResponse.AVChatVideoConfig avChatVideoConfig) {
        this.avChatVideoConfig = avChatVideoConfig;
    }

    /**
     * Stores "1"; hasFlag treats any non-empty value as set.
     */
    public void markFlag(String flag) {
        flagMap.put(flag, "1");
    }

    public boolean hasFlag(String flag) {
        return !TextUtils.isEmpty(flagMap.get(flag));
    }

    public String resolveString(String str) {
        return null;
    }

    /**
     * A null room, or one whose uid differs from the logged-in uid, is ignored and the previous
     * room is kept.
     */
    public void setToUserRoom(ToUserRoomInfoResponse.ToUserRoom toUserRoom) {
        if (toUserRoom != null) {
            UserLoginInfo instance = UserLoginInfo.getInstance();
            if (instance != null) {
                int uid = (int) instance.getUid();
                if (toUserRoom.getUid() == uid) {
                    this.toUserRoom = toUserRoom;
                }
            }
        }
    }


    /**
     * Has no effect until a matching room has been stored.
     */
    public void setRealPersonComplete(int complete) {
        if (toUserRoom == null)
            return;
        this.toUserRoom.setRealpersoncomplete(complete);
    }

    public void setSyncInitMatchConfig(CfgResourceResponse.SyncInitMatchCongifBean syncInitMatchConfig) {
        this.syncInitMatchConfig = syncInitMatchConfig;
    }

    /**
     * Returns false when no room is stored. The same holds for isRealPersonVerified.
     */
    public boolean isToUserFemale() {
        if (toUserRoom == null)
            return false;
        return toUserRoom.getSex() == AppConstants.Sex.FEMALE.getValue();
    }

    public boolean isRealPersonVerified() {
        if (toUserRoom == null)
            return false;
        return toUserRoom.getRealpersoncomplete() == AppConstants.RealPersonVerify.YES.getValue();
    }

    /**
     * Copies into the list this class owns, so a list already obtained from getQuickComments sees
     * the new contents. The argument must be non-null, because addAll follows clear().
     */
    public void setQuickComments(List<QuickCommentInfo> quickComments) {
        this.quickComments.clear();
        this.quickComments.addAll(quickComments);
    }


    /**
     * Persists a boolean true under the key, so the flag survives restarts; no method here clears
     * it.
     */
    public static void setFlag(String key) {
        PrefsUtils.putBoolean(LoveClubApplication.getApplication(), key, true);
    }

    public static void setPrefixedFlag(String key) {
        setFlag(LoginConstants.FLAG_PREFIX + key);
    }

    public static void recordTimestamp() {
        PrefsUtils.putLong(LoveClubApplication.getApplication(), LoginConstants.KEY_DAILY_TIME, System.currentTimeMillis());
    }

    public static boolean isFlagSet(String key) {
        return PrefsUtils.getBoolean(LoveClubApplication.getApplication(), key, false);
    }

    /**
     * Passes the last recorded time and one day in milliseconds (86,400,000) to
     * DateUtil.isExpired. With nothing recorded, the timestamp is 0.
     */
    public static boolean isDailyDue() {
        long timestamp = PrefsUtils.getLong(LoveClubApplication.getApplication(), LoginConstants.KEY_DAILY_TIME, 0L);
        if (DateUtil.isExpired(timestamp, 86400000L)) {
            return true;
        }
        return false;
    }

    public static boolean isPrefixedFlagSet(String key) {
        return isFlagSet(LoginConstants.FLAG_PREFIX + key);
    }

    /**
     * The handler is created before any parsing, so a parse failure still leaves it set. An empty
     * cache leaves initSyncBean null until getInitSyncBean creates an empty one. Both Exceptions
     * and Errors are caught and printed.
     */
    private void loadCachedInit() {
        try {
            configHandler = new PayConfigHandler();
            String initValue = PrefsUtils.getString(LoveClubApplication.getApplication(), LoginConstants.KEY_INIT_SYNC, "");
            if (!TextUtils.isEmpty(initValue)) {
                InitSyncNewBean bean = new Gson().fromJson(initValue, InitSyncNewBean.class);
                if (bean != null) {
                    this.initSyncBean = bean;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e2) {
            e2.printStackTrace();
        }

    }

    /**
     * Concatenating with "" turns each referrer into a string before encoding; a null result
     * becomes "null". Failures are ignored, so the cached or empty bean stays in use.
     */
    public void fetchInitSync() {
        HashMap params = CommonUtils.getCommonParams();
        params.put("gp_reffer", Uri.encode(ReferrerUtil.getInstallReferrer(LoveClubApplication.getApplication()) + ""));
        params.put("appflyer_reffer", Uri.encode(ReferrerUtil.getAppflyerReferrer(LoveClubApplication.getApplication()) + ""));
        HttpClient.request(ApiUrls.getUrl(ApiUrls.INIT_SYNC_PATH), new RequestParams(params), new JSONHttpResponseHandler<InitSyncNewResponse>(InitSyncNewResponse.class) {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 with non-null data is applied. The JSON is saved first so that
                // loadCachedInit can restore it on the next launch.
                if (response.getResult() == 1) {
                    InitSyncNewResponse rawSyncResponse = (InitSyncNewResponse) response;
                    if (rawSyncResponse.getData() == null) {
                        return;
                    }
                    PrefsUtils.putString(LoveClubApplication.getApplication(), LoginConstants.KEY_INIT_SYNC, new Gson().toJson(rawSyncResponse.getData()));
                    AppConfigManager.this.initSyncBean = rawSyncResponse.getData();
                    UserLoginInfo.getInstance().setUser_level(AppConfigManager.this.initSyncBean.getUser_level());
                    UserLoginInfo.getInstance().setMatch_coupon_txt(AppConfigManager.this.initSyncBean.getMatch_coupon_txt());
                    UserLoginInfo.getInstance().setEmulator(AppConfigManager.this.initSyncBean.is_emulator());
                    UserLoginInfo.getInstance().setPreload_webview_url_new(rawSyncResponse.getData().getPreload_webview_url_new());
                    if (AppConfigManager.this.initSyncBean.getRemove_msg() != null) {
                        // The Integer values are unboxed and widened to long; this runs only when
                        // remove_msg is present.
                        UserLoginInfo.getInstance().getSpUtils().putLong("msg_stranger_time", (long) AppConfigManager.this.initSyncBean.getRemove_msg().getStranger_msg().intValue());
                        UserLoginInfo.getInstance().getSpUtils().putLong("msg_cupid_time", (long) AppConfigManager.this.initSyncBean.getRemove_msg().getCupid_msg().intValue());
                    }
                    // Always written as "0", whatever the server sent.
                    UserLoginInfo.getInstance().getSpUtils().putString("setting_is_show_qrcode", "0");
                    UserLoginInfo.getInstance().setMsg_allowlist(AppConfigManager.this.initSyncBean.getMsg_allowlist());
                    UserLoginInfo.getInstance().setPopularityJump(AppConfigManager.this.initSyncBean.getScore_center_uri_type());
                    UserLoginInfo.getInstance().setIsNobleHidden(AppConfigManager.this.initSyncBean.is_noble_hidden());
                    if (AppConfigManager.this.initSyncBean.getHidden_effect_guide_route() != null) {
                        UserLoginInfo.getInstance().setHiddenEffectGuideRoute(new JumpBean(AppConfigManager.this.initSyncBean.getHidden_effect_guide_route().getUri_type(), AppConfigManager.this.initSyncBean.getHidden_effect_guide_route().getUri_param()));
                    }
                    UserLoginInfo.getInstance().setLucky_data_info(AppConfigManager.this.initSyncBean.getLucky_data_info());
                }
            }

        });
    }

    /**
     * Private; the only instance is created through SingletonHolder.
     */
    private AppConfigManager() {
        loadCachedInit();
    }


    /**
     * Runs on a new thread, and any Throwable from building or sending the request is swallowed.
     */
    public void startAsyncInit() {
        new Thread(this::initAsync, "AppDataAsyncInit").start();
    }

    private void initAsync() {
        try {
            fetchInitSync();
        } catch (Throwable throwable) {
            // ignored
        }
    }

    /**
     * Never returns null: a new empty bean is created and kept. This also applies after
     * applyRtConfig(null).
     */
    public PayProportionResponse.PayBean getPayBean() {
        if (payBean == null) {
            payBean = new PayProportionResponse.PayBean();
        }
        return payBean;
    }

    public PayProportionResponse.AVChatVideoConfig getAvChatVideoConfig() {
        if (avChatVideoConfig == null) {
            avChatVideoConfig = new PayProportionResponse.AVChatVideoConfig();
        }
        return avChatVideoConfig;
    }

    /**
     * Returns 0 when no wallet has been created yet.
     */
    public long getCoin() {
        if (walletInfo == null) {
            return 0;
        }
        return walletInfo.getCoin();
    }


    public List<QuickCommentInfo> getQuickComments() {
        return quickComments;
    }

    public MMKV getStorage() {
        return getMmkv();
    }

    public MMKV getMmkv() {
        if (mmkv == null) {
            mmkv = KvStoreHolder.getInstance().getDefaultKv();
        }
        return mmkv;
    }

    public InitSyncNewBean getInitSyncBean() {
        if (initSyncBean == null) {
            initSyncBean = new InitSyncNewBean();
        }
        return initSyncBean;
    }

    public CfgResourceResponse.SyncInitMatchCongifBean getSyncInitMatchConfig() {
        if (syncInitMatchConfig == null) {
            syncInitMatchConfig = new CfgResourceResponse.SyncInitMatchCongifBean();
        }
        return syncInitMatchConfig;
    }

    /**
     * The comparison ignores case, e.g. "Task" matches "task". key must be non-null, and false is
     * returned when no list is cached.
     */
    public boolean isBlockedMission(String key) {
        if (initSyncBean != null && initSyncBean.getBlock_mission_view() != null && initSyncBean.getBlock_mission_view().size() > 0) {
            for (String s : initSyncBean.getBlock_mission_view()
            ) {
                if (key.equalsIgnoreCase(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The JVM creates the instance on first access to this holder class, which makes
     * initialisation lazy and thread-safe.
     */
    private static class SingletonHolder {
        private static final AppConfigManager instance = new AppConfigManager();

        static AppConfigManager get() {
            return instance;
        }
    }

    public static AppConfigManager getInstance() {
        return SingletonHolder.get();
    }
}
