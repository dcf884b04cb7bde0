/*
 * Two requests run in order. loadOwner fetches the named moment to learn its uid. loadVideos then
 * fetches that uid's list, keeps only moments with a video and scrolls to the starting one. A
 * PagerSnapHelper settles the list on one row at a time. Each time scrolling stops, playFront
 * plays the snapped row's video through one shared TxVodPlayerWrapper, which pauses and resumes
 * with the fragment and is released with its view.
 */
package com.rentavan.melo.component.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.data.bean.dynamic.DynamicListResponse
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * A user's video show: the moment dynamicId names tells whose videos to show; that user's video
 * moments (/feed/dynamic/space_list) page by page, one a screen, from that moment on. The page in
 * front plays its video.
 */
class VideoFeedFragment : Fragment() {

    /**
     * Only moments with a video are kept here, so an adapter position indexes straight into this
     * list in playFront and onBindViewHolder.
     */
    private val videos = ArrayList<Dynamic>()
    private lateinit var list: RecyclerView
    private lateinit var emptyView: TextView
    /**
     * One player is moved from row to row. It is null after onDestroyView, which turns pause,
     * resume and playFront into no-ops.
     */
    private var player: TxVodPlayerWrapper? = null
    /**
     * Kept as a field so that playFront can ask it which row is snapped.
     */
    private val snapHelper = PagerSnapHelper()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_video_feed, container, false)
        list = root.findViewById(R.id.video_feed_list)
        emptyView = root.findViewById(R.id.video_feed_empty)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = VideoAdapter()
        snapHelper.attachToRecyclerView(list)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // SCROLL_STATE_IDLE means a drag or fling has come to rest on a row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playFront()
            }
        })
        // The player is created before loading starts, so it exists by the time the first video
        // plays.
        player = TxVodPlayerWrapper(requireContext())
        // A missing argument sends an empty dynamic_id.
        loadOwner(arguments?.getString(ARG_DYNAMIC_ID).orEmpty())
        return root
    }

    /** Looks the moment up to learn whose videos to show. */
    private fun loadOwner(dynamicId: String) {
        val params = CommonUtils.getBaseParams()
        params["dynamic_id"] = dynamicId
        HttpClient.post(ApiUrls.getUrl("/feed/dynamic/detail"), RequestParams(params),
            object : JSONHttpResponseHandler<DynamicDetailResponse>(DynamicDetailResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    val moment = (response as DynamicDetailResponse).data
                    // A result other than 1, or a moment with no data, shows the server's message
                    // in the empty label instead of loading videos.
                    if (response.result != 1 || moment == null) showEmpty(response.msg) else loadVideos(moment)
                }

                override fun onFailure(throwable: Throwable) {
                    if (!isAdded) return
                    showEmpty(getString(R.string.fail_to_net))
                }
            })
    }

    /** The owner's video moments, newest first, with the page of [start] in front. */
    private fun loadVideos(start: Dynamic) {
        val params = CommonUtils.getBaseParams()
        params["touid"] = start.uid
        params["page"] = "1"
        HttpClient.post(ApiUrls.getUrl("/feed/dynamic/space_list"), RequestParams(params),
            object : JSONHttpResponseHandler<DynamicListResponse>(DynamicListResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (!isAdded) return
                    // Returning showEmpty's Unit ends the callback at this point.
                    if (response.result != 1) return showEmpty(response.msg)
                    videos.clear()
                    (response as DynamicListResponse).data?.filterTo(videos) { it.video != null }
                    // The adapter is notified before the empty check, so rows from an earlier load
                    // disappear either way.
                    list.adapter?.notifyDataSetChanged()
                    if (videos.isEmpty()) return showEmpty(getString(R.string.feed_empty))
                    emptyView.visibility = View.GONE
                    // indexOfFirst gives -1 when the starting moment is not a video or is not on
                    // page 1, and coerceAtLeast(0) then starts at the first video.
                    list.scrollToPosition(videos.indexOfFirst { it.dynamic_id == start.dynamic_id }.coerceAtLeast(0))
                    // Posting waits for the layout after scrollToPosition, so that findSnapView
                    // can see the target row.
                    list.post { playFront() }
                }

                override fun onFailure(throwable: Throwable) {
                    if (!isAdded) return
                    showEmpty(getString(R.string.fail_to_net))
                }
            })
    }

    private fun showEmpty(text: String?) {
        // Network callbacks can arrive after the fragment has left its activity, and getString
        // needs it attached.
        if (!isAdded) return
        emptyView.text = text
        emptyView.visibility = View.VISIBLE
    }

    /** Plays the video of the page in front, in its own view. */
    private fun playFront() {
        // If there is no snapped row, for example while the list is empty or not yet laid out,
        // nothing plays.
        val front = snapHelper.findSnapView(list.layoutManager) ?: return
        val position = list.getChildAdapterPosition(front)
        // NO_POSITION means the row is no longer tied to an adapter item, so there is no video to
        // index.
        if (position == RecyclerView.NO_POSITION) return
        player?.setPlayerView(front.findViewById(R.id.video_feed_item_player))
        // startPlay begins from the start each time scrolling settles, even on the same row; true
        // makes it loop.
        player?.startPlay(videos[position].video.url, true)
    }

    override fun onPause() {
        super.onPause()
        // Keeps the video from playing on while the fragment is not in front.
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // release stops playback and drops listeners. Nulling the field keeps later callbacks from
        // touching the stopped player.
        player?.release()
        player = null
    }

    /**
     * Binds only the name and text. The video surface in each row is filled by playFront for the
     * snapped row only.
     */
    private inner class VideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_video_feed, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val video = videos[position]
            holder.itemView.findViewById<TextView>(R.id.video_feed_item_name).text = video.uname
            holder.itemView.findViewById<TextView>(R.id.video_feed_item_content).text = video.content
        }

        override fun getItemCount() = videos.size
    }

    companion object {
        private const val ARG_DYNAMIC_ID = "dynamic_id"

        @JvmStatic
        fun newInstance(dynamicId: String) = VideoFeedFragment().apply {
            arguments = Bundle().apply { putString(ARG_DYNAMIC_ID, dynamicId) }
        }
    }
}
