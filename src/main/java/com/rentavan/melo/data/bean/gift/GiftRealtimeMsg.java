package com.rentavan.melo.data.bean.gift;

import java.util.List;

/** A gift just sent in the room: the sender's coin and backpack after it, and the receivers with their new heartbeat. */
public class GiftRealtimeMsg implements java.io.Serializable {
    private long coin;
    private int bag_num;
    private int bag_id;
    private List<RoomUser> receiver_list;

    public long getCoin() {
        return coin;
    }

    public int getBag_num() {
        return bag_num;
    }

    public int getBag_id() {
        return bag_id;
    }

    public List<RoomUser> getReceiver_list() {
        return receiver_list;
    }

    /** The sender, the gift and how many, and what the room shows of it (its effect, its track row, a lucky win). */
    private String uid;
    private String nickname;
    private String appface;
    private int head_id;
    private String gift_id;
    private String giftName;
    private int gift_num;
    private int super_gift;
    private String file_url;
    private String effect;
    private int shan;
    private int is_mp4;
    private int effect_width;
    private int effect_height;
    private String funny;
    private int funny_type;
    private int is_lucky;
    private String magic_ball_gift_id;
    private List<com.rentavan.melo.data.bean.Gift> magic_ball_list;
    /** The track row's style: 1100 with several receivers gives each receiver a row of its own. */
    private Integer ui_style;
    private int giftRepeatNumSend2ManyReceivers;
    private int giftGear2ManyReceivers;
    private long b_show_time;
    /** The room's scores after the gift: the recommend score, the fans' rank, the sender's sort and score. */
    private String recommend_score;
    private String fans_rank_score_format;
    private int sort;
    private String user_score_format;
    private long gift_up_time;
    /** During a PK (pk_id): the two rooms' scores after the gift. */
    private long pk_id;
    private int room_score;
    private int room2_score;
    /** A lucky gift's win: coins won, the kind of win (1: the sender's own), its gears and the total won. */
    private long win_coin;
    private int win_category;
    private int win_animate_gear;
    private int win_coin_gear;
    private long win_grand_total;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAppface() { return appface; }
    public int getHead_id() { return head_id; }
    public String getGift_id() { return gift_id; }
    public String getGiftName() { return giftName; }
    public int getGift_num() { return gift_num; }
    public int getSuper_gift() { return super_gift; }
    public String getFile_url() { return file_url; }
    public String getEffect() { return effect; }
    public int getShan() { return shan; }
    public int is_mp4() { return is_mp4; }
    public int getEffect_width() { return effect_width; }
    public int getEffect_height() { return effect_height; }
    public String getFunny() { return funny; }
    public int getFunny_type() { return funny_type; }
    public int is_lucky() { return is_lucky; }
    public String getMagic_ball_gift_id() { return magic_ball_gift_id; }
    public List<com.rentavan.melo.data.bean.Gift> getMagic_ball_list() { return magic_ball_list; }
    public Integer getUi_style() { return ui_style; }
    public int getGiftRepeatNumSend2ManyReceivers() { return giftRepeatNumSend2ManyReceivers; }
    public int getGiftGear2ManyReceivers() { return giftGear2ManyReceivers; }
    public long getB_show_time() { return b_show_time; }
    public String getRecommend_score() { return recommend_score; }
    public String getFans_rank_score_format() { return fans_rank_score_format; }
    public int getSort() { return sort; }
    public String getUser_score_format() { return user_score_format; }
    public long getGift_up_time() { return gift_up_time; }
    public long getPk_id() { return pk_id; }
    public int getRoom_score() { return room_score; }
    public int getRoom2_score() { return room2_score; }
    public long getWin_coin() { return win_coin; }
    public int getWin_category() { return win_category; }
    public int getWin_animate_gear() { return win_animate_gear; }
    public int getWin_coin_gear() { return win_coin_gear; }
    public long getWin_grand_total() { return win_grand_total; }

}
