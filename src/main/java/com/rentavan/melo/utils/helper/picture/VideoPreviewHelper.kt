package com.rentavan.melo.utils.helper.picture

import android.app.Activity
import android.app.Dialog
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import util.CommonUtils

/** Plays a profile's homepage video full screen; for another user's video, with a button to call them. */
class VideoPreviewHelper private constructor() {

    companion object {
        val instance: VideoPreviewHelper by lazy { VideoPreviewHelper() }
    }

    /** The video alone (looping when loop). */
    fun showVideo(activity: Activity, url: String, loop: Boolean): Dialog {
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(R.layout.dialog_video_preview)
        val video = dialog.findViewById<VideoView>(R.id.video_preview_player)
        video.setOnPreparedListener { it.isLooping = loop }
        video.setVideoURI(Uri.parse(url))
        video.start()
        dialog.findViewById<View>(R.id.video_preview_close).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.video_preview_call).visibility = View.GONE
        dialog.setOnDismissListener { video.stopPlayback() }
        dialog.show()
        return dialog
    }

    /**
     * The video with a call button. The button follows the profile's rules: a user who takes no
     * calls (anyousStatus 0) or refuses video now (realtimeStatus 0) gets a tip instead of a call.
     * A free call shows no price; hidePrice hides it too (a girl viewing).
     */
    fun showVideoWithCall(
        activity: Activity, url: String, uid: String, nickname: String?, anyousStatus: Int, realtimeStatus: Int,
        isFree: Boolean, videoPrice: String?, hidePrice: Boolean, btnColor: Int
    ): Dialog {
        val dialog = showVideo(activity, url, true)
        val call = dialog.findViewById<TextView>(R.id.video_preview_call)
        call.visibility = View.VISIBLE
        call.text = when {
            isFree -> activity.getString(R.string.video_preview_call_free)
            hidePrice || videoPrice.isNullOrEmpty() -> activity.getString(R.string.video_preview_call)
            else -> activity.getString(R.string.video_preview_call_price, videoPrice)
        }
        if (btnColor == 1) {
            call.setBackgroundResource(R.drawable.selector_video_custom_btn)
        }
        call.setOnClickListener {
            when {
                anyousStatus == 0 -> CommonUtils.showToast(CommonUtils.getString(R.string.no_chat_tips))
                realtimeStatus == 0 -> CommonUtils.showToast(CommonUtils.getString(R.string.reject_video_audio_tips))
                else -> {
                    dialog.dismiss()
                    ChatSessionHelper.startAvChat(activity, uid, null, nickname, AgoraAVChatType.VIDEO, AvChatSource.PROFILE_COVER_VIDEO)
                }
            }
        }
        return dialog
    }
}
