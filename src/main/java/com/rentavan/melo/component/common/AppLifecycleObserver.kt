package com.rentavan.melo.component.common

/** Hears ApplicationObserver's foreground and background changes of the app. */
interface AppLifecycleObserver {
    fun onForeground()

    fun onBackground()
}
