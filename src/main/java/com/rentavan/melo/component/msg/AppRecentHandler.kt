/*
 * Keeps the app's peer-to-peer recent sessions from the NIM SDK sorted into three in-memory maps,
 * fills in fixed placeholder entries, sweeps out sessions idle too long, and pushes sorted
 * snapshots of each map to registered callbacks on the main thread. doLogin registers SDK
 * observers, loads cached relation lists from MMKV into UserShipManager, and requests fresh ones
 * over HTTP; both paths end in loadRecentContacts, which classifies the SDK's recent-contact list
 * once and later only reclassifies memory. Observer callbacks then move single contacts between
 * the maps and call dispatchRefresh. Coroutine work captures a UserShipManager generation first
 * and drops its results once that generation changes, and reset clears every cache, callback list
 * and flag.
 */
package com.rentavan.melo.component.msg

import api.ApiUrls
import chat.SessionMarker
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.db.MsgDbHelper
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.component.msg.session.extension.CupidBoyAttachment
import com.rentavan.melo.component.msg.session.extension.CupidGirlAttachment
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.cache.MsgUserCache
import com.rentavan.melo.data.bean.http.MyMatchFriendsResponse
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.FriendServiceObserve
import com.netease.nimlib.sdk.friend.model.Friend
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.RecentContact
import config.ConfigSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import log.AppLog
import net.HttpClient
import provider.AppContextProvider
import storage.KvStoreHolder
import util.CommonUtils
import util.JsonUtils
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class AppRecentHandler {
    private val TAG = "AppRecentHandler"

    // ========== 观察者注册 ==========
    private val observersRegistered = AtomicBoolean(false)

    private var lastRefreshTime: Long = 0
    
    /**
     * Receives sorted snapshots of strangerContacts from dispatchRefresh; like the other callback
     * lists it is a plain list, changed by the register methods and copied with toList before each
     * delivery.
     */
    private val wantToKnowCallbacks = ArrayList<RecentContactsCallback>()

    /** 当前会话列表缓存（accountId -> RecentContact） */
    val priorityContacts = ConcurrentHashMap<String, RecentContact>()
    /**
     * Holds sessions for which MsgFeatureGate.isCupid is true, plus the fixed placeholder entries;
     * allCallbacks receive this map, not priorityContacts.
     */
    private val friendContacts = ConcurrentHashMap<String, RecentContact>()
    private val pendingContacts = ConcurrentHashMap<String, RecentContact>()
    /**
     * Holds P2P sessions that match neither isCupid nor isWantToKnow and are not official ids;
     * wantToKnowCallbacks receive this map.
     */
    private val strangerContacts = ConcurrentHashMap<String, RecentContact>()

    /**
     * Friend records keyed by account, rebuilt from FriendService in loadRecentContacts and
     * updated by onFriendChanged; onContactDeleted reads it.
     */
    val friendsByAccount = ConcurrentHashMap<String, Friend>()
    /**
     * Serialises the bodies of loadRecentContacts and reapplyContacts so two classification passes
     * never rewrite the maps at the same time.
     */
    private val mutex = Mutex()
    /**
     * The SupervisorJob keeps one failed child from cancelling the rest, and reset cancels only
     * the children, so launches still work afterwards.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // ========== 观察者 ==========
    private val recentContactObserver = Observer<List<RecentContact>> { recentContacts -> onRecentContacts(recentContacts) }
    private val msgStatusObserver = Observer<IMMessage> { imMessage -> onMessageStatus(imMessage) }
    private val recentDeletedObserver = Observer<RecentContact> { imMessage -> onContactDeleted(imMessage) }

    /**
     * Reacts to session-list changes from AppContextProvider by resending every snapshot; the list
     * it is given is ignored.
     */
    private var sessionListObserver: ConfigSource = ConfigSource { recentContacts -> onSessionListChanged(recentContacts) }
    private val friendChangedObserver = Observer<FriendChangedNotify> { notify -> onFriendChanged(notify) }
    private val receiveMessageObserver = Observer<List<IMMessage>> { recentContacts -> onReceiveMessages(recentContacts) }
    /**
     * Receives sorted snapshots of priorityContacts.
     */
    private val cupidCallbacks = ArrayList<RecentContactsCallback>()
    /**
     * Receives sorted snapshots of friendContacts.
     */
    private val allCallbacks = ArrayList<RecentContactsCallback>()
    /**
     * Fixed placeholder sessions with set ids and localised names; classifyContactList puts each
     * one into friendContacts when no entry with its id exists there.
     */
    private val cupidContact = object : SimpleRecentContact() {
        override fun getContactId(): String = "10040"
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.cupid_arrow)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.cupid_arrow)
    }
    private val highBoysContact = object : SimpleRecentContact() {
        override fun getContactId(): String = "10080"
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.p2p_high_boys)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.p2p_high_boys)
    }

    private val customServiceContact = object : SimpleRecentContact() {
        override fun getContactId(): String = SystemMessageConfig.getCustomServiceUid()
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.ke_fu)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.ke_fu)
    }
    private val activeCenterContact = object : SimpleRecentContact() {
        override fun getContactId(): String = SystemMessageConfig.getActiveCenter()
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.active_center)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.active_center)
    }
    private val wantToKnowContact = object : SimpleRecentContact() {
        override fun getContactId(): String = "123460"
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.want_to_know_people)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.want_to_know_people)
    }
    private val missionHistoryContact = object : SimpleRecentContact() {
        override fun getContactId(): String = "10041"
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.match_history)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.match_history)
    }
    private val littleHelperContact = object : SimpleRecentContact() {
        override fun getContactId(): String = SystemMessageConfig.getLittleHelper()
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.av_rating_little_helper)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.av_rating_little_helper)
    }
    private val popularityLittleHelperContact = object : SimpleRecentContact() {
        override fun getContactId(): String = SystemMessageConfig.getPopularityLittleHelper()
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.score_little_helper)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.score_little_helper)
    }
    private val officialContact = object : SimpleRecentContact() {
        override fun getContactId(): String = SystemMessageConfig.getSystemMessageUid()
        override fun getFromAccount(): String = CommonUtils.getStringFromRes(R.string.official_msg)
        override fun getFromNick(): String = CommonUtils.getStringFromRes(R.string.official_msg)
    }

    private val cacheTtlMillis: Int
        get() = 7 * 3600 * 24 * 1000
    /**
     * Caps how many sessions one classification pass may delete; once the count is reached, the
     * remaining expired sessions are kept until a later sweep.
     */
    private val maxSweepCount: Int
        get() = 50

    /**
     * Set while doLogin's load is in progress so a second doLogin returns early; it is cleared
     * only by loadRecentContacts on a matching generation or by reset.
     */
    private val friendListLoading = AtomicBoolean(false)
    /**
     * Becomes true after the first full classification from the SDK, so later loadRecentContacts
     * calls reuse the maps instead of querying the SDK again.
     */
    private val cacheReady = AtomicBoolean(false)
    /**
     * Set by the first classification pass that may sweep; after that, reloadCachedContacts always
     * skips the sweep.
     */
    private val timeoutSweepPending = AtomicBoolean(false)
    /**
     * Starts true so only the first doLogin reads the MMKV cache; reset does not set it again.
     */
    private val cacheLoadPending = AtomicBoolean(true)

    /**
     * Followed contacts sort first, then newer sessions before older ones.
     */
    private val recentComparator =
            Comparator<RecentContact> { o1: RecentContact, o2: RecentContact ->
                compareContacts(o1, o2)
            }
    private val friendKeyPrefix = "friend_key_pre_"
    /**
     * Read on every access, so it follows the uid of whoever is logged in now;
     * MsgCacheResponseHandler writes under this key and doLogin reads from it.
     */
    private val friendKey: String
        get() = friendKeyPrefix + UserLoginInfo.getInstance().uid

    /** 各缓存的数量统计，以及好友扩展字段的最大长度 */
    val cacheStats: CacheStats
        get() =
            CacheStats(
                friendContacts.size,
                priorityContacts.size,
                strangerContacts.size,
                friendsByAccount.size,
                friendsByAccount.values.maxOfOrNull { f ->
                    try {
                        // Length of the extension map's string form; a throwing extension counts
                        // as 0, and an empty friend map gives 0 through the elvis.
                        f.extension?.toString()?.length ?: 0
                    } catch (_: Throwable) {
                        0
                    }
                } ?: 0,
            )

    /** 任取一个陌生人会话，没有时为 null */
    val lastStrangerContact: RecentContact?
        get() = strangerContacts.values.firstOrNull()

    /**
     * Unread candidates for MsgManagerHolder.updateShips are gathered from all three maps in the
     * order priority, friend, stranger.
     */
    private fun collectVisibleContacts(): MutableList<RecentContact> {
        val contacts = mutableListOf<RecentContact>()
        priorityContacts.values.forEach { if (isVisibleContact(it)) contacts.add(it) }
        friendContacts.values.forEach { if (isVisibleContact(it)) contacts.add(it) }
        strangerContacts.values.forEach { if (isVisibleContact(it)) contacts.add(it) }
        return contacts
    }

    /**
     * A contact counts as visible when it has the dynamic-square id, one of the fixed ids listed
     * here, or is a P2P session with unread messages that does not come from id 911 or from the
     * dynamic-square account.
     */
    private fun isVisibleContact(r: RecentContact): Boolean {
        return r.contactId == SystemMessageConfig.getDynamicSquareUid() ||
                r.fromAccount == "10037" ||
                r.contactId == "10080" ||
                r.fromAccount == "10080" ||
                (r.sessionType == SessionTypeEnum.P2P &&
                        r.unreadCount > 0 &&
                        r.fromAccount != "911" &&
                        r.fromAccount != SystemMessageConfig.getDynamicSquareUid())
    }

    /**
     * Followed status from UserShipManager decides first; within the same status, the later time
     * wins. Example: both followed with times 200 and 100 returns -1, so the time-200 contact
     * comes first.
     */
    private fun compareContacts(o1: RecentContact, o2: RecentContact): Int {
        val fo1 = UserShipManager.getInstance().isFollowed(o1.contactId)
        val fo2 = UserShipManager.getInstance().isFollowed(o2.contactId)

        if (fo1 == fo2) {
            // The sign of the time difference gives the result, so huge differences cannot
            // overflow an Int return.
            val time = o1.time - o2.time
            return if (time == 0L) 0 else if (time > 0L) -1 else 1
        } else if (fo1) {
            return -1
        } else if (fo2) {
            return 1
        } else {
            return 0
        }
    }

    /**
     * uccg defaults to the generation current at call time; the unread update is dropped if it
     * changes before delivery ends.
     */
    private fun dispatchRefresh(
        refreshAll: Boolean = false,
        refreshCupid: Boolean = false,
        refreshWantToKnow: Boolean = false,
        refreshUnread: Boolean = false,
        uccg: Int = UserShipManager.getInstance().getCurrentGeneration()
    ) {
        // With every flag false nothing is launched, which is how onMessageStatus skips refreshing
        // when no map held the session.
        if (!refreshAll && !refreshCupid && !refreshWantToKnow && !refreshUnread) return
        // Snapshots are copied and sorted on the IO dispatcher and delivered on Main, so callbacks
        // never see a map while it changes.
        scope.launch {

            var contacts: List<RecentContact>? = null
            var cupidContacts: List<RecentContact>? = null
            var wantContacts: List<RecentContact>? = null
            var visibleContacts: List<RecentContact>? = null

            if (refreshAll) {
                contacts = sortContacts(friendContacts.values)
            }
            if (refreshCupid) {
                cupidContacts = sortContacts(priorityContacts.values)
            }
            if (refreshWantToKnow) {
                wantContacts = sortContacts(strangerContacts.values)
            }

            if (refreshUnread) {
                visibleContacts = collectVisibleContacts()
            }

            // 回调在主线程通知
            withContext(Dispatchers.Main) {
                contacts?.let { contacts ->
                    for (callback in allCallbacks.toList()) {
                        callback.onContacts(contacts)
                    }
                }
                cupidContacts?.let { cupidContacts ->
                    for (callback in cupidCallbacks.toList()) {
                        callback.onContacts(cupidContacts)
                    }
                }
                wantContacts?.let { wantContacts ->
                    for (callback in wantToKnowCallbacks.toList()) {
                        callback.onContacts(wantContacts)
                    }
                }
            }
            // The generation is checked after UI delivery, so callbacks still get this snapshot
            // even when the ship update is dropped.
            if (!UserShipManager.getInstance().isGenerationSame(uccg)) return@launch
            val unreadContacts = visibleContacts
            if (unreadContacts != null) {
                MsgManagerHolder.getInstance().updateShips(unreadContacts)
            }
        }
    }

    /**
     * Registration is guarded by observersRegistered so repeated doLogin calls add each observer
     * only once; unregistering is never guarded.
     */
    private fun setObservers(register: Boolean) {
        if (register) {
            if (observersRegistered.get()) return
            observersRegistered.set(true)
        }
        val msgService = NIMClient.getService(MsgServiceObserve::class.java)
        msgService.observeRecentContact(recentContactObserver, register)
        msgService.observeMsgStatus(msgStatusObserver, register)
        msgService.observeRecentContactDeleted(recentDeletedObserver, register)
        msgService.observeReceiveMessage(receiveMessageObserver, register)

        AppContextProvider.get().observeSessionList(sessionListObserver, register)
        val friendService = NIMClient.getService(FriendServiceObserve::class.java)
        friendService.observeFriendChangedNotify(friendChangedObserver, register)
    }

    /** 收到自己发出的 P2P 消息 → 标记会话 */
    private fun onReceiveMessages(list: List<IMMessage>?) {
        // Only P2P messages the current user sent, that are not cupid attachments and whose
        // session MsgFeatureGate shows, get their session marked.
        if (list.isNullOrEmpty()) return
        for (msg in list) {
            if (msg.sessionType != SessionTypeEnum.P2P) continue
            if (!UserLoginInfo.getInstance().isSelf(msg.getFromAccount())) continue
            if (isCupidMessage(msg)) continue
            if (!MsgFeatureGate.isVisibleSession(msg.sessionId)) continue
            // Marking runs in the IO scope here, while onMessageStatus marks on the calling
            // thread.
            scope.launch { SessionMarker.markSession(msg.sessionId) }
        }
    }

    /**
     * Requires a custom message type and a cupid boy or girl attachment; other custom attachments
     * do not match.
     */
    private fun isCupidMessage(msg: IMMessage): Boolean {
        return msg.attachment != null &&
                msg.msgType == MsgTypeEnum.custom &&
                (msg.attachment is CupidBoyAttachment || msg.attachment is CupidGirlAttachment)
    }

    private fun onRecentContacts(recentContacts: List<RecentContact>?) {
        // A null list, or an update whose only entry is session 911, is ignored without
        // refreshing.
        if (recentContacts == null ||
            (recentContacts.size == 1 && recentContacts[0].contactId == "911")
        ) return

        var refreshCupidP = false
        var refreshWantToKnow = false
        var refreshAll = false
        for (recentContact in recentContacts) {
            if (recentContact.sessionType != SessionTypeEnum.P2P) continue
            // The checks run in order isCupid, isWantToKnow, official id, so a contact matching
            // the first two lands only in friendContacts.
            val inFriend = MsgFeatureGate.isCupid(recentContact)
            if (inFriend) {
                // Each branch puts the contact into one map and removes it from the other two; a
                // refresh flag is set only for a map whose contents changed.
                friendContacts[recentContact.contactId] = recentContact
                if (priorityContacts.remove(recentContact.contactId) != null) refreshCupidP = true
                if (strangerContacts.remove(recentContact.contactId) != null) refreshWantToKnow = true
                refreshAll = true
            } else if (MsgFeatureGate.isWantToKnow(recentContact.contactId)) {
                priorityContacts[recentContact.contactId] = recentContact
                if (strangerContacts.remove(recentContact.contactId) != null) refreshWantToKnow = true
                if (friendContacts.remove(recentContact.contactId) != null) {
                    refreshAll = true
                    refreshCupidP = true
                } else {
                    refreshCupidP = true
                }
            } else if (SystemMessageConfig.isOfficialId(recentContact.contactId)) {
                continue
            } else {
                strangerContacts[recentContact.contactId] = recentContact
                if (priorityContacts.remove(recentContact.contactId) != null) refreshCupidP = true
                if (friendContacts.remove(recentContact.contactId) != null) {
                    refreshAll = true
                }
                refreshWantToKnow = true
            }

        }
        // The unread list is always refreshed, even when every contact in the update was skipped.
        dispatchRefresh(refreshAll, refreshCupidP, refreshWantToKnow, true)
    }

    /** 缓存预处理完成后全量刷内存 + 通知 UI */
    private fun reloadCachedContacts(uccg: Int, allowTimeoutSweep: Boolean = false) {
        // Copies all three maps into one list so classifyContactList can sort them again using the
        // current UserShipManager data.
        val all =
                ArrayList<RecentContact>(
                        priorityContacts.size + friendContacts.size + strangerContacts.size
                )
        all.addAll(priorityContacts.values)
        all.addAll(friendContacts.values)
        all.addAll(strangerContacts.values)
        // A sweep runs only when the caller allows it, no earlier pass swept, and UserShipManager
        // is ready; otherwise skipTimeout is true.
        classifyContactList(
            all,
            !(allowTimeoutSweep && !timeoutSweepPending.get() && UserShipManager.getInstance().isReady()),
            uccg
        )
    }

    /** 分类会话列表；不跳过超时检查时，删除超时的会话 */
    private fun classifyContactList(
        all: List<RecentContact>,
        skipTimeout: Boolean,
        uccg: Int,
    ) {
        var count = 0
        // Timeouts come from stored hour values with a default of 168 and a floor of 24; a stored
        // 12 becomes 24, so an older session expires after 3600 * 24 * 1000 = 86,400,000 ms.
        var activeStrangerTime =
                UserLoginInfo.getInstance().spUtils.get("msg_stranger_time", 168L) as Long
        if (activeStrangerTime <= 24) activeStrangerTime = 24
        var cupidTime =
                UserLoginInfo.getInstance().spUtils
                        .get("msg_cupid_time", 168L) as Long
        if (cupidTime <= 24) cupidTime = 24
        val ready = UserShipManager.getInstance().isReady()
        // The flag is set before the loop, so even a pass that deletes nothing stops later
        // reloadCachedContacts calls from sweeping.
        if (!skipTimeout && ready) {
            timeoutSweepPending.set(true)
        }
        for (recentContact in all) {
            if (recentContact.sessionType != SessionTypeEnum.P2P ) continue

            // Cupid sessions are never swept; they move into friendContacts.
            if (MsgFeatureGate.isCupid(recentContact)) {
                friendContacts[recentContact.contactId] = recentContact
                priorityContacts.remove(recentContact.contactId)
                strangerContacts.remove(recentContact.contactId)
            } else if (MsgFeatureGate.isWantToKnow(recentContact.contactId)) {
                // Without a sweep, want-to-know sessions are just moved into priorityContacts.
                if (skipTimeout) {
                    priorityContacts[recentContact.contactId] = recentContact
                    strangerContacts.remove(recentContact.contactId)
                    friendContacts.remove(recentContact.contactId)
                    continue
                }
                // A stale generation, a manager that is not ready, or 50 deletions already made
                // all keep the session instead of judging its age.
                if (!dispatchRefreshCheck(ready, uccg) || count >= maxSweepCount) {
                    priorityContacts[recentContact.contactId] = recentContact
                    strangerContacts.remove(recentContact.contactId)
                    friendContacts.remove(recentContact.contactId)
                    continue
                }
                // cupidTime is a Long, so the product is Long: the default 168 gives 604,800,000
                // ms. Sessions newer than that, or whose last message came from the current user,
                // are kept.
                if (System.currentTimeMillis() - recentContact.time < 3600 * cupidTime * 1000 ||
                                UserLoginInfo.getInstance().isSelf(recentContact.fromAccount)
                ) {
                    priorityContacts[recentContact.contactId] = recentContact
                    strangerContacts.remove(recentContact.contactId)
                    friendContacts.remove(recentContact.contactId)
                    continue
                } else {
                    // Expired sessions are deleted through ChatSessionHelper and left out of every
                    // map, and each one counts toward maxSweepCount.
                    ChatSessionHelper.remove(recentContact)
                    count++
                    continue
                }
            } else {

                // Official ids are skipped before any sweep, so they are never deleted here.
                if (SystemMessageConfig.isOfficialId(recentContact.contactId)) continue

                if (skipTimeout) {
                    strangerContacts[recentContact.contactId] = recentContact
                    priorityContacts.remove(recentContact.contactId)
                    friendContacts.remove(recentContact.contactId)
                    continue
                }

                // Same guard as the want-to-know branch: no age check unless ready, the generation
                // matches, and fewer than 50 sessions were deleted.
                if (!dispatchRefreshCheck(ready, uccg) || count >= maxSweepCount) {
                    strangerContacts[recentContact.contactId] = recentContact
                    priorityContacts.remove(recentContact.contactId)
                    friendContacts.remove(recentContact.contactId)
                    continue
                }

                // A stranger session survives if it is newer than the stranger timeout, sent by
                // the current user, or if either the contact or the current user's uid is on the
                // allowlist.
                if (System.currentTimeMillis() - recentContact.time <
                                3600 * activeStrangerTime * 1000 ||
                                UserLoginInfo.getInstance().isSelf(recentContact.fromAccount) ||
                                UserLoginInfo.getInstance().isInAllowlist(recentContact.contactId) ||
                                UserLoginInfo.getInstance()
                                        .isInAllowlist("" + UserLoginInfo.getInstance().uid)
                ) {
                    strangerContacts[recentContact.contactId] = recentContact
                    priorityContacts.remove(recentContact.contactId)
                    friendContacts.remove(recentContact.contactId)
                    continue
                } else {
                    ChatSessionHelper.remove(recentContact)
                    count++
                    continue
                }
            }
        }
        // The placeholder lookups run after the loop so that real sessions with the same ids,
        // placed there by classification, are not replaced.
        val i = friendContacts[cupidContact.contactId]
        val w = friendContacts[wantToKnowContact.contactId]
        val lh = friendContacts[littleHelperContact.contactId]
        val plh = friendContacts[popularityLittleHelperContact.contactId]
        val ms = friendContacts[missionHistoryContact.contactId]
        // The high-boys placeholder is added only when it is absent and the user's sex is 2 with
        // high_quality_boys equal to 1.
        if((friendContacts[highBoysContact.contactId] == null) &&
            UserLoginInfo.getInstance().sex == 2 &&
            UserLoginInfo.getInstance().high_quality_boys == 1 ){
            friendContacts[highBoysContact.contactId] = highBoysContact
        }

        if (i == null) {
            friendContacts[cupidContact.contactId] = cupidContact
        }
        if (w == null) {
            friendContacts[wantToKnowContact.contactId] = wantToKnowContact
        }
        if (ms == null) {
            friendContacts[missionHistoryContact.contactId] = missionHistoryContact
        }
        if(lh == null) {
            friendContacts[littleHelperContact.contactId] = littleHelperContact
        }
        if(plh == null) {
            friendContacts[popularityLittleHelperContact.contactId] = popularityLittleHelperContact
        }
        // This checks by getSystemMessageUid directly, which is the id officialContact reports.
        if(friendContacts[SystemMessageConfig.getSystemMessageUid()] == null) {
            friendContacts[officialContact.contactId] = officialContact
        }
        // Passes the captured generation on, so the unread update is dropped if the generation
        // changed during classification.
        dispatchRefresh(true, true, true, true, uccg)
    }

    /**
     * True only while UserShipManager is ready and still on the generation the pass began with.
     */
    private fun dispatchRefreshCheck(ready: Boolean, uccg: Int): Boolean {
        return ready && UserShipManager.getInstance().isGenerationSame(uccg)
    }

    /** 消息状态变化 → 更新三个缓存中的状态 */
    private fun onMessageStatus(imMessage: IMMessage) {
        // Status changes for session 911 are ignored entirely.
        if (imMessage.sessionId == "911") return
        // Own outgoing non-cupid P2P messages mark their session right away, before the maps are
        // updated.
        if (imMessage.sessionType == SessionTypeEnum.P2P &&
                        UserLoginInfo.getInstance().isSelf(imMessage.fromAccount)
        ) {
            if (!isCupidMessage(imMessage)) {
                SessionMarker.markSession(imMessage.sessionId)
            }
        }
        var refreshCupidP = false
        var refreshWantToKnow = false
        var refreshAll = false
        val sessionId = imMessage.sessionId
        // The status goes only to the first map holding the session, checked in priority, friend,
        // stranger order.
        if (imMessage.sessionType == SessionTypeEnum.P2P && priorityContacts[sessionId] != null) {
            priorityContacts[sessionId]?.setMsgStatus(imMessage.status)
            refreshCupidP = true
        } else if (imMessage.sessionType == SessionTypeEnum.P2P && friendContacts[sessionId] != null) {
            friendContacts[sessionId]?.setMsgStatus(imMessage.status)
            refreshAll = true
        } else if (imMessage.sessionType == SessionTypeEnum.P2P &&
                        strangerContacts[sessionId] != null
        ) {
            strangerContacts[sessionId]?.setMsgStatus(imMessage.status)
            refreshWantToKnow = true
        }
        // refreshUnread stays false here, so a status change never triggers
        // MsgManagerHolder.updateShips.
        dispatchRefresh(refreshAll, refreshCupidP, refreshWantToKnow)

    }

    /** 会话列表变更 → 只需刷 UI */
    private fun onSessionListChanged(recentContacts: List<RecentContact>?) {
        dispatchRefresh(true, true, true, true)
    }

    /**
     * Removes the deleted session from the map it belongs to, checking the high-boy friend rule
     * first, then isCupid, then official ids, then strangers.
     */
    private fun onContactDeleted(imMessage: RecentContact) {
        // May be null when the account has no friend record; isHighBoy receives that null
        // unchanged.
        val f = friendsByAccount[imMessage.contactId]

        // For high-boy friends only priorityContacts is checked, and the method returns even when
        // nothing was removed.
        if (MsgFeatureGate.isHighBoy(f)) {
            if (priorityContacts.remove(imMessage.contactId) != null) {
                dispatchRefresh(false, true, false, true)
            }
            return
        }
        if (MsgFeatureGate.isCupid(imMessage)) {
            if (friendContacts.remove(imMessage.contactId) != null) {
                dispatchRefresh(true, false, false, true)
            }
            return
        }
        // Official sessions are never in the maps, so their deletion needs no refresh.
        if (SystemMessageConfig.isOfficialId(imMessage.contactId)) return
        if (strangerContacts.remove(imMessage.contactId) != null) {
            dispatchRefresh(false, false, true, true)
        }
    }

    /** 好友关系变更 → 先更新缓存，再通知 UI */
    private fun onFriendChanged(onlineFriendAddedOrUpdated: FriendChangedNotify?) {
        // Each added or updated friend is stored, and its existing session is moved to the map its
        // current relation calls for. A null notify throws at the !! below.
        var fullRefresh = false
        for (friend in onlineFriendAddedOrUpdated!!.addedOrUpdatedFriends) {
            // Friends without an extension are skipped completely, even from friendsByAccount.
            val ext = friend.extension ?: continue
            for (entry in ext.entries) {
            }
            // Computed before the record is stored, so MsgFeatureGate sees the friend as it
            // arrived.
            val isNewGirl = MsgFeatureGate.isNewFriend(friend)
            friendsByAccount[friend.getAccount()] = friend
            // The session is looked up in priority, friend, stranger order; friends with no
            // session only update friendsByAccount.
            var contact = priorityContacts[friend.account]
            if (contact == null) contact = friendContacts[friend.account]
            if (contact == null) contact = strangerContacts[friend.account]
            if (contact != null) {
                if (MsgFeatureGate.isWantToKnow(friend.account)) {
                    priorityContacts[friend.account] = contact
                    strangerContacts.remove(friend.account)
                    friendContacts.remove(friend.account)
                } else {
                    val rel = MsgFeatureGate.getRelation(friend.account)
                    // A session counts as abnormal when the friend is not blocked, is new, and the
                    // relation's fatebell end time is positive; such a session is deleted, its
                    // marker is cleared, and it leaves all three maps.
                    val isAbnormal = !MsgFeatureGate.isBlocked(friend.account) && isNewGirl && rel.getFatebell_end_time() > 0
                    if (isAbnormal) {
                        ChatSessionHelper.remove(contact)
                        SessionMarker.clearSession(friend.getAccount())
                        priorityContacts.remove(friend.account)
                        strangerContacts.remove(friend.account)
                        friendContacts.remove(friend.account)
                    } else if (MsgFeatureGate.isSilenced(friend.account)) {
                        friendContacts[friend.account] = contact
                        priorityContacts.remove(friend.account)
                        strangerContacts.remove(friend.account)
                    } else if (!SystemMessageConfig.isOfficialId(contact.contactId)) {
                        strangerContacts[friend.account] = contact
                        priorityContacts.remove(friend.account)
                        friendContacts.remove(friend.account)
                    }
                }
                fullRefresh = true
            }
        }
        // For deleted friends only priorityContacts is checked; friend and stranger entries stay.
        for (deleted in onlineFriendAddedOrUpdated.deletedFriends) {
            if (priorityContacts.remove(deleted) != null) fullRefresh = true
        }

        // Any moved or removed contact resends all three snapshots plus the unread list.
        if (fullRefresh) dispatchRefresh(true, true, true, true)
    }

    /** 刷新所有未读的会话 */
    fun refreshUnreadContacts() {
        // Only recomputes the visible unread list for MsgManagerHolder; no callback is invoked.
        dispatchRefresh(false, false, false, true)
    }

    fun doLogin() {
        // Does nothing for a logged-out user, so no observers are registered.
        if (!UserLoginInfo.getInstance().isLogin) return
        setObservers(true)
        // Observers are registered before this guard, so a repeated call still registers them
        // while a load is running, and only the loading is skipped.
        if (friendListLoading.get()) return
        friendListLoading.set(true)

        // Runs once per handler: the cache is read before the network reply so the list can show
        // right away.
        if (cacheLoadPending.get()) {
            cacheLoadPending.set(false)
            try {
                // Any failure while parsing or applying the cache is logged, and startup goes on
                // to the preload and the network request.
                val cachedData =
                        JsonUtils.fromJson(
                                KvStoreHolder.getInstance().getMmkv().decodeString(friendKey),
                                MsgUserCache::class.java
                        )
                val manager = UserShipManager.getInstance()
                manager.setSilenced(cachedData.list)
                manager.setHidden(cachedData.outer_show_list)
                manager.setBlocked(cachedData.nopush)
                manager.setFollowed(cachedData.up)
                manager.setShipList(cachedData.remarkname)
                manager.setReady()
                // May run the first classification before the HTTP reply; the later call from the
                // response handler then finds cacheReady set and only reloads memory.
                loadRecentContacts()
            } catch (e: Exception) {
                AppLog.logError(e)
            }
            MsgDbHelper.getInstance().preload()
        }
        val params = CommonUtils.getCommonParams()
        // Captured before the request, so a response arriving after a reset or generation change
        // is ignored by the handler.
        val uccg = UserShipManager.getInstance().getCurrentGeneration()
        val url = ApiUrls.getUrl("/social/friend/friendUids")
        // Both the success and failure paths of the handler end in loadRecentContacts, which
        // clears friendListLoading.
        HttpClient.request(
            url,
            RequestParams(params!!),
            MsgCacheResponseHandler(uccg, this, MyMatchFriendsResponse::class.java)
        )
    }

    private fun loadRecentContacts() {
        // The generation is taken before launching, so work queued behind the mutex sees a change
        // that happened while it waited.
        val uccg = UserShipManager.getInstance().getCurrentGeneration()
        scope.launch {
            mutex.withLock {
                if (!UserShipManager.getInstance().isGenerationSame(uccg)) return@launch

                // Later loads skip the SDK query. Example: the cache path classifies first and
                // sets timeoutSweepPending; the HTTP reply's call then comes here and, with the
                // flag set, reloads without a second sweep.
                if (cacheReady.get()) {
                    reloadCachedContacts(uccg, true)
                    friendListLoading.set(false)
                    return@launch
                }

                // Blocking SDK calls, allowed because this runs on the IO dispatcher; a null
                // result is treated as an empty list.
                val recentContacts =
                        NIMClient.getService(MsgService::class.java)
                                .queryRecentContactsBlock() ?: ArrayList()
                val friends =
                        NIMClient.getService(FriendService::class.java).getFriends()
                                ?: ArrayList()

                // The friend map is rebuilt from scratch, and friends without an account are left
                // out.
                friendsByAccount.clear()
                for (f in friends) {
                    val account = f.getAccount() ?: continue
                    friendsByAccount[account] = f
                }
                // If the generation changed during the queries, the maps keep whatever
                // classification wrote before, and cacheReady and friendListLoading stay as they
                // were.
                if(UserShipManager.getInstance().isGenerationSame(uccg)){
                    classifyContactList(recentContacts, false, uccg)

                    cacheReady.set(true)
                    friendListLoading.set(false)
                }
            }
        }
    }

    /**
     * Sorts a copy so callbacks never hold the live map values, and the caller's collection is
     * left as it was.
     */
    private fun sortContacts(contactsCollection: Collection<RecentContact>):  List<RecentContact> {
        val contacts = ArrayList<RecentContact>(
            contactsCollection.size
        )
        contacts.addAll(contactsCollection)
        try {
            // Sets the standard Java property that selects the legacy merge sort; any exception
            // from the sort is only logged, and the copy is returned in whatever order it reached.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true")
            Collections.sort<RecentContact>(contacts, recentComparator)
        } catch (e: Exception) {
            AppLog.logError(e)
        }
        return contacts
    }

    /**
     * Reclassifies the maps in memory with no timeout sweep, for example after UserShipManager
     * data changes, and resends every snapshot.
     */
    fun reapplyContacts() {
        val uccg = UserShipManager.getInstance().getCurrentGeneration()
        scope.launch {
            mutex.withLock {
                if (!UserShipManager.getInstance().isGenerationSame(uccg)) return@launch
                reloadCachedContacts(uccg)
            }
        }
    }

    /**
     * Duplicates are allowed; each added copy is called once per delivery, and each remove takes
     * out one copy.
     */
    fun registerAllCallback(listener: RecentContactsCallback, add: Boolean) {
        if(add){
            allCallbacks.add(listener)

            AppLog.log("registerAllRecentDataCallback", listener)
        } else{
            allCallbacks.remove(listener)
        }
    }

    fun registerCupidCallback(listener: RecentContactsCallback, add: Boolean) {
        if(add){
            cupidCallbacks.add(listener)
        } else{
            cupidCallbacks.remove(listener)
        }
    }

    fun registerWantToKnowCallback(listener: RecentContactsCallback, add: Boolean) {
        if(add){
            wantToKnowCallbacks.add(listener)
        } else{
            wantToKnowCallbacks.remove(listener)
        }
    }

    /**
     * Clears all caches and callbacks and unregisters observers. Running coroutines are cancelled,
     * but the scope stays usable for later launches. cacheLoadPending is not re-armed.
     */
    fun reset() {

        friendsByAccount.clear()
        friendListLoading.set(false)
        cacheReady.set(false)
        timeoutSweepPending.set(false)
        priorityContacts.clear()
        strangerContacts.clear()
        friendContacts.clear()
        cupidCallbacks.clear()
        wantToKnowCallbacks.clear()
        allCallbacks.clear()
        lastRefreshTime = 0
        // The flag is cleared before unregistering so the next doLogin registers all observers
        // again.
        observersRegistered.set(false)
        setObservers(false)
        // Cancelling children only stops work that is still running; changes already made to the
        // maps are not undone.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Handles the friend-relation request made by doLogin, remembering the generation current when
     * it was sent.
     */
    class MsgCacheResponseHandler(
        private val uccg: Int,
        private val msgRelationManager: AppRecentHandler,
        t: Class<MyMatchFriendsResponse>
    ) : JSONHttpResponseHandler<Any>(t) {

        /** 请求失败：直接加载会话列表 */
        override fun onFailure(throwable: Throwable) {
            // A failure still loads the sessions, using whatever relation data UserShipManager
            // already has.
            if (!UserShipManager.getInstance().isGenerationSame(uccg))return
            msgRelationManager.loadRecentContacts()
        }

        /** 处理好友缓存返回：缓存在本地 */
        override fun onSuccess(response: HttpBaseResponse) {
            if (!UserShipManager.getInstance().isGenerationSame(uccg)) return
            val result: MyMatchFriendsResponse = response as MyMatchFriendsResponse
            // Only a result of 1 with data present stores the lists and updates UserShipManager;
            // any other reply leaves the cached state unchanged.
            if (result.result == 1 && result.data != null) {
                try {
                    // The data is written under friendKey, which doLogin reads after the next
                    // fresh start; a write error is only logged.
                    KvStoreHolder.getInstance().getMmkv()
                            .encode(
                                    msgRelationManager.friendKey,
                                    JsonUtils.toJson(result.data)
                            )
                } catch (e: Exception) {
                    AppLog.logError(e)
                }
                UserLoginInfo.getInstance().setMsgCache(result.data)
                val info = UserShipManager.getInstance()
                // Fills UserShipManager in the same order as the MMKV path in doLogin and then
                // marks it ready, so classification after this can sweep.
                info.setSilenced(result.data!!.list)
                info.setHidden(result.data!!.outer_show_list)
                info.setBlocked(result.data!!.nopush)
                info.setFollowed(result.data!!.up)
                info.setShipList(result.data!!.remarkname)
                info.setReady()
            }
            // Runs for every current-generation reply, whatever its result code, so a load request
            // is made whether or not new data came back.
            msgRelationManager.loadRecentContacts()
        }
    }
}
