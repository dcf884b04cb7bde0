package com.rentavan.melo.common.gift.download2;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import backend.BackendServer;
import host.AppHost;
import host.AppTestRunner;
import storage.KvStoreHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The gift, car and honour config is fetched from the backend and cached with its md5 (startPrefetch). */
@RunWith(AppTestRunner.class)
public class AppCfgDownloadManagerTest {

    @Test
    public void prefetchFetchesAndCachesTheConfig() throws Exception {
        BackendServer backend = AppHost.startBackend();
        String roseUrl = (String) backend.state().giftEffects.get("giftEffectHigh").get(0).get("url");
        String carUrl = (String) backend.state().giftEffects.get("driverEffectHigh").get(0).get("url");
        // The app's start-up task starts the prefetch.
        AppHost.run(Duration.ofSeconds(3));

        assertEquals(roseUrl, AppCfgDownloadManager.INSTANCE.getGiftUrl("101"));
        assertEquals(carUrl, AppCfgDownloadManager.INSTANCE.getGiftUrl("201"));
        MMKV cache = KvStoreHolder.getInstance().getMmkv("app_cfg_cache");
        assertFalse(cache.decodeString("gift_high_md5", "").isEmpty());
        assertFalse(cache.decodeString("driver_high_md5", "").isEmpty());
        assertFalse(cache.decodeString("honor_md5", "").isEmpty());
    }
}
