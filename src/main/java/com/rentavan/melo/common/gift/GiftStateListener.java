package com.rentavan.melo.common.gift;

/** Told when a gift-driven state of the room (a game or effect, by its key) turns on or off. */
public interface GiftStateListener {
    void onGiftStateChanged(String key, boolean active);
}
