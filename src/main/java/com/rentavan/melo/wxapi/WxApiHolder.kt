package com.rentavan.melo.wxapi

import android.app.Activity
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * WeChat sign-in. WeChat (its SDK and its app) can't be had here, so an auth request always ends
 * in a failure reported to the registered listener, as WeChat reports an unsupported request.
 */
class WxApiHolder private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The page that waits for the result; a finished page gets no result. */
    private var pageRef: WeakReference<Activity>? = null
    private var loginListener: WxLoginListener? = null

    /** The listener replaces any earlier one and serves the next auth request only. */
    fun registerLoginListener(activity: Activity, listener: WxLoginListener) {
        pageRef = WeakReference(activity)
        loginListener = listener
    }

    fun sendAuthRequest() {
        val page = pageRef?.get()
        val listener = loginListener
        pageRef = null
        loginListener = null
        if (page == null || listener == null) return
        mainHandler.post {
            if (!page.isFinishing && !page.isDestroyed) {
                listener.onFailure(ERR_UNSUPPORT, "WeChat is not available on this device")
            }
        }
    }

    companion object {
        /** WeChat's error code for a request it can't serve. */
        const val ERR_UNSUPPORT = -5

        private val holder: WxApiHolder by lazy { WxApiHolder() }

        @JvmStatic
        fun getInstance(): WxApiHolder = holder
    }
}
