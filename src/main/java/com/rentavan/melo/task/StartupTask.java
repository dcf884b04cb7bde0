package com.rentavan.melo.task;

import com.liulishuo.filedownloader.FileDownloader;
import com.rentavan.melo.common.gift.download2.AppCfgDownloadManager;

import appcontext.AppContext;

/**
 * The work that WorkReceiver's START action runs once the app has started: sets up the file downloader that the
 * gift and effect downloads use, and prefetches the gift, honour and language configuration.
 */
public class StartupTask implements Runnable {

    @Override
    public void run() {
        FileDownloader.setup(AppContext.getContext());
        AppCfgDownloadManager.INSTANCE.startPrefetch();
    }
}
