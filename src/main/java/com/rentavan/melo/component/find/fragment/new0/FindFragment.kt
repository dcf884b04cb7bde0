package com.rentavan.melo.component.find.fragment.new0

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.RecommendUser
import com.rentavan.melo.component.find.dialog.FindFilterDialog
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.rentavan.melo.component.find.dialog.LanguageFilterDialog
import com.rentavan.melo.data.bean.http.MatchCountryResponse
import com.rentavan.melo.thirds.nim.business.session.activity.P2PMessageActivity
import com.zenroro.club.sv.common.net.HttpClient
import filter.FilterCache
import filter.LanguageFilterStore
import launcher.LiveRoomLauncher
import params.ApiParams
import util.CommonUtils

/**
 * The find tab of the home screen: the users the server recommends (for the area asked, empty for
 * any), two a row, in FindChildNewAdapter's cards. A live ad card opens its room. The filter
 * (FindFilterDialog: age and area, kept in FilterCache) and the language filter
 * (LanguageFilterDialog, kept in LanguageFilterStore) narrow the list. A boy's hi button greets
 * him once; after that it is a chat button. A girl's button is a video call.
 */
class FindFragment : Fragment() {

    /** The users shown, as the server last answered. */
    private val users = ArrayList<RecommendUser?>()
    /** Counts the list requests; only the answer to the latest one is shown. */
    private var loadSeq = 0
    private lateinit var adapter: FindChildNewAdapter
    private var emptyView: TextView? = null

    /** The area (region code) the list is for; empty asks for every area. */
    var area: String = ""
        set(value) {
            field = value
            if (view != null) loadUsers()
        }

    /** The sid of the age range the list is for; empty asks for every age. */
    var age: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list starts with the filter last chosen (kept for the process by FilterCache).
        age = FilterCache.instance.selectedAge
        area = FilterCache.instance.selectedArea
        return inflater.inflate(R.layout.fragment_find, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.find_empty)
        val list = view.findViewById<RecyclerView>(R.id.find_list)
        adapter = FindChildNewAdapter(ArrayList())
        list.layoutManager = GridLayoutManager(context, 2)
        list.adapter = adapter
        adapter.setOnItemChildClickListener { _, v, position ->
            val user = users.getOrNull(position) ?: return@setOnItemChildClickListener
            if (v.id == R.id.live_ad_card) {
                LiveRoomLauncher.openLiveRoom(v.context, user.uid, user.thumbnail, 0)
            } else if (v.id == R.id.item_find_call && user.sex == 1) {
                if (user.im_call_status == 0) {
                    greet(user, position)
                } else {
                    P2PMessageActivity.start(v.context, user.uid.toString(), user.nickname)
                }
            } else if (v.id == R.id.item_find_call) {
                // A girl's card: her button is a video call.
                ChatSessionHelper.startVideoCall(v.context, user.uid.toString(), null, user.nickname,
                    AgoraAVChatType.VIDEO, AvChatSource.FIND_LOVE_LIST)
            }
        }
        view.findViewById<View>(R.id.find_filter).setOnClickListener { showFilter() }
        view.findViewById<View>(R.id.find_language).setOnClickListener { showLanguageFilter() }
        FilterCache.instance.load(null)
        loadUsers()
    }

    /** The age and area filter; confirming asks again with the chosen age and area. */
    private fun showFilter() {
        val dialog = FindFilterDialog(requireActivity())
        dialog.setOnConfirmListener {
            age = FilterCache.instance.selectedAge
            area = FilterCache.instance.selectedArea
        }
        dialog.show()
    }

    /** The language filter; confirming asks again for the chosen language. */
    private fun showLanguageFilter() {
        LanguageFilterDialog(requireActivity()) { loadUsers() }.show()
    }

    /** Says hi to him; once the server takes it, his button becomes the chat button. */
    private fun greet(user: RecommendUser, position: Int) {
        val params = CommonUtils.getCommonParams()
        params[ApiParams.TUID] = user.uid.toString()
        HttpClient.request(
            ApiUrls.getUrl(ApiUrls.GREET_ONLY),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(HttpBaseResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    if (view == null) return
                    CommonUtils.showToast(R.string.fail_to_net)
                }

                override fun onSuccess(httpResponse: HttpBaseResponse) {
                    if (view == null) return
                    if (httpResponse.result != 1) {
                        CommonUtils.showToast(httpResponse.msg)
                        return
                    }
                    CommonUtils.showToast(R.string.send_hi_success)
                    user.im_call_status = 1
                    adapter.notifyItemChanged(position)
                }
            })
    }

    /** Asks the server for the recommended users of the area and shows them. */
    fun loadUsers() {
        val seq = ++loadSeq
        val params = CommonUtils.getCommonParams()
        params["area"] = area
        params["age"] = age
        params["filter_lang"] = LanguageFilterStore.selectedSid()
        HttpClient.request(
            ApiUrls.getUrl(ApiUrls.FIND_RECOMMEND_LIST),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(MatchCountryResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    if (view == null || seq != loadSeq) return
                    CommonUtils.showToast(R.string.fail_to_net)
                    showUsers(null)
                }

                override fun onSuccess(httpResponse: HttpBaseResponse) {
                    if (view == null || seq != loadSeq) return
                    showUsers((httpResponse as MatchCountryResponse).data)
                }
            })
    }

    private fun showUsers(list: List<RecommendUser>?) {
        users.clear()
        if (list != null) users.addAll(list)
        adapter.replaceData(users)
        emptyView?.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
    }
}
