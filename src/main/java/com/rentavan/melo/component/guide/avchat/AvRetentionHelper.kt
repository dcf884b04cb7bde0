/*
 * Asks the server, after a short pause, whether a retention dialog should be shown for a target
 * user and type, and shows an AvRetentionDialog on the current activity when data comes back.
 * Confirming the dialog opens a live room using the uri_type and uri_param from the response. Each
 * display is recorded under a fixed key with the configured interval. One lazily created instance
 * is shared through the companion object.
 */
package com.rentavan.melo.component.guide.avchat

import api.ApiUrls
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.data.bean.retention.AvRetentionDialogBean
import com.drake.net.Post
import com.drake.net.utils.scopeNet
import listener.DialogListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import launcher.LiveRoomLauncher
import util.ShowCountLimiter

class AvRetentionHelper {
    /**
     * Returns at once; the request, the dialog and the recording run later in the coroutine
     * started by scopeNet.
     */
    fun fetchRetentionData(
        toUid: String,
        type: String,
    ) {
        scopeNet {
            // Short pause before asking the server whether a retention dialog should be shown
            delay(500)
            val apiUrl = ApiUrls.getAPIUrl("/social/im/getRealtimeRetentionDialog")
            val avRetentionDialogBean =
                Post<AvRetentionDialogBean>(apiUrl) {
                    param("tuid", toUid)
                    param("type", type)
                }.await()

            // A null response skips both the dialog and the show record.
            avRetentionDialogBean?.let {
                val currentActivity = ActivityStack.getCurrentActivityRef()
                // A finishing or destroyed activity cannot host a dialog, so this case also skips
                // the dialog and the record.
                if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
                    return@let
                }
                AvRetentionDialog(
                    currentActivity,
                    avRetentionDialogBean,
                    object : DialogListener {
                        override fun onCancel() {
                            super.onCancel()
                        }

                        override fun onConfirm(inputStr: String) {
                            LiveRoomLauncher.launch(
                                WeakReference(currentActivity),
                                avRetentionDialogBean.uri_type,
                                avRetentionDialogBean.uri_param,
                            )
                        }
                    },
                ).show()

                // Record the display together with the configured interval (0 when no config is synced)
                ShowCountLimiter.recordShow(
                    "show_av_retention_dialog",
                    AppConfigManager
                        .getInstance()
                        .initSyncBean
                        ?.limit_retention_dialog_interval ?: 0,
                )
            }
        }
    }

    companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first access still creates only one
         * helper.
         */
        private val instanceHolder = lazy { AvRetentionHelper() }
        val instance: AvRetentionHelper by instanceHolder
    }
}
