package com.rentavan.melo.component.vlive.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import api.ApiUrls
import app.databinding.FragmentHomeLiveBinding
import base.BaseFragment
import com.rentavan.melo.R
import com.rentavan.melo.component.find.activity.SearchUserActivity
import com.rentavan.melo.component.vlive.fragment.explore.LiveExploreFragmentNew
import com.rentavan.melo.component.vlive.ui.live.LiveRoomApi
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.AnchorLiveResponse
import launcher.LiveRoomLauncher
import room.view.ResultCallback
import util.CommonUtils
import java.lang.ref.WeakReference

/**
 * The home screen's live tab (fragment_home_live): the live list (LiveExploreFragmentNew) paged in
 * fragment_live_viewpager, and start_live_layout, where the user goes live: the server starts the
 * user's room (LiveRoomApi.startLive) and the user's own room opens through LiveRoomLauncher; top_search
 * opens the user search, home_top_ranking the ranking page that the start-up's config names (ranking_url).
 */
class HomeLiveFragment : BaseFragment() {

    private var binding: FragmentHomeLiveBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentHomeLiveBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        b.fragmentLiveViewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment = LiveExploreFragmentNew()
        }
        b.startLiveLayout.setOnClickListener { startLive() }
        b.topSearch.setOnClickListener { startActivity(Intent(requireContext(), SearchUserActivity::class.java)) }
        b.homeTopRanking.setOnClickListener {
            val url = UserLoginInfo.getInstance().spUtils.getString("ranking_url", "")
            if (!url.isNullOrEmpty()) {
                LiveRoomLauncher.openWebPage(requireContext(), getString(R.string.home_ranking), ApiUrls.getUrl(url))
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Starts the user's live (no title: the server names the room) and opens the room as its host. */
    private fun startLive() {
        // No device score is measured: 0 is sent.
        LiveRoomApi().startLive("", LiveStyle.VIDEO_LIVE, 0, object : ResultCallback<AnchorLiveResponse?> {
            override fun onSuccess(res: AnchorLiveResponse?) {
                val room = res?.data
                if (res?.result != 1 || room == null) {
                    onFailed(res?.msg)
                    return
                }
                LiveRoomLauncher.enterLiveRoom(WeakReference(context), room, false)
            }

            override fun onFailed(msg: String?) {
                if (!msg.isNullOrEmpty()) {
                    CommonUtils.showToast(msg)
                }
            }
        })
    }
}
