package com.common.other.player

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * A muted video player for list cards: plays one address (looping when asked), can be stopped and
 * started again from where the last startPlay left it.
 */
class SimpleVideoPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    private var url: String? = null
    private var loop = false

    init {
        addView(videoView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoView.setOnPreparedListener { player ->
            player.isLooping = loop
            player.setVolume(0f, 0f)
        }
    }

    val isPlaying: Boolean
        get() = videoView.isPlaying

    fun startPlay(url: String, loop: Boolean) {
        this.url = url
        this.loop = loop
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }

    fun stopPlay() {
        videoView.stopPlayback()
    }

    /** Plays the last address again; nothing when none was started. */
    fun reStartPlay() {
        val last = url ?: return
        if (!videoView.isPlaying) {
            startPlay(last, loop)
        }
    }

    private var playListener: SimpleVideoPlayListener? = null

    /** Whether the next startPlay loops. */
    fun setLoop(loop: Boolean) {
        this.loop = loop
    }

    /** Hears the playback start, pause, resume and end. */
    fun setSimpleVideoPlayListener(listener: SimpleVideoPlayListener?) {
        playListener = listener
        videoView.setOnInfoListener { _, what, _ ->
            if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                playListener?.onPlayStarted()
            }
            false
        }
        videoView.setOnCompletionListener {
            if (!loop) {
                playListener?.onPlayCompleted()
            }
        }
    }

    fun pausePlay() {
        if (videoView.isPlaying) {
            videoView.pause()
            playListener?.onPlayPaused()
        }
    }

    /** Goes on from where pausePlay left it; nothing when nothing was started. */
    fun resumePlay() {
        if (url != null && !videoView.isPlaying) {
            videoView.start()
            playListener?.onPlayResumed()
        }
    }
}
