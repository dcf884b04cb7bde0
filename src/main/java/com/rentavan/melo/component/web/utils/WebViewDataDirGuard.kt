/*
 * On Android 9 and later, checks the WebView data-directory lock file. If another process holds
 * the lock, this process's WebView data gets a separate directory suffix, which takes effect only
 * if it is set before the first WebView is created.
 */
package com.rentavan.melo.component.web.utils

import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import java.io.File
import java.io.RandomAccessFile

object WebViewDataDirGuard {
    fun checkDataDirLock(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                var needSuffix = false
                val lockFile = File(context.applicationInfo.dataDir, "app_webview/webview_data.lock")
                // Without an existing lock file the check stops here and no suffix is set.
                if (!lockFile.exists()) return
                RandomAccessFile(lockFile, "rw").use {
                    // tryLock returns null when another process holds the lock; a lock obtained
                    // here is released at once, since only the probe result matters.
                    val lock = it.channel.tryLock()
                    if (lock != null) {
                        lock.release()
                        needSuffix = false
                    } else {
                        needSuffix = true
                    }
                }
                if (needSuffix) {
                    WebView.setDataDirectorySuffix("conflict")
                    Log.w("WebViewDataDirGuard", "webview data dir locked by another process, use suffix=conflict")
                }
            } catch (e: Throwable) {
                Log.e("WebViewDataDirGuard", "check webview data dir lock failed", e)
            }
        }
    }
}
