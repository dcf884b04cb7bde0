package com.rentavan.melo.task;

import com.liulishuo.filedownloader.FileDownloader;
import com.rentavan.melo.common.gift.download.AppCfgDownloadManager;

import java.io.File;

import app.beauty.cache.SenseCacheManager;
import appcontext.AppContext;

/**
 * The work that WorkReceiver's START action runs once the app has started: sets up the file downloader that the
 * gift and effect downloads use and the beauty cache with its database, and prefetches the gift, honour and language configuration.
 */
public class StartupTask implements Runnable {

    @Override
    public void run() {
        FileDownloader.setup(AppContext.getContext());
        // The beauty cache (SenseTime packages, stickers, filters, makeups, styles) and its database.
        SenseCacheManager.Companion.getInstance().init(AppContext.getContext(),
                AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + "sense" + File.separator);
        AppCfgDownloadManager.INSTANCE.startPrefetch();
    }
}
