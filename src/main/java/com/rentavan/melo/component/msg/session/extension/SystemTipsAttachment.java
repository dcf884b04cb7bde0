package com.rentavan.melo.component.msg.session.extension;

import java.io.Serializable;

/** A system tip carried by a message (shown as a tip line). */
public class SystemTipsAttachment implements Serializable {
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
}
