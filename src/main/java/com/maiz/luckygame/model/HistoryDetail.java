package com.maiz.luckygame.model;

import java.util.List;

/** The bets of one past round. */
public class HistoryDetail {
    public long bout;
    public int lucky_num;
    public List<BetInfo> bets;
}
