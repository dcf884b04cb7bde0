package com.rentavan.melo.component.scheme

import android.net.Uri
import bus.EventBusHolder
import com.common.other.activity.start.SchemeData
import com.rentavan.melo.data.bean.UserLoginInfo

/** Holds a link found at start until the app can open it, then hands it to the home screen. */
class SchemeDispatcher {
    companion object {
        @Volatile
        private var pendingScheme: String? = null

        fun setPendingScheme(scheme: String?) {
            pendingScheme = scheme
        }

        /** Once signed in, the pending link goes out on the start channel, once. */
        fun processPendingScheme() {
            val scheme = pendingScheme ?: return
            if (!UserLoginInfo.getInstance().isLogin) return
            pendingScheme = null
            val uri = Uri.parse(scheme)
            val data = SchemeData()
            data.type = uri.getQueryParameter("uri_type")
            data.params = uri.getQueryParameter("uri_params")
            EventBusHolder.getInstance().get("start_scheme_action", SchemeData::class.java).post(data)
        }
    }
}
