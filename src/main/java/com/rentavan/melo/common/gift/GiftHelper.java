package com.rentavan.melo.common.gift;

import java.util.ArrayList;
import java.util.List;

/** The gift list the user last loaded; cleared at logout so the next account loads its own. */
public class GiftHelper {

    private static final List<Object> gifts = new ArrayList<>();

    public static synchronized void clearGifts() {
        gifts.clear();
    }

    /**
     * Whether a gift plays as a big (full-screen) animation: a super gift, one with an effect type,
     * or a flashing one.
     */
    public static boolean isBigGift(int giftId, int supergift, int effectType, int shan) {
        return supergift == 1 || effectType > 0 || shan == 1;
    }
}
