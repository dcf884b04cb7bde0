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
}
