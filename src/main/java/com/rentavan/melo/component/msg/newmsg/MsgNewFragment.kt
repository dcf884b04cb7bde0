package com.rentavan.melo.component.msg.newmsg

import android.os.Bundle
import android.view.View
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.data.bean.UserShipHttpResponse
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * The messages page: the home screen's messages tab, and the chat list inside a live room
 * (inRoom, without the page title). The recent conversations come from BaseMsgFragment; the users
 * shown in them are looked up on the server (/social/friend/friendOnlineFlg) as they come into
 * view, and the rows are bound again once their data is in.
 */
class MsgNewFragment : BaseMsgFragment() {

    private val inRoom: Boolean
        get() = arguments?.getBoolean(ARG_IN_ROOM, false) ?: false

    override fun isFriendsMode(): Boolean = false

    override fun initView() {
        super.initView()
        fragmentBinding.titleLayout.visibility = if (inRoom) View.GONE else View.VISIBLE
        UserShipManager.getInstance().updateTimes.observe(viewLifecycleOwner) { refreshRecentList() }
    }

    /** Asks the server what it knows of the users (name, avatar, online and live state, level). */
    override fun onUserIdsReady(userIds: List<String>) {
        val manager = UserShipManager.getInstance()
        val generation = manager.getGeneration()
        manager.markRefreshed(userIds)
        val params = CommonUtils.getCommonParams()
        params["uids"] = userIds.joinToString(",")
        HttpClient.get(
            ApiUrls.getUrl("/social/friend/friendOnlineFlg"),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(UserShipHttpResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    if (!manager.isCurrentGeneration(generation)) return
                    manager.unmarkRefreshed(userIds)
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    if (!manager.isCurrentGeneration(generation)) return
                    if (response.result == 1) {
                        manager.updateShips((response as UserShipHttpResponse).data)
                    } else {
                        manager.unmarkRefreshed(userIds)
                    }
                }
            })
    }

    companion object {
        private const val ARG_IN_ROOM = "in_room"

        /** inRoom: the list shown inside a live room. */
        @JvmStatic
        fun newInstance(inRoom: Boolean): MsgNewFragment {
            val fragment = MsgNewFragment()
            fragment.arguments = Bundle().apply { putBoolean(ARG_IN_ROOM, inRoom) }
            return fragment
        }
    }
}
