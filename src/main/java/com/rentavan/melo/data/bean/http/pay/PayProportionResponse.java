package com.rentavan.melo.data.bean.http.pay;

import com.mt.http.bean.HttpBaseResponse;

import com.rentavan.melo.common.game.bean.GameConfigResponse;
import com.rentavan.melo.thirds.av.agora.beauty.bean.SenseMEEntity;

import java.io.Serializable;
import java.util.List;

/** The answer of /cfgv2/init: the app's start configuration, kept in the cache for the next start. */
public class PayProportionResponse extends HttpBaseResponse implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data extends PayBean implements Serializable {
        private Adx adx;
        /** Every ad image the app preloads after the start (the splash ads to come). */
        private List<Adx> all_adx;
        /** The days whose trace logs the server asks the app to upload, or null. */
        private Logan logan;

        /** The splash ad, or null when there is none. */
        public Adx getAdx() {
            return adx;
        }

        public List<Adx> getAll_adx() {
            return all_adx;
        }

        public Logan getLogan() {
            return logan;
        }
    }

    /** The server's request for trace logs: the days (yyyy-MM-dd) to upload. */
    public static class Logan implements Serializable {
        private List<String> dates;

        public List<String> getDates() {
            return dates;
        }
    }

    /** A splash ad: its image, until when it runs, and where a tap leads. */
    public static class Adx implements Serializable {
        private String img;
        private long end_time;
        private String uri_type;
        private String uri_param;

        public String getImg() {
            return img;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }

    /**
     * The start configuration the app applies after login: pay and ad entries, home tabs, room,
     * game and gift settings, links, switches and the RTC settings.
     */
    public static class PayBean implements Serializable {
        private Object ads;
        private Object myicon;
        private Object new_myicon;
        private List<Object> banners;
        private List<Object> main_tabs;
        private GameConfigResponse.GameCfgBean luck_cfg;
        private RoomCfg room_cfg;
        private GiftConfig gift_config;
        private String tabbar_active_key;
        private int cdlocation;
        private String newrank_url;
        private String cancer_url;
        private String global_bg;
        private List<Object> country;
        private String country_select_tab;
        private String lang;
        private int high_quality_boys;
        private AppConf app_conf;
        private SenseMEEntity face_authentication;
        private LiveColumnCfg live_column_cfg;
        private String home_girl_ad1;
        private String home_girl_ad2;
        private ShowMatchCfg show_match_cfg;
        private String tp_video_id;
        private int user_status;
        private int user_source;
        private String invite_url;
        private String invite_tips;
        private String make_url;
        private String week_top1_url;
        private String boy_make_url;
        private int show_rank_list;
        private String show_rank_list_url;
        private String show_rank_list_url_type;
        private int hideSearch;
        private int live_plate_search;
        private int[] notabs;
        private int supei_time_out;
        private RtConfig rt;
        /** 1 lets game screens be captured, 0 forbids it. */
        private int screenshot_flg = 1;
        /** The keys whose change makes the app restart to apply the new configuration. */
        private String[] _force;

        public Object getAds() { return ads; }
        public Object getMyicon() { return myicon; }
        public Object getNew_myicon() { return new_myicon; }
        public List<Object> getBanners() { return banners; }
        public List<Object> getMain_tabs() { return main_tabs; }
        public GameConfigResponse.GameCfgBean getLuck_cfg() { return luck_cfg; }
        public RoomCfg getRoom_cfg() { return room_cfg; }
        public GiftConfig getGift_config() { return gift_config; }
        public String getTabbar_active_key() { return tabbar_active_key; }
        /** Seconds between two location updates. */
        public int getCdlocation() { return cdlocation; }
        public String getNewrank_url() { return newrank_url; }
        public String getCancer_url() { return cancer_url; }
        public String getGlobal_bg() { return global_bg; }
        public List<Object> getCountry() { return country; }
        public String getCountry_select_tab() { return country_select_tab; }
        public String getLang() { return lang; }
        public int getHigh_quality_boys() { return high_quality_boys; }
        /** Never null: a configuration without it reads the defaults. */
        public AppConf getApp_conf() { return app_conf == null ? new AppConf() : app_conf; }
        public SenseMEEntity getFace_authentication() { return face_authentication; }
        public LiveColumnCfg getLive_column_cfg() { return live_column_cfg; }
        public String getHome_girl_ad1() { return home_girl_ad1; }
        public String getHome_girl_ad2() { return home_girl_ad2; }
        public ShowMatchCfg getShow_match_cfg() { return show_match_cfg; }
        public String getTp_video_id() { return tp_video_id; }
        public int getUser_status() { return user_status; }
        public int getUser_source() { return user_source; }
        public String getInvite_url() { return invite_url; }
        public String getInvite_tips() { return invite_tips; }
        public String getMake_url() { return make_url; }
        public String getWeek_top1_url() { return week_top1_url; }
        public String getBoy_make_url() { return boy_make_url; }
        public int getShow_rank_list() { return show_rank_list; }
        public String getShow_rank_list_url() { return show_rank_list_url; }
        public String getShow_rank_list_url_type() { return show_rank_list_url_type; }
        public int getHideSearch() { return hideSearch; }
        public int getLive_plate_search() { return live_plate_search; }
        public int[] getNotabs() { return notabs; }
        /** Seconds a quick match waits before it times out. */
        public int getSupei_time_out() { return supei_time_out; }
        public RtConfig getRt() { return rt; }
        public int getScreenshot_flg() { return screenshot_flg; }
        /** Never null: a configuration without it forces nothing. */
        public String[] get_force() { return _force == null ? new String[0] : _force; }
    }

    /** The live rooms' settings. */
    public static class RoomCfg implements Serializable {
        /** Where the room's fans rank and its lucky game entry lead. */
        private FansRankJump fans_rank_jump;
        private LuckGame luck_game;

        public FansRankJump getFans_rank_jump() { return fans_rank_jump; }
        public LuckGame getLuck_game() { return luck_game; }

        public static class FansRankJump implements Serializable {
            private String uri_type;
            private String uri_param;

            public String getUri_type() { return uri_type; }
            public String getUri_param() { return uri_param; }
        }

        public static class LuckGame implements Serializable {
            private String luck_uri_type;
            private String luck_uri_params;

            public String getLuck_uri_type() { return luck_uri_type; }
            public String getLuck_uri_params() { return luck_uri_params; }
        }
    }

    /** The gift panel's settings. */
    public static class GiftConfig implements Serializable {
    }

    /** Client switches: whether the network monitor runs and from what body size it samples. */
    public static class AppConf implements Serializable {
        public boolean is_monitor_net;
        public int min_post_size;
        /** Audiences of live rooms watch with low latency. */
        public boolean is_live_low_latency_mod;
    }

    /** How many columns the video and voice room lists show. */
    public static class LiveColumnCfg implements Serializable {
        private int videoroom_column;
        private int voiceroom_column;

        public int getVideoroom_column() { return videoroom_column; }
        public int getVoiceroom_column() { return voiceroom_column; }
    }

    /** The quick match entry: whether it is open, whether its button shows, and the heartbeat interval (s). */
    public static class ShowMatchCfg implements Serializable {
        private int open_status;
        private int show_button;
        private int count_next;

        public int getOpen_status() { return open_status; }
        public int getShow_button() { return show_button; }
        public int getCount_next() { return count_next; }
    }

    /** The RTC settings: those of Agora (a). */
    public static class RtConfig implements Serializable {
        private AgoraCfg a;

        public AgoraCfg getA() { return a; }
    }

    /** Agora's app id and the content inspection of each scene. */
    public static class AgoraCfg implements Serializable {
        private String appid;
        private InspectResponse content_inspect;

        public String getAppid() { return appid; }
        public InspectResponse getContent_inspect() { return content_inspect; }
    }

    /** The video settings of calls. */
    public static class AVChatVideoConfig implements Serializable {
    }

    /** The honour products (the shop's decorations) the config names. */
    public static class HonourProDucts implements Serializable {

        /** One decoration, as a room message's bubble: its id (and image). */
        public static class ProductsBean extends com.rentavan.melo.data.bean.RoomHonor.ProductsBean {
            private int id;

            @Override
            public int getId() { return id; }

            public void setId(int id) { this.id = id; }
        }
    }
}
