package com.rentavan.melo.data.bean.pay;

/** A coin package of the price list: how many coins, and the product that buys them. */
public class Pay extends PayBase {
    private long coin;
    private long give_coin;
    private String title;

    public long getCoin() { return coin; }
    public long getGive_coin() { return give_coin; }
    public String getTitle() { return title; }
}
