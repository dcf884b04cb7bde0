package com.rentavan.melo.data.bean.http.init;

import java.io.Serializable;
import java.util.List;

/**
 * The per-user start data fetched after login: level, coupon text, lists and switches, the route
 * of the hidden-effect guide, the rating choices and the pay screen's header switch.
 */
public class InitSyncNewBean implements Serializable {
    private int user_level;
    private String match_coupon_txt;
    private int is_emulator;
    private String preload_webview_url_new;
    private RemoveMsg remove_msg;
    private List<String> msg_allowlist;
    private String score_center_uri_type;
    private int is_noble_hidden;
    private JumpBean hidden_effect_guide_route;
    private String lucky_data_info;
    private List<String> block_mission_view;
    private Integer realtime_default_score = 0;
    private RealtimeComment realtime_comment;
    private Integer is_show_pay_new_header;

    public int getUser_level() { return user_level; }
    public String getMatch_coupon_txt() { return match_coupon_txt; }
    public int is_emulator() { return is_emulator; }
    public String getPreload_webview_url_new() { return preload_webview_url_new; }
    public RemoveMsg getRemove_msg() { return remove_msg; }
    public List<String> getMsg_allowlist() { return msg_allowlist; }
    public String getScore_center_uri_type() { return score_center_uri_type; }
    public int is_noble_hidden() { return is_noble_hidden; }
    /** Never null: without a route the guide leads nowhere (empty type and parameter). */
    public JumpBean getHidden_effect_guide_route() {
        return hidden_effect_guide_route == null ? new JumpBean("", "") : hidden_effect_guide_route;
    }
    public String getLucky_data_info() { return lucky_data_info; }
    public List<String> getBlock_mission_view() { return block_mission_view; }
    /** The stars a rating starts at; 0 when the server sets none. */
    public Integer getRealtime_default_score() { return realtime_default_score == null ? 0 : realtime_default_score; }
    public RealtimeComment getRealtime_comment() { return realtime_comment; }
    /** 0 keeps the pay screen's old header; any other value, or none, shows the new one. */
    public Integer is_show_pay_new_header() { return is_show_pay_new_header; }

    /** How long (s) stranger and cupid messages are kept. */
    public static class RemoveMsg implements Serializable {
        private Integer stranger_msg = 0;
        private Integer cupid_msg = 0;

        public Integer getStranger_msg() { return stranger_msg == null ? 0 : stranger_msg; }
        public Integer getCupid_msg() { return cupid_msg == null ? 0 : cupid_msg; }
    }

    /** The live list's limit for non-VIP users; null when there is none. */
    private LimitModel live_limit;

    public LimitModel getLive_limit() { return live_limit; }

    /** What non-VIP users may do, per feature; null when the server sends no limits. */
    private MineVipLimitModel vip_limit;

    public MineVipLimitModel getVip_limit() { return vip_limit; }
    /** The groups of the find tab's filter dialogs (languages); null when the server sets none. */
    private HomeFilterDialogConfigModel home_filter_dialog;

    public HomeFilterDialogConfigModel getHome_filter_dialog() { return home_filter_dialog; }

    /** Where a speed-match mission invite must not pop up ("im", "cupid_list", "want_know_list", "pay", "game_h5", "game_dialog"). */
    private java.util.List<String> match_dialog_ignore;

    public java.util.List<String> getMatch_dialog_ignore() {
        return match_dialog_ignore;
    }
    /** How often (per interval, in seconds) the call retention offer may show on leaving a profile; 0 turns it off. */
    private int limit_retention_dialog_count;
    private int limit_retention_dialog_interval;

    public int getLimit_retention_dialog_count() { return limit_retention_dialog_count; }
    public int getLimit_retention_dialog_interval() { return limit_retention_dialog_interval; }
}
