/*
 * Shows one StartPhoto as a full page inside a rounded container. Images load their original,
 * while videos show their thumbnail and play the original in a VideoPlayer attached to
 * videoContainer. newInstance hands the photo in before the view exists, and initView reads it to
 * choose between the two modes. The cover view marks the paused state: pauseVideo shows it and
 * pauses the player, resumeVideo hides it and resumes, and onPause and onResume call them. Tapping
 * the photo opens the star's live room. The player is released in onDestroyView, in onDestroy and
 * by StartPhotoPagerAdapter, and once the field is null, later releasePlayer calls do nothing.
 */
package com.rentavan.melo.component.find.star.meet

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.rentavan.melo.component.common.DimenUtils
import com.zenroro.club.sv.core.common.media.VideoPlayer
import com.rentavan.melo.data.bean.HallMasterData
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse
import app.databinding.FragmentStartPhotoBinding
import base.BaseFragment
import image.load
import launcher.LiveRoomLauncher
import balance.BalanceManager
import outline.RoundOutlineProvider
import java.lang.ref.WeakReference

class StartPhotoFragment : BaseFragment() {
    /**
     * Set only by newInstance as a plain field. When it is null, initView, pauseVideo and
     * resumeVideo do nothing.
     */
    private var startPhoto: DiscoverMatchResponse.DiscoverData.StartPhoto? = null
    private lateinit var viewBinding: FragmentStartPhotoBinding
    private var videoPlayer: VideoPlayer? = null
    
    companion object {
        fun newInstance(meetData: DiscoverMatchResponse.DiscoverData.StartPhoto): StartPhotoFragment {
            return StartPhotoFragment().apply {
                this.startPhoto = meetData
            }
        }
    }

    override fun createContentView(): View {
        val inflater = LayoutInflater.from(context)
        viewBinding = FragmentStartPhotoBinding.inflate(inflater, null, false)
        return viewBinding.root
    }

    override fun getPageId(): Long = 0

    override fun initView(view: View) {
        viewBinding.container.outlineProvider = RoundOutlineProvider(DimenUtils.dp(14f))
        // Clips the children to the 14dp rounded outline so the image and the video share the same
        // corners.
        viewBinding.container.setClipToOutline(true)

        startPhoto?.let { photo ->
            // Videos show their thumbnail, images their original
            viewBinding.ivPhoto.load(if ("video" == photo.type) photo.thumbnail else photo.orginal)
            viewBinding.ivPhoto.setOnClickListener {
                openStartPhoto(photo)
            }

            viewBinding.videoContainer.visibility = if ("video" == photo.type) View.VISIBLE else View.GONE
            // The cover starts hidden, which is the playing state. pauseVideo is what shows it.
            viewBinding.cover.visibility = View.GONE

            if ("video" == photo.type) {
                try {
                    videoPlayer = VideoPlayer(requireContext())

                    videoPlayer?.attachView(viewBinding.videoContainer)

                    videoPlayer?.prepare(photo.orginal, true)

                    // Tapping the video pauses it, tapping the cover resumes it
                    viewBinding.videoContainer.setOnClickListener {
                        pauseVideo()
                    }
                    viewBinding.cover.setOnClickListener {
                        resumeVideo()
                    }

                } catch (t: Throwable) {
                    // Hide the video area if the player cannot be set up
                    viewBinding.videoContainer.visibility = View.GONE
                    viewBinding.cover.visibility = View.GONE
                }
            } else {
                // Images never use a player, so this clears any player left over.
                releasePlayer()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }
    override fun onResume() {
        super.onResume()
        resumeVideo()
    }

    fun pauseVideo() {
        startPhoto?.let { photo ->
            if ("video" == photo.type) {
                // The cover is shown even when the player is null or already paused, so there is
                // always something to tap to resume.
                viewBinding.cover.visibility = View.VISIBLE

                if (videoPlayer?.isPlaying() == true) {
                    videoPlayer?.pause()
                }
            }
        }
    }

    fun resumeVideo() {
        startPhoto?.let { photo ->
            viewBinding.cover.visibility = View.GONE

            if ("video" == photo.type) {
                // For a null player this comparison is null rather than false, so a released or
                // failed player is left alone.
                if (videoPlayer?.isPlaying() == false) {
                    videoPlayer?.resume()
                }
            }
        }
    }

    fun releasePlayer() {
        videoPlayer?.release()
        videoPlayer?.attachView(null)
        videoPlayer = null
    }

    private fun openStartPhoto(item: DiscoverMatchResponse.DiscoverData.StartPhoto) {
        // Online types 3 and 4 enter the room when a room id is present
        if (item.online_type == 3 || item.online_type == 4) {
            if (!TextUtils.isEmpty(item.room_id)) {
                val data = HallMasterData()
                data.roomid = item.room_id
                // Records entry source 1 before entering the room by its id.
                BalanceManager.getInstance().setEnterSource(1)
                LiveRoomLauncher.enterRoom(WeakReference(context), data, false)
            } else {
                // Types 3 and 4 without a room id fall back to openLiveRoom with the star's uid
                // and appface, the same call every other type makes.
                LiveRoomLauncher.openLiveRoom(context, item.uid, item.appface, 4)
            }
        } else {
            LiveRoomLauncher.openLiveRoom(context, item.uid, item.appface, 4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases here as well as in onDestroy because the view, including videoContainer, goes
        // away first. The later call finds the field null.
        releasePlayer()
    }


}
