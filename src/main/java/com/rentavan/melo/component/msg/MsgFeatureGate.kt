package com.rentavan.melo.component.msg

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.ResponseCode
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import java.util.Collections

/**
 * Which message features are held back for which contacts (restricted chats, guides switched
 * off). The state belongs to the signed-in user; reset forgets it at logout.
 */
object MsgFeatureGate {

    private val restricted = Collections.synchronizedSet(HashSet<String>())
    private val guideDisabled = Collections.synchronizedSet(HashSet<String>())

    fun reset() {
        restricted.clear()
        guideDisabled.clear()
        clear()
    }

    @JvmStatic
    fun getInstance(): MsgFeatureGate = this

    // ---- the cupid list: the conversations with the users the IM holds as fate-bell (cupid) matches ----

    private val cupidCallbacks = ArrayList<RecentContactsCallback>()
    private val cupidContacts = LinkedHashMap<String, RecentContact>()
    private val recentObserver = Observer<List<RecentContact>> { changed -> changed.forEach { putCupid(it) }; publishCupid() }
    private val deletedObserver = Observer<RecentContact> { deleted -> if (cupidContacts.remove(deleted.contactId) != null) publishCupid() }
    private val friendObserver = Observer<FriendChangedNotify> { loadCupid() }

    /** Forgets the cupid list and its listeners and stops following the IM. */
    fun clear() {
        observeCupid(false)
        cupidCallbacks.clear()
        cupidContacts.clear()
    }

    /** Adds or removes a listener of the cupid list. */
    fun register(callback: RecentContactsCallback, add: Boolean) {
        if (add) cupidCallbacks.add(callback) else cupidCallbacks.remove(callback)
    }

    /** Reads the cupid conversations from the IM, tells the listeners, and follows the IM's changes. */
    fun start() {
        observeCupid(true)
        loadCupid()
    }

    private fun loadCupid() {
        NIMClient.getService(MsgService::class.java).queryRecentContacts()
            .setCallback(object : RequestCallbackWrapper<List<RecentContact>>() {
                override fun onResult(code: Int, result: List<RecentContact>?, exception: Throwable?) {
                    if (code != ResponseCode.RES_SUCCESS || result == null) return
                    cupidContacts.clear()
                    result.forEach { putCupid(it) }
                    publishCupid()
                }
            })
    }

    /** Keeps a P2P conversation whose user is a friend with a fate bell (fatebell_level) in the IM; drops any other. */
    private fun putCupid(contact: RecentContact) {
        val friend = NIMClient.getService(FriendService::class.java).getFriendByAccount(contact.contactId)
        if (contact.sessionType == SessionTypeEnum.P2P && friend?.extension?.containsKey("fatebell_level") == true) {
            cupidContacts[contact.contactId] = contact
        } else {
            cupidContacts.remove(contact.contactId)
        }
    }

    private fun publishCupid() {
        for (callback in cupidCallbacks.toList()) {
            callback.onRecentContacts(ArrayList(cupidContacts.values))
        }
    }

    private fun observeCupid(register: Boolean) {
        val msgObserve = NIMClient.getService(MsgServiceObserve::class.java)
        msgObserve.observeRecentContact(recentObserver, register)
        msgObserve.observeRecentContactDeleted(deletedObserver, register)
        NIMClient.getService(FriendServiceObserve::class.java).observeFriendChangedNotify(friendObserver, register)
    }

    /** The fixed entries of the messages list (cupid, mission logs, tall boys, want-to-know, interactive). */
    private val reservedContacts = setOf("10040", "10041", "10080", "123460", "10011")

    private val cupidCountdown = CupidCountdown()

    /** Whether chatting with id is held back until the user is VIP. */
    fun isRestricted(id: String?): Boolean = id != null && restricted.contains(id)

    /** The cupid (fate bell) entry of the messages list. */
    fun isCupidContact(id: String?): Boolean = id == "10040"

    /** The "want to meet you" entry of the messages list. */
    fun isWantToMeetContact(id: String?): Boolean = id == "123460"

    /** A fixed entry of the messages list, never deleted for its age. */
    fun isReservedContact(id: String?): Boolean = id != null && reservedContacts.contains(id)

    /** A contact the signed-in user follows (the friends list's rows). */
    fun isFriendContact(id: String?): Boolean = UserShipManager.getInstance().isFollowed(id)

    /** The countdowns shown on cupid rows. */
    fun cupidTimer(): CupidCountdown = cupidCountdown

    /** Whether the greeting guide is switched off for the chat with id. */
    fun isGuideDisabled(id: String?): Boolean = id != null && guideDisabled.contains(id)
}
