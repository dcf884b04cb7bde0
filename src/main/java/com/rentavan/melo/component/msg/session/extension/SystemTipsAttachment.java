package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;

/** A system tip carried by a message (shown as a tip line). */
public class SystemTipsAttachment implements Serializable, MsgAttachment {
    /**
     * Which tip, sent by the system account (session 911): 202 a level change with tuid, 201
     * balances and sex, 198 coins, 216 a tip line in a chat, 209 a function notice.
     */
    private int tipsType;
    private long tuid;
    private int level_msg_type;
    private int level;
    private String appface_f;
    private String appface_t;
    private int mysex;
    private long mycoin;
    private long mybean;
    private long mygold;
    private long coin;
    private long luck_coin;
    private String msg;
    private String function;
    private String url;

    public int getTipsType() { return tipsType; }
    public long getTuid() { return tuid; }
    public int getLevel_msg_type() { return level_msg_type; }
    public int getLevel() { return level; }
    public String getAppface_f() { return appface_f; }
    public String getAppface_t() { return appface_t; }
    public int get_mysex() { return mysex; }
    public long get_mycoin() { return mycoin; }
    public long get_mybean() { return mybean; }
    public long get_mygold() { return mygold; }
    public long getCoin() { return coin; }
    public long getLuck_coin() { return luck_coin; }
    public String getMsg() { return msg; }
    public String get_function() { return function; }
    public String getUrl() { return url; }

    /**
     * Call and match tips (AvChatMessageHandler): 234 the match call's rt_id, 203 a call ended for
     * coins (type 1: open the recharge page), 205 a call's recharge offer, 1228 the call rating
     * (rating_type, rating_coupon_num, dataType, comment_type), 218 a speed-match mission (id,
     * bizid) and 219 its end, 239 the other side's speech-to-text status (tuid_stt_status).
     */
    private String rt_id;
    private int type;
    private int rating_type;
    private int rating_coupon_num;
    private int dataType;
    private int comment_type;
    private int id;
    private String bizid;
    private int tuid_stt_status;

    public String getRt_id() { return rt_id; }
    public int getType() { return type; }
    public int getRating_type() { return rating_type; }
    public int getRating_coupon_num() { return rating_coupon_num; }
    public int getDataType() { return dataType; }
    public int getComment_type() { return comment_type; }
    public int getId() { return id; }
    public String getBizid() { return bizid; }
    public int getTuid_stt_status() { return tuid_stt_status; }

    @Override
    public String toString() {
        return "SystemTipsAttachment{tipsType=" + tipsType + ", tuid=" + tuid + ", rt_id=" + rt_id + ", type=" + type
                + ", id=" + id + ", bizid=" + bizid + ", msg=" + msg + "}";
    }

    /** The user the tip is about, and the PK it belongs to (tip type 44). */
    private String uid;
    private String pkid;

    public String getUid() {
        return uid;
    }

    public String getPkid() {
        return pkid;
    }

    /** A PK invite (type 44): the inviting host's face, country flag, sex and level (level above). */
    private String appface;
    private String flag;
    private int sex;

    public String getAppface() {
        return appface;
    }

    public String getFlag() {
        return flag;
    }

    public int getSex() {
        return sex;
    }
}
