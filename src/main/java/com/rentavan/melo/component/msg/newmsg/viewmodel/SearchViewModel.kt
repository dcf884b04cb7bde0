package com.rentavan.melo.component.msg.newmsg.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.data.bean.msg.SearchResult
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import contact.ContactNameHelper

/**
 * Searches the conversations of the messages list by the user's name or the remark the signed-in
 * user gave them (case-insensitive). An empty query finds nothing.
 */
class SearchViewModel : ViewModel() {

    val searchResultLiveData = MutableLiveData<List<SearchResult>>()

    fun search(query: String, contacts: List<RecentContact>) {
        val keyword = query.trim()
        if (keyword.isEmpty()) {
            searchResultLiveData.value = emptyList()
            return
        }
        val results = ArrayList<SearchResult>()
        for (contact in contacts) {
            val uid = contact.contactId
            if (!SystemMessageConfig.isShowId(uid)) continue
            val nickname = ContactNameHelper.getDisplayName(uid, contact.sessionType)
            val remark = UserShipManager.getInstance().getShipName(uid)
            if (nickname.contains(keyword, true) || (!remark.isNullOrEmpty() && remark.contains(keyword, true))) {
                results.add(SearchResult(uid, nickname, ContactNameHelper.getAvatarUrl(uid), remark))
            }
        }
        searchResultLiveData.value = results
    }
}
