package com.rentavan.melo.common.gift.download2

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.l_2

/**
 * Every callback is empty, so subclasses override only the ones they need.
 */
open class GiftDownloadListener : l_2() {
    override fun b(task: BaseDownloadTask) {
    }

    override fun error(task: BaseDownloadTask, e: Throwable?) {
    }

    override fun f(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun g(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun h(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
    }

    override fun k(task: BaseDownloadTask) {
    }
}
