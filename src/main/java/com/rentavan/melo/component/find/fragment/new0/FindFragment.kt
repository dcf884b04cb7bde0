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
import com.rentavan.melo.data.bean.http.MatchCountryResponse
import com.zenroro.club.sv.common.net.HttpClient
import launcher.LiveRoomLauncher
import util.CommonUtils

/**
 * The find tab of the home screen: the users the server recommends (for the area asked, empty for
 * any), two a row, in FindChildNewAdapter's cards. A live ad card opens its room.
 */
class FindFragment : Fragment() {

    /** The users shown, as the server last answered. */
    private val users = ArrayList<RecommendUser?>()
    private lateinit var adapter: FindChildNewAdapter
    private var emptyView: TextView? = null

    /** The area (region code) the list is for; empty asks for every area. */
    var area: String = ""
        set(value) {
            field = value
            if (view != null) loadUsers()
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
            }
        }
        loadUsers()
    }

    /** Asks the server for the recommended users of the area and shows them. */
    fun loadUsers() {
        val params = CommonUtils.getCommonParams()
        params["area"] = area
        HttpClient.request(
            ApiUrls.getUrl(ApiUrls.FIND_RECOMMEND_LIST),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(MatchCountryResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    if (view == null) return
                    CommonUtils.showToast(R.string.fail_to_net)
                    showUsers(null)
                }

                override fun onSuccess(httpResponse: HttpBaseResponse) {
                    if (view == null) return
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
