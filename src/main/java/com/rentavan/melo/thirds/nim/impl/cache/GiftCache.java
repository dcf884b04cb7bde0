package com.rentavan.melo.thirds.nim.impl.cache;

import com.rentavan.melo.data.bean.Gift;

import java.util.ArrayList;
import java.util.List;

/** The chat's gift list as last loaded, with the flower and kiss gifts it names. */
public class GiftCache {
    private static final GiftCache INSTANCE = new GiftCache();
    private List<Gift> giftList;
    private Gift flower;
    private Gift kiss;

    public static GiftCache getInstance() {
        return INSTANCE;
    }

    public synchronized List<Gift> getGiftList() {
        return giftList;
    }

    public synchronized void setGifts(List<Gift> list, Gift flower, Gift kiss) {
        this.giftList = new ArrayList<>(list);
        this.flower = flower;
        this.kiss = kiss;
    }
}
