package com.zenroro.club.sv.core.common.media

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.luck.picture.lib.entity.LocalMedia
import com.zenroro.club.sv.core.helper.share.ShareHelper
import java.io.File

/**
 * Plays one video (muted preview style) into the view group it is attached to, through the
 * platform MediaPlayer. It starts as soon as it is prepared; pause and resume keep the position.
 */
class VideoPlayer(private val context: Context) {

    private var player: MediaPlayer? = null
    private var surfaceView: SurfaceView? = null
    private var prepared = false
    private var wantPlaying = false

    /** Shows the video inside container (replacing what it showed); null detaches it. */
    fun attachView(container: ViewGroup?) {
        surfaceView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        surfaceView = null
        if (container == null) {
            player?.setDisplay(null)
            return
        }
        val view = SurfaceView(context)
        view.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                player?.setDisplay(holder)
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                player?.setDisplay(null)
            }
        })
        container.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        surfaceView = view
    }

    /** Loads url and plays it when ready; loop repeats it. */
    fun prepare(url: String?, loop: Boolean) {
        release()
        if (url.isNullOrEmpty()) return
        wantPlaying = true
        val mp = MediaPlayer()
        player = mp
        mp.isLooping = loop
        mp.setVolume(0f, 0f)
        mp.setOnPreparedListener {
            prepared = true
            if (wantPlaying) it.start()
        }
        mp.setDataSource(url)
        surfaceView?.holder?.surface?.takeIf { it.isValid }?.let { mp.setDisplay(surfaceView?.holder) }
        mp.prepareAsync()
    }

    fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    fun pause() {
        wantPlaying = false
        if (prepared) player?.pause()
    }

    fun resume() {
        wantPlaying = true
        if (prepared) player?.start()
    }

    fun release() {
        player?.release()
        player = null
        prepared = false
        wantPlaying = false
    }

    companion object {
        /** Plays a video from an address or a file path in the device's viewer. */
        @JvmStatic
        fun play(context: Context, path: String?) {
            if (path.isNullOrEmpty()) return
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(toUri(context, path), "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }

        /** Opens the picture at [position] of [media] in the device's viewer. */
        @JvmStatic
        fun preview(context: Context, position: Int, media: List<LocalMedia>?) {
            if (media == null || position < 0 || position >= media.size) return
            val item = media[position]
            val path = if (item.compressPath.isNullOrEmpty()) item.path else item.compressPath
            if (path.isNullOrEmpty()) return
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(toUri(context, path), "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }

        /** A file path goes out through the app's file provider, as other apps may not be handed a file address. */
        private fun toUri(context: Context, path: String): Uri =
            if (path.contains("://")) Uri.parse(path) else ShareHelper.uriOf(context, File(path))

        /**
         * Opens the album to pick one picture; the activity gets it back under
         * PictureConfig.CHOOSE_REQUEST (read with PictureSelector.obtainMultipleResult). [selected]
         * are the pictures already chosen (none for a single pick).
         */
        @JvmStatic
        fun open(activity: android.app.Activity, selected: List<LocalMedia>?) {
            val intent = Intent(Intent.ACTION_PICK).setType("image/*")
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.putExtra("media_list", ArrayList(selected ?: emptyList()))
            activity.startActivityForResult(intent, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST)
        }

        /** As [open], for one video. */
        @JvmStatic
        fun openVideoPicker(activity: android.app.Activity, selected: List<LocalMedia>?) {
            val intent = Intent(Intent.ACTION_PICK).setType("video/*")
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
            intent.putExtra("media_list", ArrayList(selected ?: emptyList()))
            activity.startActivityForResult(intent, com.luck.picture.lib.config.PictureConfig.CHOOSE_REQUEST)
        }
    }
}
