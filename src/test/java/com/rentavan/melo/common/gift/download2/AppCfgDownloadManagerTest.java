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
import static org.junit.Assert.assertTrue;

/** The gift, car and honour config is fetched from the backend and cached with its md5 (startPrefetch). */
@RunWith(AppTestRunner.class)
public class AppCfgDownloadManagerTest {

    @Test
    public void prefetchFetchesAndCachesTheConfig() throws Exception {
        BackendServer backend = AppHost.startBackend();
        String roseUrl = (String) backend.state().giftEffects.get("giftEffectHigh").get(0).get("url");
        String carUrl = (String) backend.state().giftEffects.get("driverEffectHigh").get(0).get("url");
        // The download service that an earlier test's app connected to went with that app (a new process would start
        // with none).
        com.liulishuo.filedownloader.FileDownloader.getImpl().unBindService();
        // So did the gift folder of a GiftDownloadManager that an earlier test's app made (its data folder is gone).
        java.lang.reflect.Field made = download.GiftDownloadManager.class.getDeclaredField("instanceLazy");
        made.setAccessible(true);
        java.lang.reflect.Field value = made.get(null).getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(made.get(null), kotlin.UNINITIALIZED_VALUE.INSTANCE);
        // A path that an earlier test's app saved (in its own data folder, gone now) would skip the download.
        KvStoreHolder.getInstance().getKv("gift_kv").removeValueForKey(roseUrl);

        // The app's start-up task starts the prefetch.
        AppHost.run(Duration.ofSeconds(3));

        assertEquals(roseUrl, AppCfgDownloadManager.INSTANCE.getGiftUrl("101"));
        assertEquals(carUrl, AppCfgDownloadManager.INSTANCE.getGiftUrl("201"));
        MMKV cache = KvStoreHolder.getInstance().getMmkv("app_cfg_cache");
        assertFalse(cache.decodeString("gift_high_md5", "").isEmpty());
        assertFalse(cache.decodeString("driver_high_md5", "").isEmpty());
        assertFalse(cache.decodeString("honor_md5", "").isEmpty());

        // The preloaded gift's file is downloaded 15 s later and found by the gift's id.
        AppHost.run(Duration.ofSeconds(15));
        String path = "";
        for (int i = 0; i < 300 && path.isEmpty(); i++) { // the download runs on real threads: up to 30 s real time
            AppHost.run(Duration.ofSeconds(1));
            path = AppCfgDownloadManager.INSTANCE.getGiftFilePath("101");
        }
        assertTrue(path, new java.io.File(path).isFile());
    }
}
