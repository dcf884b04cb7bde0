package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** A gift of the gift panel: its id and what it costs in coins. */
public class Gift implements Serializable {
    private int giftId;
    private int coin;

    public int getGiftId() {
        return giftId;
    }

    public int getCoin() {
        return coin;
    }

    /** The chat's gift list and gift messages: name, picture, price, count and animation. */
    private String giftName;
    private String pic;
    private long price;
    private int giftNum;
    private String effect;
    private int shan;
    private int is_mp4;
    private int supergift;

    public String getGiftName() { return giftName; }
    public String getPic() { return pic; }
    public long getPrice() { return price; }
    public int getGiftNum() { return giftNum; }
    public String getEffect() { return effect; }
    public int getShan() { return shan; }
    public int getIs_mp4() { return is_mp4; }
    public int getSupergift() { return supergift; }
}
