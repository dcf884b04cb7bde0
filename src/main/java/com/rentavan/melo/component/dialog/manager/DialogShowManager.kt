/*
 * Shows one of two kick-out dialogs on whichever activity is currently on top, with a single flag
 * that stops overlapping attempts. showPrimary and showSecondary both go through tryShow, which
 * shows the dialog at once if the top activity is usable. Otherwise it starts a main-thread
 * coroutine that polls for a usable top activity. showTertiary skips the flag and the retry path.
 */
package com.rentavan.melo.component.dialog.manager

import android.app.Activity
import com.rentavan.melo.component.common.ActivityUtils
import app.ui.dialog.KickOutFailDialog
import app.ui.dialog.NobleKickoutDialog
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DialogShowManager {

    /**
     * While true, new showPrimary or showSecondary requests are dropped, not queued. It is cleared
     * by runShowAction or when the retry coroutine gives up.
     */
    private var showing: Boolean = false

    /**
     * Holds the latest retry coroutine so that starting a new retry cancels the old one.
     */
    private var showJob: Job? = null


    private fun tryShow(currentRoomActivity: Activity, showAction: (Activity) -> Unit) {
        // For example, calling showSecondary while the primary dialog is still waiting on retries
        // shows nothing for the secondary.
        if (showing) return

        showing = true
        val topActivity = ActivityUtils.getTopActivity(currentRoomActivity)
        if (ActivityUtils.isActivityValid(topActivity)) {
            runShowAction(topActivity!!, showAction)
        } else {
            scheduleRetry(currentRoomActivity, showAction)
        }
    }

    private fun showPrimaryDialog(activity: Activity) {
        NobleKickoutDialog(activity).show()
    }

    private fun showSecondaryDialog(activity: Activity) {
        KickOutFailDialog(activity, 0).show()
    }

    private fun runShowAction(activity: Activity, showAction: (Activity) -> Unit) {
        // If this check fails, the flag is cleared so that later requests are not blocked forever.
        if (!ActivityUtils.isActivityValid(activity)) {
            showing = false
            return
        }
        showAction(activity)
        showing = false
    }

    // Retries up to 10 times, 300 ms apart, until the top activity can show the dialog
    private fun scheduleRetry(currentRoomActivity: Activity, showAction: (Activity) -> Unit) {
        showJob?.cancel()
        // The weak reference keeps the pending coroutine from holding the room activity alive. If
        // the activity is collected, the loop ends and clears the flag.
        val weakActivity = WeakReference(currentRoomActivity)

        // Dialogs must be shown on the main thread, so the coroutine uses that dispatcher. The
        // scope is not tied to a lifecycle, and only showJob can cancel it.
        showJob = CoroutineScope(Dispatchers.Main).launch {
            val maxRetries = 10
            repeat(maxRetries) {
                delay(300)
                val roomActivity = weakActivity.get() ?: run {
                    showing = false
                    return@launch
                }
                val retryTopActivity = ActivityUtils.getTopActivity(roomActivity)
                if (ActivityUtils.isActivityValid(retryTopActivity)) {
                    runShowAction(retryTopActivity!!, showAction)
                    return@launch
                }
            }
            // After ten failed checks, about three seconds, the dialog is dropped and the flag is
            // reset.
            showing = false
        }
    }

    /**
     * @param currentRoomActivity 房间页
     */
    fun showPrimary(currentRoomActivity: Activity?) {
        // A null activity is ignored and leaves the flag unchanged.
        currentRoomActivity?.let { tryShow(it) { activity -> showPrimaryDialog(activity) } }
    }

    /**
     * @param currentRoomActivity 房间页
     */
    fun showSecondary(currentRoomActivity: Activity) {
        tryShow(currentRoomActivity) { activity -> showSecondaryDialog(activity) }
    }

    /**
     * @param activity 顶层房间页
     */
    fun showTertiary(activity: Activity) {
        if (!ActivityUtils.isActivityValid(activity)) return
        KickOutFailDialog(activity, 1).show()
    }
}
