package com.maiz.luckygame.model;

import java.util.List;
import java.util.Map;

/** What a lucky-number game is started with: the player, the board (cost by number, award by position) and its limits. */
public class IGameInfo {
    public GameUserInfo userInfo;
    public double top_bet_limit;
    public Map<Integer, Double> bettingTable;
    public Map<String, Integer> game_time_cfg;
    public String game_rule;
    public List<Double> award_table;
    /** 1 lets the game screen be captured, 0 forbids it. */
    public int screenshot_flg = 1;
}
