package com.mt

import android.app.Activity
import android.util.Log

/** Install attribution through AppsFlyer; the service can't be had here, so launches are logged. */
class AppsflyerReportorImp {

    var appsFlyerId: String? = null
        private set

    fun setAppsFlyerId(activity: Activity) {
        appsFlyerId = activity.packageName
    }

    fun onLanchStart(activity: Activity) {
        Log.d("AppsFlyer", "launch ${activity.javaClass.simpleName}")
    }
}
