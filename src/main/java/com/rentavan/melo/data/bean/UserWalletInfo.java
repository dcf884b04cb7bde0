/*
 * Holds three balances as plain long counts; each setter stores the value as given, with no check
 * on sign or range.
 */
package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** The user's balances: coins (to spend), beans and gold (earned). */
public class UserWalletInfo implements Serializable {
    private long coin;
    private long bean;
    private long gold;

    public long getCoin() { return coin; }
    public void setCoin(long coin) { this.coin = coin; }
    public long getBean() { return bean; }
    public void setBean(long bean) { this.bean = bean; }
    public long getGold() { return gold; }
    public void setGold(long gold) { this.gold = gold; }
}
