package com.rentavan.melo.thirds.nim.bean;

import java.io.Serializable;

/** What a sent gift left: the gift's id and the sender's wealth and charm levels after it. */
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
}
