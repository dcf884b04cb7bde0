package com.rentavan.melo.thirds.nim.bean;

import java.io.Serializable;

/** What a sent gift left: the gift's id, the sender's wealth and charm levels, coins and bag gift after it. */
public class IMSendGiftNewBean implements Serializable {
    private String giftid;
    private int wealth_level;
    private int charm_level;

    public String getGiftID() {
        return giftid;
    }

    public int getWealthLevel() {
        return wealth_level;
    }

    public int getCharmLevel() {
        return charm_level;
    }

    /** 1: the gift was a call coupon (in a chat, a video call starts at once). */
    private int isim;
    /** The bag gift's id and how many of it are left; the sender's coins after the gift. */
    private int id;
    private int num;
    private long mycoin;

    public int getIsim() { return isim; }
    public int getId() { return id; }
    public int get_num() { return num; }
    public long get_mycoin() { return mycoin; }

    /** The address of the gift's SVGA animation. */
    private String svga_url_v2;

    public String getSvga_url_v2() { return svga_url_v2; }
}
