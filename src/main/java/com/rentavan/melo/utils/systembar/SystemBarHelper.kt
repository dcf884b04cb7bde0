package com.rentavan.melo.utils.systembar

import android.app.Activity
import android.graphics.Color

/** Lets a screen draw under a transparent status bar. */
class SystemBarHelper {
    companion object {
        fun setup(activity: Activity) {
            activity.window.statusBarColor = Color.TRANSPARENT
        }
    }
}
