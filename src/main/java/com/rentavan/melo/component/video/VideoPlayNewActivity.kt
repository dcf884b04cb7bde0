/*
 * Full-screen player that plays a path taken from the launching intent through TxVodPlayerWrapper,
 * and can show a video-chat call button. handIntent copies the intent extras into fields, and
 * initView then uses them to start playback, place the controls and set up the chat button, so
 * those fields must be set before onCreate reaches initView. Progress bundles from the player go
 * to handlePlayProgress, which drives the seek bar and time label. Play events dismiss the loading
 * dialog or show the play icon. The seek bar listener and handlePlayProgress share
 * seekingInProgress and lastProgressTime, so the player does not overwrite a drag that is still
 * under way.
 */
package com.rentavan.melo.component.video

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import app.databinding.VideoActivityBinding
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.rentavan.melo.utils.systembar.SystemBarHelper
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import analytics.ActionTracker
import click.ClickListenerWrapper
import util.CommonUtils
import java.util.Locale
import kotlin.math.abs

class VideoPlayNewActivity : BaseActivity() {

    companion object {

        /**
         * Boolean extra; when true, the bottom progress panel is hidden and the chat button is
         * pinned near the screen bottom.
         */
        const val EXTRA_HIDE_BOTTOM_PROGRESS = "hide_bottom_progress"

        const val EXTRA_SHOW_VIDEO_CHAT = "vc_show"

        const val EXTRA_TO_UID = "vc_uid"

        const val EXTRA_NICKNAME = "vc_nick"

        /**
         * Int extra with a default of 1; a value of 0 marks the chat button selected, and a click
         * then shows the no-chat tip instead of calling.
         */
        const val EXTRA_ANYOUS_REALTIME_STATUS = "vc_anyous"

        /**
         * Int extra with a default of 1; a value of 0 marks the button selected, and when the
         * anonymous status is not 0 a click shows the reject tip.
         */
        const val EXTRA_REALTIME_STATUS = "vc_realtime"

        const val EXTRA_IS_FREE = "vc_free"

        const val EXTRA_VIDEO_PRICE = "vc_price"

        const val EXTRA_HIDE_PRICE = "vc_hide_price"

        const val EXTRA_BTN_COLOR = "vc_btn_color"
    }

    private lateinit var videoViewBinding: VideoActivityBinding

    private lateinit var txVodPlayerWrapper: TxVodPlayerWrapper

    private var videoPath: String? = null

    /**
     * True while the user drags the seek bar; handlePlayProgress ignores player updates meanwhile
     * so the thumb is not pulled away from the finger.
     */
    private var seekingInProgress: Boolean = false

    /**
     * Wall-clock ms of the last seek-bar refresh or seek; handlePlayProgress uses it to allow at
     * most one refresh every 500 ms.
     */
    private var lastProgressTime: Long = 0

    private var hideBottomProgress = false

    /**
     * 视频聊配置
     */
    private var showVideoChat: Boolean = false

    private var targetUid: String? = null

    private var nickname: String? = null

    private var anyousRealtimeStatus = 1

    private var realtimeStatus = 1

    private var isFree: Boolean = false

    private var price: String? = null

    private var hidePrice: Boolean = false

    private var btnColor: Int = 0

    override fun initImmersionBar() {
        SystemBarHelper.setImmersionBar(
            this,
            SystemBarHelper.SystemBarIconMode.LIGHT,
            fitsSystemWindows = false,
            keyboardEnable = true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        videoViewBinding = VideoActivityBinding.inflate(LayoutInflater.from(this))
        // The wrapper must exist before initView, which binds it to videoView and may start
        // playback.
        txVodPlayerWrapper = TxVodPlayerWrapper(this)
        setContentView(videoViewBinding.root)
        initView()
    }

    private fun initView() {
        // Moves the close button below the system bar, because the immersion setup does not fit
        // system windows.
        val params = videoViewBinding.closeButton.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = SystemBarHelper.getSystemBarHeight(this)
        videoViewBinding.closeButton.layoutParams = params
        txVodPlayerWrapper.setPlayerView(videoViewBinding.videoView)
        videoViewBinding.bottomProgress.visibility = if (hideBottomProgress) View.GONE else View.VISIBLE
        // Playback starts only for a non-empty path; a null or empty path leaves the player idle
        // and shows no loading indicator.
        videoPath?.takeIf { it.isNotEmpty() }?.let {
            txVodPlayerWrapper.startPlay(it, false)
            loading(true)
        }
        txVodPlayerWrapper.setProgressListener(object : PlayProgressListener {
            override fun onPlayProgress(param: Bundle?) {

                handlePlayProgress(param)
            }

        })
        txVodPlayerWrapper.setPlayListener(object : ITXVodPlayListener {
            override fun onPlayEvent(p0: TXVodPlayer?, event: Int, p2: Bundle?) {
                when (event) {
                    // play begin
                    2004 -> {
                        dismissProgressDialog()
                    }
                    // play end
                    2006 -> {
                        videoViewBinding.playIcon.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNetStatus(p0: TXVodPlayer?, p1: Bundle?) {

            }
        })
        videoViewBinding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // progress is in milliseconds because handlePlayProgress sets max and progress
                // from the _MS values; e.g. progress 75500 with max 180000 gives 75 s, so the
                // label reads 01:15/03:00.
                val sec = progress / 1000
                videoViewBinding.timeText.text = String.format(
                    Locale.CHINA,
                    "%02d:%02d/%02d:%02d",
                    sec / 60,
                    sec % 60,
                    seekBar!!.max / 1000 / 60,
                    seekBar.max / 1000 % 60
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                seekingInProgress = true
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // seek takes whole seconds, so the ms progress is truncated, e.g. 75900 seeks to
                // 75.
                txVodPlayerWrapper.seek(seekBar!!.progress / 1000)
                seekingInProgress = false
                // Stamping the time makes handlePlayProgress skip updates for the next 500 ms, so
                // a stale pre-seek position cannot snap the thumb back.
                lastProgressTime = System.currentTimeMillis()
                if (!txVodPlayerWrapper.isPlaying()) {
                    txVodPlayerWrapper.resume()
                }
            }
        })
        // Tapping the video toggles between pause and resume; the play icon is shown only while
        // paused.
        videoViewBinding.videoView.setOnClickListener {
            if (txVodPlayerWrapper.isPlaying()) {
                txVodPlayerWrapper.pause()
                videoViewBinding.playIcon.visibility = View.VISIBLE
            } else {
                txVodPlayerWrapper.resume()
                videoViewBinding.playIcon.visibility = View.GONE
            }
        }
        videoViewBinding.closeButton.setOnClickListener {
            finish()
        }
        updateVideoChatButton()
    }

    /**
     * When showVideoChat is false this only hides the button; otherwise it sets position, selected
     * state, free or priced styling and the click handler.
     */
    private fun updateVideoChatButton() {
        val btnVideoChat = videoViewBinding.vpVideoChatBtn
        if (!showVideoChat) {
            btnVideoChat.visibility = View.GONE
        } else {
            btnVideoChat.visibility = View.VISIBLE
            updateVideoChatLayout()
            btnVideoChat.isSelected =
                anyousRealtimeStatus == 0 || realtimeStatus == 0
            if (isFree) {
                btnVideoChat.setBackgroundResource(R.drawable.selector_video_green_btn)
                videoViewBinding.priceContainer.visibility = View.GONE
                videoViewBinding.freeBadge.visibility = View.VISIBLE
            } else {
                btnVideoChat.setBackgroundResource(R.drawable.selector_video_btn)
                videoViewBinding.priceContainer.visibility = View.VISIBLE
                videoViewBinding.priceText.text = price
                videoViewBinding.freeBadge.visibility = View.GONE
            }
            // hidePrice overrides the price shown by the paid branch; the free badge is left as
            // set above.
            if (hidePrice) videoViewBinding.priceContainer.visibility = View.GONE
            btnVideoChat.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                // The anonymous status is checked first, so when both statuses are 0 the no-chat
                // tip is the one shown.
                if (anyousRealtimeStatus == 0) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.no_chat_tips))
                } else if (realtimeStatus == 0) {
                    CommonUtils.showToast(CommonUtils.getString(R.string.reject_video_audio_tips))
                } else {
                    ChatSessionHelper.startAvChat(
                        this,
                        targetUid ?: "",
                        null,
                        nickname,
                        AgoraAVChatType.VIDEO,
                        AvChatSource.PROFILE_COVER_VIDEO
                    )
                }
                // The click is reported whether a call was started or a tip was shown.
                ActionTracker.report(8, targetUid)
            }))
        }
    }

    private fun updateVideoChatLayout() {
        val params = videoViewBinding.vpVideoChatBtn.layoutParams as RelativeLayout.LayoutParams
        // ABOVE is removed first so a repeated call does not keep a rule from an earlier layout.
        params.removeRule(RelativeLayout.ABOVE)
        // Without the progress panel the button sits 20dp above the parent's bottom; otherwise it
        // sits 8dp above player_panel.
        if (hideBottomProgress) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.bottomMargin = DimenUtils.dp(20f)
        } else {
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            params.addRule(RelativeLayout.ABOVE, R.id.player_panel)
            params.bottomMargin = DimenUtils.dp(8f)
        }
        videoViewBinding.vpVideoChatBtn.layoutParams = params
    }

    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        // A missing intent or extra leaves videoPath null, so initView starts no playback.
        videoPath = intent?.getStringExtra("path")
        intent?.apply {
            showVideoChat = getBooleanExtra(EXTRA_SHOW_VIDEO_CHAT, false)
            hideBottomProgress = getBooleanExtra(EXTRA_HIDE_BOTTOM_PROGRESS, false)
            targetUid = getStringExtra(EXTRA_TO_UID)
            nickname = getStringExtra(EXTRA_NICKNAME)
            // Both status extras fall back to 1, the value that lets a click start the call.
            anyousRealtimeStatus = getIntExtra(EXTRA_ANYOUS_REALTIME_STATUS, 1)
            realtimeStatus = getIntExtra(EXTRA_REALTIME_STATUS, 1)
            isFree = getBooleanExtra(EXTRA_IS_FREE, false)
            price = getStringExtra(EXTRA_VIDEO_PRICE)
            hidePrice = getBooleanExtra(EXTRA_HIDE_PRICE, false)
            btnColor = getIntExtra(EXTRA_BTN_COLOR, 0)
        }
    }

    fun handlePlayProgress(param: Bundle?) {
        // An update is dropped while dragging, when the bundle is null, or when less than 500 ms
        // have passed since the last refresh or seek.
        if (!seekingInProgress) {
            if (param != null) {
                // Whole-second values feed the label and millisecond values feed the bar, e.g. sec
                // 75 and total 180 give 01:15/03:00.
                val sec =
                    param.getInt("EVT_PLAY_PROGRESS")
                val total =
                    param.getInt("EVT_PLAY_DURATION")
                val secMs =
                    param.getInt("EVT_PLAY_PROGRESS_MS")
                val totalMs =
                    param.getInt("EVT_PLAY_DURATION_MS")
                val curTime = System.currentTimeMillis()
                // Using abs means a clock moved backwards still lets an update through once the
                // gap reaches 500 ms.
                if (abs(curTime - lastProgressTime) >= 500) {
                    lastProgressTime = curTime
                    videoViewBinding.seekBar.max = totalMs
                    // Setting progress also fires onProgressChanged, which formats the label from
                    // the bar's ms values before it is written again just below.
                    videoViewBinding.seekBar.progress = secMs
                    videoViewBinding.timeText.text = String.format(
                        Locale.CHINA,
                        "%02d:%02d/%02d:%02d",
                        sec / 60,
                        sec % 60,
                        total / 60,
                        total % 60
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released when the screen is destroyed; the wrapper must not be used after
        // this.
        txVodPlayerWrapper.release()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, including the first, and hides the icon
        // even if the user had paused before leaving.
        txVodPlayerWrapper.resume()
        videoViewBinding.playIcon.visibility = View.GONE
    }

    override fun onStop() {
        super.onStop()
        // The player is paused whenever the screen stops; onResume later resumes it and hides the
        // icon again.
        txVodPlayerWrapper.pause()
        videoViewBinding.playIcon.visibility = View.VISIBLE
    }
}
