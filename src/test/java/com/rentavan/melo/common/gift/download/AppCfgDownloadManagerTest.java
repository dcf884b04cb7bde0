package com.rentavan.melo.common.gift.download;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import backend.BackendServer;
import backend.BackendState;
import download.GiftDownloadManager;
import host.AppHost;
import host.AppTestRunner;
import storage.KvStoreHolder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The gift, car and honour config is fetched from the backend and cached with its md5 (startPrefetch, from the
 * start-up task); 15 s later the preloaded gifts' files are downloaded into files/gift_file/ and found by the gift's id.
 */
@RunWith(AppTestRunner.class)
public class AppCfgDownloadManagerTest {

    @Test
    public void startFetchesTheConfigAndStoresThePreloadedFiles() throws Exception {
        BackendServer backend = AppHost.startBackend();
        BackendState state = backend.state();
        String roseUrl = (String) state.giftEffects.get("giftEffectHigh").get(0).get("url");
        String carUrl = (String) state.giftEffects.get("driverEffectHigh").get(0).get("url");
        freshInstall(roseUrl, carUrl);
        // The app's start-up task starts the prefetch.
        assertEquals(roseUrl, await(() -> AppCfgDownloadManager.INSTANCE.getGiftUrl("101")));
        assertEquals(carUrl, await(() -> AppCfgDownloadManager.INSTANCE.getGiftUrl("201")));
        MMKV cache = KvStoreHolder.getInstance().getMmkv("app_cfg_cache");
        assertFalse(cache.decodeString("gift_high_md5", "").isEmpty());
        assertFalse(cache.decodeString("honor_md5", "").isEmpty());

        AppHost.run(Duration.ofSeconds(15));
        String rose = await(() -> AppCfgDownloadManager.INSTANCE.getGiftFilePath("101"));
        String car = await(() -> AppCfgDownloadManager.INSTANCE.getGiftFilePath("201"));
        assertTrue(giftDir().endsWith("/files/gift_file/"));
        assertEquals(new File(giftDir()), new File(rose).getParentFile());
        assertArrayEquals(state.files.get("rose.svga"), Files.readAllBytes(new File(rose).toPath()));
        assertArrayEquals(state.files.get("car.svga"), Files.readAllBytes(new File(car).toPath()));
        assertEquals(car, AppCfgDownloadManager.INSTANCE.getAnimPath("201"));
        // Not preloaded, or not in the config: no file.
        assertEquals("", AppCfgDownloadManager.INSTANCE.getGiftFilePath("102"));
        assertEquals("", AppCfgDownloadManager.INSTANCE.getGiftFilePath("9999"));
    }

    @Test
    public void aFailedDownloadLeavesTheGiftWithoutAFile() throws Exception {
        BackendState state = AppHost.startBackend().state();
        // A preloaded gift whose file the server no longer has (it answers 404).
        state.addGiftEffect("giftEffectHigh", "150", "lost.svga", BackendState.zip("lost.json", "{}"), true);
        state.files.remove("lost.svga");
        List<Map<String, Object>> high = state.giftEffects.get("giftEffectHigh");
        String lostUrl = (String) high.get(high.size() - 1).get("url");
        String roseUrl = (String) high.get(0).get("url");
        try {
            freshInstall(roseUrl, lostUrl);
            assertEquals(lostUrl, await(() -> AppCfgDownloadManager.INSTANCE.getGiftUrl("150")));

            AppHost.run(Duration.ofSeconds(15));
            assertFalse(await(() -> AppCfgDownloadManager.INSTANCE.getGiftFilePath("101")).isEmpty());
            int lost = FileDownloadUtils.generateId(lostUrl, giftDir(), true);
            for (int i = 0; i < 100 && FileDownloader.getImpl().getStatus(lost, null) != FileDownloadStatus.error; i++) {
                AppHost.run(Duration.ofMillis(300));
            }
            assertEquals(FileDownloadStatus.error, FileDownloader.getImpl().getStatus(lost, null));
            assertEquals("", AppCfgDownloadManager.INSTANCE.getGiftFilePath("150"));
        } finally {
            high.remove(high.size() - 1);
        }
    }

    /** What [value] gives once it is not empty: the app's requests and downloads run on real threads. */
    private static String await(Supplier<String> value) throws InterruptedException {
        String got = value.get();
        for (long end = System.currentTimeMillis() + 60_000; got.isEmpty() && System.currentTimeMillis() < end; ) {
            AppHost.run(Duration.ofMillis(200));
            Thread.sleep(100);
            got = value.get();
        }
        return got;
    }

    /** What a new install would start with: no stored path for the files (an earlier test's app stored its own). */
    private static void freshInstall(String... urls) {
        for (String url : urls) {
            KvStoreHolder.getInstance().getKv("gift_kv").removeValueForKey(url);
        }
    }

    /**
     * The folder GiftDownloadManager computed for the gift files: files/gift_file/ of the app that made it (one a
     * process; in this JVM, the first test's app that downloaded).
     */
    private static String giftDir() throws ReflectiveOperationException {
        Field dir = GiftDownloadManager.class.getDeclaredField("giftFileDir");
        dir.setAccessible(true);
        return (String) dir.get(GiftDownloadManager.Companion.getInstance());
    }
}
