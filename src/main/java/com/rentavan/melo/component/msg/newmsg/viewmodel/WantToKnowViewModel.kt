package com.rentavan.melo.component.msg.newmsg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.UserShipHttpResponse
import com.rentavan.melo.data.bean.http.CheckIsFreeResponse
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * The "want to know you" inbox: the conversations with users the signed-in user does not follow
 * (strangers), newest first, kept current by the IM's observers; their unread total; and, for men,
 * how many free matches are left.
 */
class WantToKnowViewModel : ViewModel() {

    val recentContacts = MutableLiveData<List<RecentContact>>()
    val unreadCount = MutableLiveData<Int>()
    val freeStatus = MutableLiveData<CheckIsFreeResponse.FreeData>()

    private val contacts = LinkedHashMap<String, RecentContact>()
    private val recentObserver = Observer<List<RecentContact>> { changed -> changed.forEach { put(it) }; publish() }
    private val deletedObserver = Observer<RecentContact> { deleted -> if (contacts.remove(deleted.contactId) != null) publish() }

    init {
        observe(true)
        load()
    }

    private fun load() {
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                    if (code != ResponseCode.RES_SUCCESS || result == null) return
                    contacts.clear()
                    result.forEach { put(it) }
                    publish()
                }
            })
    }

    /** Keeps the conversation when it is with a stranger; one with a user now followed leaves. */
    private fun put(contact: RecentContact) {
        val id = contact.contactId
        if (contact.sessionType == SessionTypeEnum.P2P && SystemMessageConfig.isShowId(id)
            && !UserLoginInfo.getInstance().isSelf(id) && !UserShipManager.getInstance().isFollowed(id)
        ) {
            contacts[id] = contact
        } else {
            contacts.remove(id)
        }
    }

    private fun publish() {
        val list = contacts.values.sortedByDescending { it.time }
        recentContacts.value = list
        unreadCount.value = list.sumOf { it.unreadCount }
    }

    /** Asks the server who the users are (name, avatar, online state) for the rows. */
    fun reportFriendOnline(uids: List<String>) {
        val manager = UserShipManager.getInstance()
        val generation = manager.getGeneration()
        manager.markRefreshed(uids)
        val params = CommonUtils.getCommonParams()
        params["uids"] = uids.joinToString(",")
        HttpClient.get(ApiUrls.getUrl("/social/friend/friendOnlineFlg"), RequestParams(params),
            object : JSONHttpResponseHandler<Any?>(UserShipHttpResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    if (manager.isCurrentGeneration(generation)) manager.unmarkRefreshed(uids)
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    if (!manager.isCurrentGeneration(generation)) return
                    if (response.result == 1) {
                        manager.updateShips((response as UserShipHttpResponse).data)
                    } else {
                        manager.unmarkRefreshed(uids)
                    }
                }
            })
    }

    /** Asks the server how many free matches are left. */
    fun checkIsFree() {
        HttpClient.get(ApiUrls.getUrl("/v1-1/match/checkIsFree"), RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<Any?>(CheckIsFreeResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    if (response.result == 1) {
                        (response as CheckIsFreeResponse).data?.let { freeStatus.value = it }
                    }
                }
            })
    }

    /** Marks every stranger conversation read. */
    fun clearUnreadCounts() {
        val service = NIMClient.getService(MsgService::class.java)
        contacts.values.filter { it.unreadCount > 0 }.forEach { service.clearUnreadCount(it.contactId, it.sessionType) }
        MsgManagerHolder.getInstance().refresh()
    }

    /** Deletes every stranger conversation from the recent list. */
    fun deleteRecentContacts() {
        val service = NIMClient.getService(MsgService::class.java)
        ArrayList(contacts.values).forEach { service.deleteRecentContact2(it.contactId, it.sessionType) }
        MsgManagerHolder.getInstance().refresh()
    }

    private fun observe(register: Boolean) {
        val service = NIMClient.getService(MsgServiceObserve::class.java)
        service.observeRecentContact(recentObserver, register)
        service.observeRecentContactDeleted(deletedObserver, register)
    }

    override fun onCleared() {
        observe(false)
        super.onCleared()
    }
}
