package com.rentavan.melo.component.msg.newmsg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.rentavan.melo.component.msg.SimpleRecentContact
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.data.bean.http.MyMatchFriendsResponse
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig

/**
 * The signed-in user's recent conversations, shared by the message pages of one activity: loaded
 * from the IM, then kept current by its recent-contact observers (a new or changed conversation
 * replaces its entry, a deleted one leaves). recentContactsLiveData holds the list, newest first,
 * followed by the fixed entries of the app's screens.
 */
class RecentContactViewModel : ViewModel() {

    val recentContactsLiveData = MutableLiveData<List<RecentContact>>()

    /** contactId -> entry, kept on the main thread. */
    private val contacts = LinkedHashMap<String, RecentContact>()

    private val recentObserver = Observer<List<RecentContact>> { changed -> onContactsChanged(changed) }
    private val deletedObserver = Observer<RecentContact> { deleted -> onContactDeleted(deleted) }

    init {
        observe(true)
        loadRecentContacts()
        loadFollowed()
    }

    /**
     * Asks the server whom the signed-in user follows (/social/friend/friendUids) and keeps it in
     * UserShipManager, which tells friends from strangers; the list is then read again.
     */
    private fun loadFollowed() {
        val generation = UserShipManager.getInstance().getGeneration()
        HttpClient.request(ApiUrls.getUrl("/social/friend/friendUids"), RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<MyMatchFriendsResponse>(MyMatchFriendsResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    val data = (response as MyMatchFriendsResponse).data
                    if (response.result != 1 || data == null) return
                    if (!UserShipManager.getInstance().isCurrentGeneration(generation)) return
                    UserShipManager.getInstance().setFollowed(data.up)
                    UserShipManager.getInstance().markReady()
                    loadRecentContacts()
                }
            })
    }

    /** Reads the whole list from the IM again. */
    fun loadRecentContacts() {
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                    if (code != ResponseCode.RES_SUCCESS || result == null) return
                    contacts.clear()
                    result.forEach { contacts[it.contactId] = it }
                    publish()
                }
            })
    }

    private fun onContactsChanged(changed: List<RecentContact>?) {
        changed ?: return
        changed.forEach { contacts[it.contactId] = it }
        publish()
    }

    private fun onContactDeleted(deleted: RecentContact?) {
        deleted ?: return
        if (contacts.remove(deleted.contactId) != null) {
            publish()
        }
    }

    /**
     * The conversations newest first, then the fixed entries (official inbox, cupid, want to know
     * you, match history, the two helpers) whose account has no conversation of its own.
     */
    private fun publish() {
        MsgManagerHolder.getInstance().refresh()
        val list = ArrayList<RecentContact>(contacts.values.sortedByDescending { it.time })
        for (entry in fixedEntries) {
            if (!contacts.containsKey(entry.contactId)) list.add(entry)
        }
        recentContactsLiveData.value = list
    }

    /** The fixed entries of the list, each standing for a screen of the app. */
    private val fixedEntries: List<RecentContact> = listOf(
        fixedEntry(SystemMessageConfig.getSystemMessageUid()),
        fixedEntry("10040"),
        fixedEntry("123460"),
        fixedEntry("10041"),
        fixedEntry(SystemMessageConfig.getLittleHelper()),
        fixedEntry(SystemMessageConfig.getPopularityLittleHelper())
    )

    private fun fixedEntry(id: String): RecentContact = object : SimpleRecentContact() {
        override fun getContactId(): String = id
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
