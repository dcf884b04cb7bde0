package com.rentavan.melo.thirds.nim.bean;

import java.util.List;

/**
 * What the server tells about a chat with one user (chat_room_v2 and its extended part
 * chat_room_extend): the signed-in user's balances, whether and how messages may be sent, the
 * sweet level with the peer, and the extended part's tips, activities and flags.
 */
public class EnergyQMDBean {
    private long coin;
    private long bean;
    private long gold;
    /** 1 may message; -1 blacklisted by the peer, -2 noble only, -3 banned, -4 harassment filter. */
    private int privateMsg;
    private int realtimeFlg;
    private int is_can_send_pic;
    private int user_level;
    private int isBubble;
    private int sweetLevel;
    private int reflext_coin_flg;
    private int isVerfy;
    private String user_bg;
    private int is_free_1v1;
    private LuckGame luck_game;
    private List<ActivityGuide> activity;
    private int check_retention_dialog;
    private int check_retention_vip_dialog;
    private int check_retention_vip_dialog_noenough;
    private int top_vip_chat_guide;
    private Tips tips;
    private int firstpay;

    public long getCoin() { return coin; }
    public void setCoin(long coin) { this.coin = coin; }
    public long getBean() { return bean; }
    public void setBean(long bean) { this.bean = bean; }
    public long getGold() { return gold; }
    public void setGold(long gold) { this.gold = gold; }
    public int getPrivateMsg() { return privateMsg; }
    public int getRealtimeFlg() { return realtimeFlg; }
    public int getIs_can_send_pic() { return is_can_send_pic; }
    public int getUser_level() { return user_level; }
    public int getIsBubble() { return isBubble; }
    public int getSweetLevel() { return sweetLevel; }
    public void setSweetLevel(int sweetLevel) { this.sweetLevel = sweetLevel; }
    public int getReflext_coin_flg() { return reflext_coin_flg; }
    public int getIsVerfy() { return isVerfy; }
    public String getUser_bg() { return user_bg; }
    public int getIs_free_1v1() { return is_free_1v1; }
    public LuckGame getLuck_game() { return luck_game; }
    public List<ActivityGuide> getActivity() { return activity; }
    public int getCheck_retention_dialog() { return check_retention_dialog; }
    public int getCheck_retention_vip_dialog() { return check_retention_vip_dialog; }
    public int getCheck_retention_vip_dialog_noenough() { return check_retention_vip_dialog_noenough; }
    public int getTop_vip_chat_guide() { return top_vip_chat_guide; }
    public Tips getTips() { return tips; }
    public int getFirstpay() { return firstpay; }

    /** The luck game offered in the chat. */
    public static class LuckGame {
        private String luck_uri_type;
        private String luck_uri_params;
        private int show_win_notifications;

        public String getLuck_uri_type() { return luck_uri_type; }
        public String getLuck_uri_params() { return luck_uri_params; }
        public int getShow_win_notifications() { return show_win_notifications; }
    }

    /** The tip sliding in at the top of the chat, and where a tap on it leads. */
    public static class Tips {
        private String content;
        private String text_color;
        private String icon;
        private String uri_type;
        private String uri_value;

        public String getContent() { return content; }
        public String getText_color() { return text_color; }
        public String getIcon() { return icon; }
        public String getUri_type() { return uri_type; }
        public String getUri_value() { return uri_value; }
    }
}
