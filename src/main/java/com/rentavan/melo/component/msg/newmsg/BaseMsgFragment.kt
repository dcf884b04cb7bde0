/*
 * Drives a chat list screen: it shows recent conversations, a search over them, a "who likes me"
 * strip and a banner that asks the user to turn on notifications. Recent contacts arrive through
 * the activity-scoped view model and are copied into recentContacts and recentAdapter; search text
 * goes to a fragment-scoped view model whose results drive the search panel. After each list
 * update and each scroll stop, a window of contact ids is filtered off the main thread and handed
 * to onUserIdsReady, which subclasses override to fetch profiles. Subclasses choose friends or
 * message mode through isFriendsMode and can clean up old sessions with clearExpiredSessions.
 */
package com.rentavan.melo.component.msg.newmsg

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import binding.FragmentMsgBinding
import bus.EventBusHolder
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DensityUtils
import com.rentavan.melo.component.home.adapter.LikeMeMsgAdapter
import com.rentavan.melo.component.find.fragment.boys.HeightActivity
import com.rentavan.melo.component.msg.MsgFeatureGate
import com.rentavan.melo.component.msg.MsgReadHelper
import com.rentavan.melo.component.msg.activity.LikeMeActivity
import com.rentavan.melo.component.msg.activity.OfficialMsgActivity
import com.rentavan.melo.component.msg.newmsg.activity.InteractiveMessageActivity
import com.rentavan.melo.component.msg.newmsg.activity.WantToKnowActivity
import com.rentavan.melo.component.msg.newmsg.adapter.MsgRecycleAdapter
import com.rentavan.melo.component.msg.newmsg.adapter.SearchResultAdapter
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.component.msg.newmsg.viewmodel.RecentContactViewModel
import com.rentavan.melo.component.msg.newmsg.viewmodel.SearchViewModel
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.component.vip.VipSubscriptionDialogActivity
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import com.rentavan.melo.data.bean.HallMasterData
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.msg.SearchResult
import com.rentavan.melo.data.bean.vip.LikeMeBean
import com.rentavan.melo.data.bean.vip.LikeMeData
import com.rentavan.melo.thirds.av.old.match.activity.MissionLogsActivity
import com.rentavan.melo.thirds.nim.bean.SystemMessageConfig
import com.chad.library.adapter.base.BaseQuickAdapter
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.mt.sdk.core.utils.permission.PermissionResult
import com.mt.sdk.core.utils.permission.PermissionUtils
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import contact.ContactNameHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import util.AppLog
import menu.ContactMenuListener
import menu.ContactMenuPopup
import notice.NoticeHelper
import report.ReportManager
import router.PageRouter
import time.TimeUtils
import analytics.MessageTracker
import com.zenroro.club.sv.utils.NotificationUtils
import utils.UiUtils
import widget.LineDecoration
import java.lang.ref.WeakReference
import java.util.Vector
import base.BaseFragment

/**
 * Subclasses implement isFriendsMode and may override onBeforeRecentUpdate, onUserIdsReady,
 * refreshRecentList, showRecentContactMenu and clearExpiredSessions; initView must run after
 * createContentView because every handler reads fragmentBinding.
 */
abstract class BaseMsgFragment : BaseFragment() {
    protected lateinit var fragmentBinding: FragmentMsgBinding
    protected val activityViewModel: RecentContactViewModel by activityViewModels()
    private var popup: ContactMenuPopup? = null
    /**
     * Set when the search box gains focus and cleared when it loses focus, in step with the layout
     * changes of showSearchState and showNormalState.
     */
    private var isSearchMode = false
    /**
     * Only set to true on devices below Android 13, right after the system notification settings
     * are opened, whatever the user then chooses there.
     */
    protected var permissionGranted = false

    protected val userIdsChannel = Channel<List<String>>()

    /**
     * Fifteen days in milliseconds, 1,296,000,000, which still fits in an Int;
     * clearExpiredSessions compares session age against it.
     */
    private val expireDuration = 15 * 24 * 60 * 60 * 1000
    /**
     * Holds the same items recentAdapter shows, because setRecentContacts passes this Vector to
     * the adapter; clearExpiredSessions reads it.
     */
    protected val recentContacts = Vector<RecentContact>()
    private var isFirstLoad = true  // 首次加载标志
    
    /**
     * isFriendsMode() is called while this base class is being constructed, before any subclass
     * fields are set, so overrides must return a value without reading subclass state.
     */
    protected val recentAdapter = MsgRecycleAdapter(null, isFriendsMode(), 0)
    private val searchAdapter = SearchResultAdapter(ArrayList())

    private val likeMeList = ArrayList<LikeMeBean>()
    /**
     * Lazy, so the lock state comes from VipManager the first time the strip is touched; after
     * that only refreshLockState changes it.
     */
    private val likeMeAdapter by lazy { LikeMeMsgAdapter(likeMeList, VipManager.canUseFeature(5)) }
    /**
     * Scoped to this fragment rather than the activity, so search results don't carry over to
     * other fragments that share activityViewModel.
     */
    private val searchViewModel by lazy { ViewModelProvider(this)[SearchViewModel::class.java] }

    /**
     * In friends mode the shared recent-contacts LiveData is not observed, so the recent list is
     * not filled from that source here.
     */
    private fun observeViewModels() {
        if (!isFriendsMode()) {
            activityViewModel.recentContactsLiveData.observe(viewLifecycleOwner) { recentContacts ->
                onRecentContactsChanged(recentContacts)
            }
        }
        searchViewModel.searchResultLiveData.observe(viewLifecycleOwner) { searchResults ->
            onSearchResultsChanged(searchResults)
        }
    }

    private fun onRecentContactsChanged(recentContacts: List<RecentContact>) {
        setRecentContacts(recentContacts)
    }

    /**
     * With no matches the normal content layout stays visible in place of an empty results panel;
     * with matches the results panel replaces the content layout.
     */
    private fun onSearchResultsChanged(searchResults: List<SearchResult>) {
        if (searchResults.isEmpty()) {
            showEmptyState()
        } else {
            showContentState()
            searchAdapter.setNewData(searchResults)
        }
    }

    /**
     * On Android 13 and above it asks for the runtime notification permission and hides the banner
     * only if it is granted; on older versions it can only open the system settings screen.
     */
    private fun onNotificationTipsClick(recyclerView: RecyclerView, view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils().requestPermission(recyclerView.context, PermissionStrategyConstants.PER_NOTIFICATION,
                object : PermissionResult {
                    override fun onDenied(deniedPermissions: List<String>) {
                    }

                    override fun onGranted(grantedPermissions: List<String>) {
                        fragmentBinding.notificationTipsLayout.visibility = View.GONE
                    }
                }
            )
        } else {
            NotificationUtils.openNotificationSettings(recyclerView.context)
            permissionGranted = true
        }
    }

    /**
     * Saving the close time hides the banner for the rest of the day: initView shows it again only
     * when the saved time is earlier than the start of today.
     */
    private fun onCloseNotificationTips(view: View?) {
        fragmentBinding.notificationTipsLayout.visibility = View.GONE
        UserLoginInfo.getInstance().spUtils.put("system_notification_tips_time", System.currentTimeMillis())
    }

    /**
     * Entering the search box switches to the search layout; leaving it restores the normal layout
     * and also clears the keyword and results.
     */
    private fun onSearchFocusChanged(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            showSearchState()
        } else {
            showNormalState()
        }
    }

    private fun onSearchEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            TextUtils.isEmpty(view.text.toString())
        }
        return true
    }

    private fun onClearSearchClick(binding: FragmentMsgBinding, view: View?) {
        binding.searchEditText.setText("")
    }

    /**
     * Clearing focus here sets off onSearchFocusChanged, so cancelling also runs showNormalState.
     */
    private fun onCancelSearchClick(binding: FragmentMsgBinding, fragment: BaseMsgFragment, view: View?) {
        binding.searchMaskView.visibility = View.GONE
        binding.searchEditText.setText("")
        binding.searchEditText.clearFocus()
        UiUtils.setSoftInputVisible(false, fragment.context, binding.cancelSearchButton)
    }

    /**
     * Only hides the keyboard; the search layout stays until the box loses focus.
     */
    private fun onSearchMaskClick(fragment: BaseMsgFragment, binding: FragmentMsgBinding, view: View?) {
        UiUtils.setSoftInputVisible(false, fragment.context, binding.cancelSearchButton)
    }

    /**
     * When the strip is locked a tap opens the VIP page and nothing else. Otherwise a non-empty
     * room_id opens that live room, and without one the tap opens the user's page. The click is
     * tracked on every path once the position is valid.
     */
    private fun onLikeMeItemClick(recyclerView: RecyclerView, adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        likeMeList.getOrNull(position)?.let { likeMeData ->
            if (likeMeAdapter.locked) {
                ReportManager.instance.setVipEntrySource("12")
                PageRouter.openVipPage(0, "who_like_me")
            } else if (!TextUtils.isEmpty(likeMeData.room_id)) {
                // 前往直播间
                val item = HallMasterData()
                item.roomid = likeMeData.room_id
                // online_type 3 opens the room as VIDEO_LIVE; any other value opens it as VIDEO.
                item.live_type = if (likeMeData.online_type == 3) {
                    LiveStyle.VIDEO_LIVE.getType()
                } else {
                    LiveStyle.VIDEO.getType()
                }
                PageRouter.enterLiveRoom(WeakReference(recyclerView.context), item, false)
            } else {
                val uid = likeMeData.uid
                if (uid != null) {
                    // Integer.parseInt throws on a uid that is not numeric, so uid must be a plain
                    // number here.
                    PageRouter.openUserPage(recyclerView.context, Integer.parseInt(uid), likeMeData.appface, 0)
                }
            }
            MessageTracker.clickWhoLikesMeAvatar()
        }
    }

    private fun onLikeMeMoreClick(view: View?) {
        activity?.apply { startActivity(Intent(activity, LikeMeActivity::class.java)) }
        MessageTracker.clickWhoLikesMeMore()
    }

    /**
     * Triggered by the "vip_subscribe_success" bus event, so a purchase can unlock the strip
     * without rebuilding the adapter.
     */
    private fun onVipStateChanged(subscribed: Boolean?) {
        AppLog.info("测试vip状态", "withSticky:$subscribed")
        likeMeAdapter.refreshLockState()
    }

    /**
     * The hook runs before the list is replaced. Any exception from the hook, the adapter or the
     * id loading is caught and printed, so a bad update leaves the old list on screen. Both
     * branches load ids from position 0, which covers the first 21 contacts when there are at
     * least 21.
     */
    private fun setRecentContacts(recentContacts: List<RecentContact>) {
        try {
            onBeforeRecentUpdate()
            this.recentContacts.clear()
            this.recentContacts.addAll(recentContacts)
            recentAdapter.setNewData(this.recentContacts)
            
            if (isFirstLoad) {
                isFirstLoad = false
                loadVisibleContactIds(0, 0, recentContacts)
            } else {
                loadVisibleContactIds(0, 0, recentContacts)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onBeforeRecentUpdate() {}

    private fun updateLikeMeList(likeMeDataList: List<LikeMeBean>?) {
        // The strip is only updated when VIP features are shown and the sex field equals 1; in
        // every other case the layout is left as it is.
        if (!(VipManager.isShowVip() && UserLoginInfo.getInstance().sex == 1)) {
            return
        }

        if (likeMeDataList.isNullOrEmpty()) {
            fragmentBinding.likeMeLayout.visibility = View.GONE
            likeMeList.clear()
            likeMeAdapter.notifyDataSetChanged()
            return
        } else {
            fragmentBinding.likeMeLayout.visibility = View.VISIBLE
        }
        likeMeList.clear()
        likeMeList.addAll(likeMeDataList)
        likeMeAdapter.setNewData(likeMeList)

        // More than four entries shows the "more" button: five entries shows it, four hides it.
        if (likeMeDataList.isNotEmpty() && likeMeDataList.size > 4) {
            fragmentBinding.likeMeMoreButton.visibility = View.VISIBLE
        } else {
            fragmentBinding.likeMeMoreButton.visibility = View.GONE
        }
    }

    abstract fun isFriendsMode(): Boolean

    /**
     * Despite its name this keeps the main content visible and hides the results panel;
     * onSearchResultsChanged uses it when nothing matches.
     */
    private fun showEmptyState() {
        fragmentBinding.searchResultLayout.visibility = View.GONE
        fragmentBinding.contentLayout.visibility = View.VISIBLE
    }

    private fun showContentState() {
        fragmentBinding.searchResultLayout.visibility = View.VISIBLE
        fragmentBinding.contentLayout.visibility = View.GONE
    }

    /**
     * Hides the title and header while leaving contentLayout visible under the mask, so the recent
     * list stays behind the search box until results arrive.
     */
    private fun showSearchState() {
        isSearchMode = true
        fragmentBinding.searchMaskView.visibility = View.VISIBLE
        fragmentBinding.contentLayout.visibility = View.VISIBLE
        fragmentBinding.searchResultLayout.visibility = View.GONE
        fragmentBinding.headerView.visibility = View.GONE
        fragmentBinding.cancelSearchButton.visibility = View.VISIBLE
        fragmentBinding.titleLayout.visibility = View.GONE
    }

    private fun showNormalState() {
        isSearchMode = false
        fragmentBinding.titleLayout.visibility = View.VISIBLE
        fragmentBinding.searchMaskView.visibility = View.GONE
        fragmentBinding.searchResultLayout.visibility = View.GONE
        fragmentBinding.contentLayout.visibility = View.VISIBLE
        fragmentBinding.headerView.visibility = View.VISIBLE
        fragmentBinding.cancelSearchButton.visibility = View.GONE

        searchAdapter.setKeyword("")
        searchAdapter.setNewData(ArrayList())
    }

    /**
     * Official ids get no menu. The popup is created once and reused, with its items and delete
     * listener replaced on every call. Deleting the system message contact removes only the recent
     * entry through NIM and leaves the popup open; any other contact goes through
     * ChatSessionHelper and closes the popup. Both paths then refresh MsgManagerHolder.
     */
    open fun showRecentContactMenu(recentContact: RecentContact) {
        if (SystemMessageConfig.isOfficialIdShow(recentContact.contactId)) {
            return
        }
        if (popup == null) {
            popup = ContactMenuPopup(requireContext())
        }
        popup?.setItems(UserShipManager.getInstance().getRelation(recentContact.contactId))
        popup?.setOnDeleteListener(object : ContactMenuListener {
            override fun onDelete() {
                if (recentContact.contactId == SystemMessageConfig.getSystemMessageUid()) {
                    NIMClient.getService(MsgService::class.java).deleteRecentContact2(
                        recentContact.contactId,
                        SessionTypeEnum.P2P
                    )
                } else {
                    ChatSessionHelper.deleteSession(recentContact)
                    popup?.dismiss()
                }
                MsgManagerHolder.getInstance().refresh()
            }

            override fun onCancel() {
            }
        })
        popup?.showAtLocation(fragmentBinding.root, Gravity.CENTER, 0, 0)
    }

    /**
     * Asks for page 1 of the list in a scope tied to the fragment's lifecycle; a failed request
     * hides the whole section and an empty result hides it through updateLikeMeList.
     */
    private fun loadLikeMeData() {
        scopeNetLife {
            runCatching {
                Post<LikeMeData>(ApiUrls.getUrl("/social/recommend/getWhoLikeMeList")) {
                    param("page", "1")
                }.await()
            }.onSuccess {
                updateLikeMeList(it.list)
            }.onFailure {
                fragmentBinding.likeMeLayout.visibility = View.GONE
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentBinding = FragmentMsgBinding.inflate(inflater, container, false)
        return fragmentBinding.root
    }

    /**
     * Called after createContentView. It wires observers, the recent list, the notification
     * banner, search and the strip, then starts the strip's network load.
     */
    override fun initView() {
        observeViewModels()
        EventBusHolder.getInstance().get("vip_subscribe_success", Boolean::class.java).observe(viewLifecycleOwner) {
            onVipStateChanged(it)
        }
        fragmentBinding.recentRecyclerView.layoutManager = LinearLayoutManager(fragmentBinding.recentRecyclerView.context)
        recentAdapter.apply {
            setOnItemClickListener { adapter, view, position -> onRecentContactItemClick(adapter, view, position) }
            setOnItemLongClickListener { adapter, view, position -> onRecentContactLongItemClick(adapter, view, position) }
            setEmptyView(
                if (isFriendsMode()) R.layout.msg_friends_empty_layout else R.layout.msg_empty_layout,
                fragmentBinding.recentRecyclerView
            )
        }
        // The banner appears only when notifications are off and it has not been closed today; the
        // click listeners are set only in that case.
        if (!NotificationUtils.isNotificationEnabled(fragmentBinding.recentRecyclerView.context)) {
            val systemNotificationTipsTime = UserLoginInfo.getInstance().spUtils
                .get("system_notification_tips_time", 0L) as Long
            if (systemNotificationTipsTime < TimeUtils.getTodayStartTime()) {
                fragmentBinding.notificationTipsLayout.visibility = View.VISIBLE
                fragmentBinding.openNotificationButton.setOnClickListener {
                    onNotificationTipsClick(fragmentBinding.recentRecyclerView, it)
                }
                fragmentBinding.closeNotificationTipsButton.setOnClickListener { onCloseNotificationTips(it) }
            }
        } else {
            fragmentBinding.notificationTipsLayout.visibility = View.GONE
        }
        fragmentBinding.recentRecyclerView.adapter = recentAdapter
        fragmentBinding.recentRecyclerView.addItemDecoration(
            LineDecoration(
                DensityUtils.dp2px(1f),
                UiUtils.getColor(R.color.color_f5f5f5),
                DensityUtils.dp2px(81f),
                DensityUtils.dp2px(15f)
            )
        )
        // Captured once so the scroll and search listeners below use this binding instance.
        val binding = fragmentBinding
        // 滚动停止后为可见区域的会话加载用户信息
        fragmentBinding.recentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only an idle scroll state triggers loading, so ids are filtered once per scroll
                // rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = binding.recentRecyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                        try {
                            loadVisibleContactIds(firstVisiblePosition, lastVisiblePosition, recentAdapter.data)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
        //=========================================================================//
        // Search Logic
        fragmentBinding.searchRecyclerView.layoutManager = LinearLayoutManager(fragmentBinding.searchRecyclerView.context)
        searchAdapter.setOnItemClickListener { adapter, view, position -> onSearchItemClick(adapter, view, position) }
        fragmentBinding.searchRecyclerView.adapter = searchAdapter

        fragmentBinding.searchEditText.onFocusChangeListener =
            View.OnFocusChangeListener { view, hasFocus -> onSearchFocusChanged(view, hasFocus) }

        fragmentBinding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Every edit shows or hides the clear button and runs a new search with the full
            // current text, empty text included.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString())) {
                    fragmentBinding.clearSearchButton.visibility = View.GONE
                } else {
                    fragmentBinding.clearSearchButton.visibility = View.VISIBLE
                }
                onSearchTextChanged(s.toString())
            }
            override fun afterTextChanged(s: Editable) {}
        })
        fragmentBinding.searchEditText.setOnEditorActionListener { view, actionId, keyEvent -> onSearchEditorAction(view, actionId, keyEvent) }
        fragmentBinding.clearSearchButton.setOnClickListener { onClearSearchClick(binding, it) }
        fragmentBinding.cancelSearchButton.setOnClickListener { onCancelSearchClick(binding, this, it) }
        fragmentBinding.searchMaskView.setOnClickListener {
            onSearchMaskClick(this, binding, it)
        }
        //=========================================================================//
        // "Who Likes Me" Section
        fragmentBinding.likeMeRecyclerView.layoutManager =
            LinearLayoutManager(fragmentBinding.likeMeRecyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        likeMeAdapter.setOnItemClickListener { adapter, view, position ->
            onLikeMeItemClick(fragmentBinding.likeMeRecyclerView, adapter, view, position)
        }
        fragmentBinding.likeMeRecyclerView.adapter = likeMeAdapter
        fragmentBinding.likeMeMoreButton.setOnClickListener { onLikeMeMoreClick(it) }
        loadLikeMeData()
    }

    /**
     * Always returns true, which consumes the long press so no normal click follows it.
     */
    private fun onRecentContactLongItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val recentContact = adapter.getItem(position) as RecentContact
        showRecentContactMenu(recentContact)
        return true
    }

    /**
     * Dispatches by contactId, in order: fixed ids open their own screens, system configured ids
     * open their helper, official or square pages, and two VIP checks may open the subscription
     * dialog instead of the chat. Every other contact opens a normal chat. The adapter is redrawn
     * at the end on every path that gets past the bounds check.
     */
    private fun onRecentContactItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (position >= recentAdapter.data.size || position < 0) return
        val recentContact = recentAdapter.data[position]
        if (recentContact.contactId == "10040") {
            ReportManager.instance.setCupidEntry(0)
            startActivity(Intent().setClassName(requireContext(), "com.rentavan.melo.component.msg.cupid.CupidActivity"))
        } else if (recentContact.contactId == "10080") {
            startActivity(Intent(activity, HeightActivity::class.java))
        } else if (recentContact.contactId == "123460") {
            startActivity(Intent(activity, WantToKnowActivity::class.java))
        } else if (recentContact.contactId == "10041") {
            startActivity(Intent(activity, MissionLogsActivity::class.java))
        } else if (recentContact.contactId == SystemMessageConfig.getSystemMessageUid()) {
            startActivity(Intent(activity, OfficialMsgActivity::class.java))
            // Opening the official screen also marks the system session's unread count as read.
            MsgReadHelper.markRead(
                SystemMessageConfig.getSystemMessageUid(),
                SessionTypeEnum.P2P,
                recentContact.unreadCount
            )
        } else if (recentContact.contactId == "10011") {
            startActivity(Intent(context, InteractiveMessageActivity::class.java))
        } else if (recentContact.contactId == SystemMessageConfig.getCustomServiceUid()) {
            PageRouter.openCustomerService(context)
        } else if (recentContact.contactId == SystemMessageConfig.getLittleHelper()) {
            ChatSessionHelper.startHelperChat(
                context,
                SystemMessageConfig.getLittleHelper(),
                null,
                UiUtils.getString(R.string.av_rating_little_helper),
                1
            )
        } else if (recentContact.contactId == SystemMessageConfig.getPopularityLittleHelper()) {
            ChatSessionHelper.startHelperChat(
                context,
                SystemMessageConfig.getPopularityLittleHelper(),
                null,
                UiUtils.getString(R.string.score_little_helper),
                3
            )
        } else if (recentContact.contactId == SystemMessageConfig.getActiveCenter()) {
            PageRouter.openPage(WeakReference(context), "active_center", null)
        } else if (recentContact.contactId == SystemMessageConfig.getDynamicSquareUid()) {
            // With unread items the square opens with mode 0 and the unread count is marked read;
            // with none it opens with mode 1.
            if (recentContact.unreadCount != 0) {
                PageRouter.openDynamicSquare(WeakReference(context), true, null, 0)
                MsgReadHelper.markRead(
                    SystemMessageConfig.getDynamicSquareUid(),
                    SessionTypeEnum.P2P,
                    recentContact.unreadCount
                )
            } else {
                PageRouter.openDynamicSquare(WeakReference(context), true, null, 1)
            }
        } else if (VipManager.canSendMessage(recentContact.contactId, 1) && MsgFeatureGate.isCupidContact(recentContact.contactId)) {
            val intent = Intent(getActivityRef().get(), VipSubscriptionDialogActivity::class.java)
            intent.putExtra("privilege_type", "cupid")
            getActivityRef().get()?.apply {
                startActivity(intent)
            }
            ReportManager.instance.setVipEntrySource("6")
        } else if (VipManager.canSendMessage(recentContact.contactId, 2) && MsgFeatureGate.isWantToMeetContact(recentContact.contactId)) {
            val intent = Intent(getActivityRef().get(), VipSubscriptionDialogActivity::class.java)
            intent.putExtra("privilege_type", "want_to_meet")
            getActivityRef().get()?.apply {
                startActivity(intent)
            }
            ReportManager.instance.setVipEntrySource("8")
        } else {
            // The relation name from UserShipManager is preferred; an empty or null one falls back
            // to the contact's display name.
            var title = UserShipManager.getInstance().getShipName(recentContact.contactId)
            val displayName = ContactNameHelper.getDisplayName(recentContact.contactId, recentContact.sessionType)
            if (title == null || title.length == 0) {
                title = displayName
            }
            ReportManager.instance.setChatEntry(5)
            ChatSessionHelper.startChat(requireContext(), recentContact.contactId, null, title)
            // Opening a normal chat clears its unread count in NIM and cancels any shown
            // notification for that contact.
            NIMClient.getService(MsgService::class.java)
                .clearUnreadCount(recentContact.contactId, SessionTypeEnum.P2P)
            NoticeHelper.cancelNotice(recentContact.contactId)
        }
        recentAdapter.notifyDataSetChanged()
    }

    private fun onSearchItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val searchResult = adapter.getItem(position) as SearchResult
        // Reading the nickname is guarded; if it throws, the exception is logged and the chat
        // opens with an empty title.
        val named: String? = try {
            searchResult.nickname
        } catch (e: Exception) {
            AppLog.logException(e)
            ""
        }
        ChatSessionHelper.startChat(requireContext(), searchResult.uid, null, named)
        NIMClient.getService(MsgService::class.java)
            .clearUnreadCount(searchResult.uid, SessionTypeEnum.P2P)
    }

    open fun refreshRecentList() {
        recentAdapter.notifyDataSetChanged()
    }

    /**
     * Removes any further copies of itself still queued on handler before refreshing, so several
     * posts made before it runs collapse into one refresh.
     */
    private var refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            handler.removeCallbacks(this)
            refreshRecentList()
        }
    }
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Searches within the items recentAdapter holds right now, not within a server list.
     */
    fun onSearchTextChanged(query: String) {
        searchAdapter.setKeyword(query)
        searchViewModel.search(query, recentAdapter.data)
    }

    /**
     * The adapters and lists are fields of the fragment, so they outlive the view; detaching and
     * emptying them here keeps them from holding the old view, and pending handler work and the
     * popup are dropped first.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        popup?.dismiss()
        popup = null
        // 清理资源
        try {
            fragmentBinding.recentRecyclerView.adapter = null
            fragmentBinding.searchRecyclerView.adapter = null
        } catch (e: Throwable) {}
        searchAdapter.setKeyword("")
        searchAdapter.setNewData(ArrayList())
        recentAdapter.setNewData(ArrayList())
        recentContacts.clear()
        likeMeList.clear()
        super.onDestroyView()
    }

    open fun onUserIdsReady(userIds: List<String>) {
        // 子类可以重写此方法
    }

    // 删除超过保留时长的普通会话
    open fun clearExpiredSessions(type: IMsgClear.MsgType?) {
        // 创建副本
        val recentContactsClone = Vector(recentContacts)
        var i = recentContactsClone.size - 1
        while (i >= 0) {
            if (!SystemMessageConfig.isOfficialIdShow(recentContactsClone[i].contactId) &&
                recentContactsClone[i].contactId != SystemMessageConfig.getDynamicSquareUid() &&
                recentContactsClone[i].contactId != SystemMessageConfig.getCustomServiceUid() &&
                recentContactsClone[i].contactId != SystemMessageConfig.getActiveCenter() &&
                recentContactsClone[i].contactId != SystemMessageConfig.getLittleHelper() &&
                recentContactsClone[i].contactId != SystemMessageConfig.getPopularityLittleHelper() &&
                !MsgFeatureGate.isReservedContact(recentContactsClone[i].contactId) &&
                System.currentTimeMillis() - recentContactsClone[i].time >= expireDuration
            ) {
                ChatSessionHelper.deleteSession(recentContactsClone[i])
            }
            i--
        }
    }

    /**
     * Called with 0, 0 after each list update and with the visible range after a scroll stops. The
     * window runs from firstPos to 20 past lastPos, capped at the last index. Example: lastPos 5
     * with 10 contacts gives 25 > 9, so the window ends at index 9; lastPos 0 with 50 contacts
     * ends at 20.
     */
    protected fun loadVisibleContactIds(firstPos: Int, lastPos: Int, datas: List<RecentContact>): Unit {
        if (datas.isEmpty()) {
            return
        }
        // The copy keeps the coroutine's view of the list fixed even if the caller's list changes
        // while the work is running.
        val cloneDatas = Vector<RecentContact>(datas)
        // Runs in the activity view model's scope, so the work is not tied to this fragment's view
        // lifecycle.
        activityViewModel.viewModelScope.launch {
            // 优先加载可见区域的数据
            val linkEndIndex = if (lastPos + 20 > cloneDatas.size - 1) {
                // Simplifies to cloneDatas.size - 1, the last valid index.
                lastPos + (cloneDatas.size - 1) - lastPos
            } else lastPos + 20
            val cloneSubDatas = cloneDatas.subList(firstPos, linkEndIndex + 1)
            
            // 在后台线程筛选需要刷新的用户 ID
            flow {
                // Only contacts that pass shouldShowContact and that UserShipManager reports as
                // needing refresh are collected.
                val userIds = ArrayList<String>()
                cloneSubDatas.forEach { contact ->
                    if (shouldShowContact(contact) && UserShipManager.getInstance().needsRefresh(contact.contactId)) {
                        userIds.add(contact.contactId)
                    }
                }
                emit(userIds)
            }
            .flowOn(Dispatchers.IO)
            .collect { userIds ->
                // 在主线程回调
                if (userIds.isNotEmpty()) {
                    // The collector runs in viewModelScope, on the main thread, and an empty
                    // result never reaches subclasses.
                    onUserIdsReady(userIds)
                }
            }
        }
    }

    /**
     * Friends mode keeps only contacts that MsgFeatureGate accepts as friends; message mode keeps
     * ids that SystemMessageConfig allows and leaves out the logged-in user's own id.
     */
    private fun shouldShowContact(contact: RecentContact): Boolean {
        return if (isFriendsMode()) {
            // 好友模式的过滤逻辑
            MsgFeatureGate.isFriendContact(contact.contactId)
        } else {
            // 消息模式的过滤逻辑
            SystemMessageConfig.isShowId(contact.contactId) && contact.contactId != UserLoginInfo.getInstance().uid.toString()
        }
    }

    /**
     * Exposes the main-thread handler that onDestroyView clears, so anything posted to it is
     * dropped with the view.
     */
    fun getHandler(): Handler = handler
}
