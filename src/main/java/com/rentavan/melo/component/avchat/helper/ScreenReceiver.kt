package com.rentavan.melo.component.avchat.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.rentavan.melo.component.common.LifecycleManager

/**
 * Receives the screen turning on and off and hands it to LifecycleManager, which tells its
 * listeners.
 */
class ScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> LifecycleManager.getInstance().onScreenStateChanged(true)
            Intent.ACTION_SCREEN_OFF -> LifecycleManager.getInstance().onScreenStateChanged(false)
        }
    }
}
