package com.rentavan.melo.component.video

import android.content.Context
import android.os.Bundle
import com.tencent.rtmp.ITXVodPlayListener
import com.tencent.rtmp.TXVodPlayer
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * Drives one Tencent VOD player for a screen: starts, pauses, resumes, seeks and releases it, and
 * hands its events to the screen's listener and its progress reports (event 2005) to the progress
 * listener.
 */
class TxVodPlayerWrapper(context: Context) {

    private val player = TXVodPlayer(context)
    private var playListener: ITXVodPlayListener? = null
    private var progressListener: PlayProgressListener? = null

    init {
        player.setVodListener(object : ITXVodPlayListener {
            override fun onPlayEvent(p0: TXVodPlayer?, event: Int, p2: Bundle?) {
                if (event == PLAY_EVT_PLAY_PROGRESS) {
                    progressListener?.onPlayProgress(p2)
                }
                playListener?.onPlayEvent(p0, event, p2)
            }

            override fun onNetStatus(p0: TXVodPlayer?, p1: Bundle?) {
                playListener?.onNetStatus(p0, p1)
            }
        })
    }

    fun setPlayerView(view: TXCloudVideoView) {
        player.setPlayerView(view)
    }

    /** Plays path from its start; loop plays it again at its end. */
    fun startPlay(path: String, loop: Boolean) {
        player.setLoop(loop)
        player.startPlay(path)
    }

    fun setProgressListener(listener: PlayProgressListener) {
        progressListener = listener
    }

    fun setPlayListener(listener: ITXVodPlayListener) {
        playListener = listener
    }

    /** Moves to second seconds. */
    fun seek(second: Int) {
        player.seek(second.toFloat())
    }

    fun isPlaying(): Boolean = player.isPlaying

    fun pause() {
        player.pause()
    }

    fun resume() {
        player.resume()
    }

    /** Stops the player for good. */
    fun release() {
        playListener = null
        progressListener = null
        player.stopPlay(true)
    }

    companion object {
        /** The player's progress report. */
        const val PLAY_EVT_PLAY_PROGRESS = 2005
    }
}
