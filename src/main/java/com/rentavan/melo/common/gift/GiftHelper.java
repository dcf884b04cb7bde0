package com.rentavan.melo.common.gift;

import java.util.ArrayList;
import java.util.List;

/** The gift list the user last loaded; cleared at logout so the next account loads its own. */
public class GiftHelper {

    private static final List<Object> gifts = new ArrayList<>();

    public static synchronized void clearGifts() {
        gifts.clear();
    }
}
