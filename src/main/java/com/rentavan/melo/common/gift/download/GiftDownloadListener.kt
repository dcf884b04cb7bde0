/*
 * Turns the download library's abstract listener into an open base class with no-op callbacks, so
 * gift download code can receive task lifecycle events by subclassing it.
 */
package com.rentavan.melo.common.gift.download

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener

/**
 * Every callback is empty, so subclasses override only the ones they need.
 */
open class GiftDownloadListener : FileDownloadListener() {
    override fun completed(task: BaseDownloadTask) {
    }

    /**
     * The throwable is declared nullable here, so an override must handle an error that arrives
     * without a cause.
     */
    override fun error(task: BaseDownloadTask, e: Throwable?) {
    }

    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun warn(task: BaseDownloadTask) {
    }
}
