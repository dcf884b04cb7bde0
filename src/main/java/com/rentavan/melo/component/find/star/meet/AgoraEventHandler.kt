package com.rentavan.melo.component.find.star.meet

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.rentavan.melo.data.bean.RtcClient
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse
import image.loader.loadImage
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * Follows a star card's live preview channel: joined shows the preview; a lost or failed
 * connection covers it with the "left" layout over her picture.
 */
class AgoraEventHandler(
    private val client: RtcClient,
    private val adapter: MeetAdapter,
    private val liveTextureView: FrameLayout,
    private val leaveLayout: FrameLayout,
    private val leaveBg: ImageView,
    private val item: DiscoverMatchResponse.DiscoverData.DiscoverBean
) : IRtcEngineEventHandler() {

    private val main = Handler(Looper.getMainLooper())

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        main.post {
            leaveLayout.visibility = View.GONE
            liveTextureView.visibility = View.VISIBLE
        }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        // 1 disconnected, 5 failed: the preview is gone.
        if (state != CONNECTION_STATE_DISCONNECTED && state != CONNECTION_STATE_FAILED) return
        main.post {
            liveTextureView.removeAllViews()
            leaveLayout.visibility = View.VISIBLE
            item.appface?.let { leaveBg.loadImage(it) }
        }
    }

    companion object {
        private const val CONNECTION_STATE_DISCONNECTED = 1
        private const val CONNECTION_STATE_FAILED = 5
    }
}
