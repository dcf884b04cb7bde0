package util;

import com.tencent.mmkv.MMKV;

import storage.KvStoreHolder;

/**
 * Counts how often something was shown within a time window (interval seconds, counted from the
 * first show of the window), so it shows at most a given number of times per window.
 */
public class ShowCountLimiter {

    private static MMKV kv() {
        return KvStoreHolder.getInstance().getDefaultKv();
    }

    /** Whether key may show again: fewer than limitCount shows in the window still open. */
    public static boolean canShow(String key, int limitCount, int interval) {
        long windowStart = kv().decodeLong(key + "_window_start", 0L);
        if (windowStart == 0L || System.currentTimeMillis() - windowStart >= interval * 1000L) {
            return limitCount > 0;
        }
        return kv().decodeInt(key + "_count", 0) < limitCount;
    }

    /** Records one show of key; the first show after a window closed opens a new one. */
    public static void recordShow(String key, int interval) {
        long now = System.currentTimeMillis();
        long windowStart = kv().decodeLong(key + "_window_start", 0L);
        if (windowStart == 0L || now - windowStart >= interval * 1000L) {
            kv().encode(key + "_window_start", now);
            kv().encode(key + "_count", 1);
        } else {
            kv().encode(key + "_count", kv().decodeInt(key + "_count", 0) + 1);
        }
    }
}
