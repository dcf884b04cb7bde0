package com.maiz.luckygame.model;

/** One round of the lucky-number game: its number, the drawn number and the level the player chose. */
public class GameRoundInfo {
    public long bout;
    public int lucky_num;
    public int chose_lv;
}
