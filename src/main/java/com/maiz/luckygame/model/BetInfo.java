package com.maiz.luckygame.model;

/** A bet placed in a round, as reported to the server. */
public class BetInfo {
    public long bout;
    public int levelVal;
    public int lucky_num;
    public int lv;
    public String from;
    public String data_id;
}
