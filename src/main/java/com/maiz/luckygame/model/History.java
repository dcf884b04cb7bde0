package com.maiz.luckygame.model;

/** A past round of the player: when, what they bet and what they won. */
public class History {
    public long bout;
    public long bet_coin;
    public long win_coin;
    public long time;
}
