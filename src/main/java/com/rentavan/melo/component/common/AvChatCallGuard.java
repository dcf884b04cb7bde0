/*
 * Throttles call prompts using counters and timestamps kept in the default MMKV store. One counter
 * decides when the refuse tip is shown. Another records the user's own cancels and opens a
 * two-minute no-call window after five of them within a minute.
 */
package com.rentavan.melo.component.common;

import com.tencent.mmkv.MMKV;

import storage.KvStoreHolder;

/**
 * 通话拦截辅助类
 */

public class AvChatCallGuard {

    /**
     * Counts calls until the fifth: the stored count reaches 4, the next call gets 5, sets the tip
     * flag and returns true. After that it always returns false.
     */
    public static boolean shouldShowRefuseTip() {

        boolean isTip = KvStoreHolder.getInstance().getDefaultKv().getBoolean("AVCHAT_MASTER_CALL_INVITE_REFUSE_IS_TIP", false);
        if (!isTip) {
            int count = KvStoreHolder.getInstance().getDefaultKv().getInt("AVCHAT_MASTER_CALL_INVITE_REFUSE_TIME_COUNT", 0);
            count++;
            if (count >= 5) {
                KvStoreHolder.getInstance().getDefaultKv().putBoolean("AVCHAT_MASTER_CALL_INVITE_REFUSE_IS_TIP", true);
                return true;
            }
            KvStoreHolder.getInstance().getDefaultKv().putInt("AVCHAT_MASTER_CALL_INVITE_REFUSE_TIME_COUNT", count);
        }
        return false;
    }

    public static boolean isInNoCallWindow() {
        long lastCancelTime;
        MMKV mmkv = KvStoreHolder.getInstance().getDefaultKv();
        lastCancelTime = mmkv.getLong("AVCHAT_LIVE_NO_CALL_TIME", 0);
        // Returns true for 120,000 ms after a recorded block. With none recorded, the stored value
        // is 0.
        return (System.currentTimeMillis() - lastCancelTime) < 2 * 60 * 1000;
    }

    public static void recordOwnCancel() {
        long timeRecord = KvStoreHolder.getInstance().getDefaultKv().getLong("AVCHAT_LIVE_CALLING_OWN_CANCEL_FIRST_TIME", 0);
        // A cancel more than a minute after the window's first cancel starts a new window with a
        // count of 1.
        if ((System.currentTimeMillis() - timeRecord) > 1 * 60 * 1000) {
            KvStoreHolder.getInstance().getDefaultKv().putLong("AVCHAT_LIVE_CALLING_OWN_CANCEL_FIRST_TIME", System.currentTimeMillis());
            KvStoreHolder.getInstance().getDefaultKv().putInt("AVCHAT_LIVE_CALLING_OWN_CANCEL_COUNT", 1);
            return;
        }

        int count = KvStoreHolder.getInstance().getDefaultKv().getInt("AVCHAT_LIVE_CALLING_OWN_CANCEL_COUNT", 0);
        count++;
        // The fifth cancel in a window records the block time but does not store the count, which
        // stays at 4.
        if (count >= 5) {
            KvStoreHolder.getInstance().getDefaultKv().putLong("AVCHAT_LIVE_NO_CALL_TIME", System.currentTimeMillis());
            return;
        }

        KvStoreHolder.getInstance().getDefaultKv().putInt("AVCHAT_LIVE_CALLING_OWN_CANCEL_COUNT", count);

    }
}
