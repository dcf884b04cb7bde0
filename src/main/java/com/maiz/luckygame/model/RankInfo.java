package com.maiz.luckygame.model;

/** A player on a day's winners list. */
public class RankInfo {
    public int uid;
    public String nickname;
    public String appface;
    public long win_coin;
}
