package com.rentavan.melo.common.gift;

import android.app.Activity;

import com.rentavan.melo.data.bean.Gift;

import java.util.ArrayDeque;
import java.util.Deque;

import room.view.RoomMenuView;

/**
 * Gift animations that came in while the room's menu could not show them (its chat not ready):
 * kept in order and shown through the menu once it is ready.
 */
public final class GiftManager {

    private static final GiftManager INSTANCE = new GiftManager();

    /** A gift animation waiting: who sent it, the receiver's avatar, the gift and how many. */
    private static final class PendingGift {
        final String sendName;
        final String receiveAvatar;
        final Gift gift;
        final int num;
        final boolean showName;

        PendingGift(String sendName, String receiveAvatar, Gift gift, int num, boolean showName) {
            this.sendName = sendName;
            this.receiveAvatar = receiveAvatar;
            this.gift = gift;
            this.num = num;
            this.showName = showName;
        }
    }

    private final Deque<PendingGift> pending = new ArrayDeque<>();

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a gift animation until the menu can show it. */
    public synchronized void addPendingGift(String sendName, String receiveAvatar, Gift gift, int num, boolean showName) {
        pending.addLast(new PendingGift(sendName, receiveAvatar, gift, num, showName));
    }

    public synchronized boolean hasPendingGift() {
        return !pending.isEmpty();
    }

    /**
     * Shows the waiting gift animations through menuView, oldest first; nothing when the menu is
     * missing or not ready or the activity is gone (they keep waiting).
     */
    public synchronized void showPendingGift(RoomMenuView menuView, Activity activity) {
        if (menuView == null || !menuView.isReady() || activity == null || activity.isFinishing()) {
            return;
        }
        while (!pending.isEmpty()) {
            PendingGift gift = pending.pollFirst();
            menuView.showGiftAnimation(gift.sendName, gift.receiveAvatar, gift.gift, gift.num, gift.showName);
        }
    }
}
