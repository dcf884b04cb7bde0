package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** The signed-in user: who it is and whether a session is open. */
public class UserLoginInfo implements Serializable {

    private static final UserLoginInfo INSTANCE = new UserLoginInfo();

    private boolean login;
    private long uid;
    private String token;
    private int sex;
    /** The session token of the middle platform (sent as its Bearer authorization); null until one is given. */
    private String midToken;

    public static UserLoginInfo getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /** Whether the user with this account is a friend: one the signed-in user follows. */
    public boolean isFriend(String account) {
        return com.rentavan.melo.component.msg.newmsg.manager.UserShipManager.Companion.getInstance().isFollowed(account);
    }

    /** Whether the conversation with this account is pinned to the top; nothing in the app pins one. */
    public boolean isUp(String account) {
        return false;
    }

    public String getMidToken() {
        return midToken;
    }

    public void setMidToken(String midToken) {
        this.midToken = midToken;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 1 a man, 2 a woman, 0 not yet given. */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    private String openid;
    private long numid;
    private String nickname;
    private String appface;
    private String imei;
    private String macAddress;
    private int type;
    private int firstRechargeNewTag;
    private String newrank_url;
    private String cancer_url;
    private String lang;
    private java.util.List<Object> findTabs;
    private String findSelectTab;
    private int high_quality_boys;
    private int videoColumns;
    private int voiceColumns;
    private String home_girl_ad1;
    private String home_girl_ad2;
    private int quick_session_status;
    private int quick_session_permissions;
    private String tp_video_id;
    private int user_status;
    private int user_source;
    private int user_level;
    private String match_coupon_txt;
    private int emulator;
    private String preload_webview_url_new;
    private java.util.List<String> msg_allowlist;
    private String popularityJump;
    private int isNobleHidden;
    private com.rentavan.melo.data.bean.http.init.JumpBean hiddenEffectGuideRoute;
    private String lucky_data_info;
    private transient prefs.SpUtils2 spUtils;
    private final UpdateLocationHelper updateLocationHelper = new UpdateLocationHelper();

    /** The key the session is saved under (the uid as text). */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /** The user's public number. */
    public long getNumid() {
        return numid;
    }

    public void setNumid(long numid) {
        this.numid = numid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The avatar's address. */
    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    /** The login kind of the session (see LoginHelper.loginType). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The first-recharge offer type bought (0 none yet; 3 or -1 blocks the offer). */
    public int getFirstRechargeNewTag() {
        return firstRechargeNewTag;
    }

    public void setFirstRechargeNewTag(int firstRechargeNewTag) {
        this.firstRechargeNewTag = firstRechargeNewTag;
    }

    public String getNewrank_url() {
        return newrank_url;
    }

    public void setNewrank_url(String newrank_url) {
        this.newrank_url = newrank_url;
    }

    /** The account deletion page. */
    public String getCancer_url() {
        return cancer_url;
    }

    public void setCancer_url(String cancer_url) {
        this.cancer_url = cancer_url;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /** The country tabs of the find page. */
    public java.util.List<Object> getFindTabs() {
        return findTabs;
    }

    public void setFindTabs(java.util.List<Object> findTabs) {
        this.findTabs = findTabs;
    }

    public String getFindSelectTab() {
        return findSelectTab;
    }

    public void setFindSelectTab(String findSelectTab) {
        this.findSelectTab = findSelectTab;
    }

    public int getHigh_quality_boys() {
        return high_quality_boys;
    }

    public void setHigh_quality_boys(int high_quality_boys) {
        this.high_quality_boys = high_quality_boys;
    }

    public int getVideoColumns() {
        return videoColumns;
    }

    public void setVideoColumns(int videoColumns) {
        this.videoColumns = videoColumns;
    }

    public int getVoiceColumns() {
        return voiceColumns;
    }

    public void setVoiceColumns(int voiceColumns) {
        this.voiceColumns = voiceColumns;
    }

    public String getHome_girl_ad1() {
        return home_girl_ad1;
    }

    public void setHome_girl_ad1(String home_girl_ad1) {
        this.home_girl_ad1 = home_girl_ad1;
    }

    public String getHome_girl_ad2() {
        return home_girl_ad2;
    }

    public void setHome_girl_ad2(String home_girl_ad2) {
        this.home_girl_ad2 = home_girl_ad2;
    }

    public int getQuick_session_status() {
        return quick_session_status;
    }

    public void setQuick_session_status(int quick_session_status) {
        this.quick_session_status = quick_session_status;
    }

    public int getQuick_session_permissions() {
        return quick_session_permissions;
    }

    public void setQuick_session_permissions(int quick_session_permissions) {
        this.quick_session_permissions = quick_session_permissions;
    }

    public String getTp_video_id() {
        return tp_video_id;
    }

    public void setTp_video_id(String tp_video_id) {
        this.tp_video_id = tp_video_id;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getUser_source() {
        return user_source;
    }

    public void setUser_source(int user_source) {
        this.user_source = user_source;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public String getMatch_coupon_txt() {
        return match_coupon_txt;
    }

    public void setMatch_coupon_txt(String match_coupon_txt) {
        this.match_coupon_txt = match_coupon_txt;
    }

    /** 1 when the server sees an emulator. */
    public int getEmulator() {
        return emulator;
    }

    public void setEmulator(int emulator) {
        this.emulator = emulator;
    }

    public String getPreload_webview_url_new() {
        return preload_webview_url_new;
    }

    public void setPreload_webview_url_new(String preload_webview_url_new) {
        this.preload_webview_url_new = preload_webview_url_new;
    }

    public java.util.List<String> getMsg_allowlist() {
        return msg_allowlist;
    }

    public void setMsg_allowlist(java.util.List<String> msg_allowlist) {
        this.msg_allowlist = msg_allowlist;
    }

    /** Where the popularity entry leads. */
    public String getPopularityJump() {
        return popularityJump;
    }

    public void setPopularityJump(String popularityJump) {
        this.popularityJump = popularityJump;
    }

    public int getIsNobleHidden() {
        return isNobleHidden;
    }

    public void setIsNobleHidden(int isNobleHidden) {
        this.isNobleHidden = isNobleHidden;
    }

    public com.rentavan.melo.data.bean.http.init.JumpBean getHiddenEffectGuideRoute() {
        return hiddenEffectGuideRoute;
    }

    public void setHiddenEffectGuideRoute(com.rentavan.melo.data.bean.http.init.JumpBean hiddenEffectGuideRoute) {
        this.hiddenEffectGuideRoute = hiddenEffectGuideRoute;
    }

    public String getLucky_data_info() {
        return lucky_data_info;
    }

    public void setLucky_data_info(String lucky_data_info) {
        this.lucky_data_info = lucky_data_info;
    }

    /** The user's preferences file (what the session remembers besides the login itself). */
    public synchronized prefs.SpUtils2 getSpUtils() {
        if (spUtils == null) {
            spUtils = prefs.SpUtils2.getInstance(appcontext.AppContext.getContext(), "user_info");
        }
        return spUtils;
    }

    public UpdateLocationHelper getUpdateLocationHelper() {
        return updateLocationHelper;
    }

    /** A new account's login answer arrived: what the previous account left is dropped; device ids stay. */
    public void onLoginAccount() {
        String keepImei = imei;
        String keepMac = macAddress;
        clearData();
        imei = keepImei;
        macAddress = keepMac;
    }

    /** Forgets the user: logged out, no uid, token or profile, and every configured value reset. */
    public void clearData() {
        login = false;
        uid = 0;
        token = null;
        sex = 0;
        openid = null;
        numid = 0;
        nickname = null;
        appface = null;
        imei = null;
        macAddress = null;
        type = 0;
        firstRechargeNewTag = 0;
        newrank_url = null;
        cancer_url = null;
        lang = null;
        findTabs = null;
        findSelectTab = null;
        high_quality_boys = 0;
        videoColumns = 0;
        voiceColumns = 0;
        home_girl_ad1 = null;
        home_girl_ad2 = null;
        quick_session_status = 0;
        quick_session_permissions = 0;
        tp_video_id = null;
        user_status = 0;
        user_source = 0;
        user_level = 0;
        match_coupon_txt = null;
        emulator = 0;
        preload_webview_url_new = null;
        msg_allowlist = null;
        popularityJump = null;
        isNobleHidden = 0;
        hiddenEffectGuideRoute = null;
        lucky_data_info = null;
        midToken = null;
        vip_info = new com.rentavan.melo.data.bean.VipInfo();
        appuser = null;
        bindphone = 0;
        bindemail = 0;
        email = null;
        updateLocationHelper.setCdLocation(0);
    }

    /** When the user's location may be sent again: not before cdLocation seconds after the last time. */
    public static class UpdateLocationHelper implements Serializable {
        private int cdLocation;
        private long lastUpdateMillis;

        public void setCdLocation(int cdLocation) {
            this.cdLocation = cdLocation;
        }

        public boolean isUpdateDue() {
            return System.currentTimeMillis() - lastUpdateMillis >= cdLocation * 1000L;
        }

        public void markUpdated() {
            lastUpdateMillis = System.currentTimeMillis();
        }
    }

    /** The user's membership as the server last told it; level 0 is none. */
    private com.rentavan.melo.data.bean.VipInfo vip_info = new com.rentavan.melo.data.bean.VipInfo();
    /** The phone number bound to the account (empty when none). */
    private String appuser;
    /** 1 when a phone is bound to the account. */
    private int bindphone;
    /** 1 when an email is bound to the account. */
    private int bindemail;
    private String email;

    public com.rentavan.melo.data.bean.VipInfo getVip_info() {
        return vip_info;
    }

    /** Whether the user is a member (any membership level). */
    public boolean isVip() {
        return vip_info != null && vip_info.getLevel() > 0;
    }

    public String getAppuser() {
        return appuser;
    }

    public void setAppuser(String appuser) {
        this.appuser = appuser;
    }

    public int getBindphone() {
        return bindphone;
    }

    public void setBindphone(int bindphone) {
        this.bindphone = bindphone;
    }

    public int getBindemail() {
        return bindemail;
    }

    public void setBindemail(int bindemail) {
        this.bindemail = bindemail;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** Whether account is the signed-in user's own uid. */
    public boolean isSelf(String account) {
        return account != null && account.equals(String.valueOf(getUid()));
    }

    /** Whether the home screen shows the daily sign-in entry; cleared once today's reward is claimed. */
    public void setShowSigninIcon(boolean show) {
        getSpUtils().put("show_signin_icon", show);
    }

    /** Whether uid is the signed-in user's own. */
    public boolean isSelf(int uid) {
        return uid == getUid();
    }

    /** Whether the tip before a first follow is still to be shown to this account (FollowTipDialog marks it shown). */
    public boolean needShowFollowTip() {
        return !storage.KvStoreHolder.getInstance().getDefaultKv().decodeBool("follow_tip_shown_" + getUid(), false);
    }

    /** The lucky-gift entry (lucky_data_info, a JSON text): is_show 1 shows it; uri_type/uri_param is where it leads. */
    public LuckyDataInfo getLuckyDataInfo() {
        if (lucky_data_info == null || lucky_data_info.isEmpty()) {
            return new LuckyDataInfo();
        }
        LuckyDataInfo info = new com.google.gson.Gson().fromJson(lucky_data_info, LuckyDataInfo.class);
        return info == null ? new LuckyDataInfo() : info;
    }

    public static class LuckyDataInfo {
        private Integer is_show;
        private String uri_type;
        private String uri_param;

        public Integer is_show() { return is_show; }
        public String getUri_type() { return uri_type; }
        public String getUri_param() { return uri_param; }
    }
}
