/*
 * Shows a list of recent contacts taken from a view model, with an empty state whose buttons
 * depend on the user's sex value and a free-count response, and a VIP lock overlay over the list.
 * Each recent-contact update refills the adapter and calls loadVisibleContacts, and so does each
 * scroll that comes to rest. That method filters a window of the list on the IO dispatcher for
 * contacts that UserShipManager says need a refresh, then sends their ids into contactIdChannel. A
 * loop started in observeData drains the channel and reports one batch per second through the view
 * model until onDestroy cancels the channel. A long press opens a delete popup, and a more menu
 * offers read-all and clear-all, each behind a confirmation dialog.
 */
package com.rentavan.melo.component.msg.newmsg.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.MessageTracker
import anim.ScaleAnimator
import balance.BalanceManager
import click.ClickListenerWrapper
import contact.ContactNameHelper
import app.databinding.ActivityWantToKnowBinding
import bus.EventBusHolder
import launcher.LiveRoomLauncher
import app.match.MissionMatchLauncher
import popup.ContactPopupWindow
import popup.MoreMenuPopup
import popup.PopupActionListener
import app.ui.dialog.TwoButtonDialog
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.msg.newmsg.adapter.MsgRecycleAdapter
import com.rentavan.melo.component.msg.newmsg.manager.MsgManagerHolder
import com.rentavan.melo.component.msg.newmsg.manager.UserShipManager
import com.rentavan.melo.component.msg.newmsg.viewmodel.WantToKnowViewModel
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.component.vip.VipSubscriptionDialogActivity
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.CheckIsFreeResponse
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.netease.nimlib.sdk.msg.model.RecentContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import util.CommonUtils
import java.util.Vector

class WantToKnowActivity : BaseActivity() {
    private lateinit var binding: ActivityWantToKnowBinding
    private val viewModel by lazy { ViewModelProvider(this).get(WantToKnowViewModel::class.java) }
    private var adapter = MsgRecycleAdapter(null, false, 0)
    private var popup: ContactPopupWindow? = null
    private var firstLoad = true
    /**
     * Unbuffered channel, so each send suspends until the reporting loop in observeData receives
     * it. Each sender runs in its own coroutine, so the scan's collector never waits on the
     * one-second pacing.
     */
    val contactIdChannel = Channel<List<String>>()
    /**
     * Returns at once on empty input. Otherwise it copies the list into a Vector, so later adapter
     * changes cannot alter the window being scanned.
     */
    private fun loadVisibleContacts(
        firstPosition: Int,
        lastPosition: Int,
        contacts: List<RecentContact>
    ) {
        if (contacts.isNullOrEmpty()) {
            return
        }
        val contactsCopy = Vector(contacts)
        viewModel.viewModelScope.launch {
            // Covers the visible range plus up to 20 following items, capped at the list end
            val lastIndex = contactsCopy.size - 1
            // With lastPosition 5 and 10 items, lastIndex is 9 and 25 > 9, so toIndex = 5 + (9 -
            // 5) = 9, the last item. With 100 items, toIndex is 25.
            val toIndex =
                if (lastPosition + 20 > lastIndex) {
                    lastPosition + (lastIndex - lastPosition)
                } else {
                    lastPosition + 20
                }
            val visibleContacts = contactsCopy.subList(firstPosition, toIndex + 1)
            // The needsRefresh checks run on the IO dispatcher through flowOn, while collect runs
            // back in viewModelScope.
            flow<List<String>> {
                val contactIds = mutableListOf<String>()
                for (recentContact in visibleContacts) {
                    if (UserShipManager.getInstance().needsRefresh(recentContact.contactId)) {
                        contactIds.add(recentContact.contactId)
                    }
                }
                emit(contactIds)
            }.flowOn(Dispatchers.IO).collect {
                // Empty batches are dropped, so the one-second pacing is spent only on real
                // reports.
                if (!it.isNullOrEmpty()) {
                    viewModel.viewModelScope.launch {
                        contactIdChannel.send(it)
                    }
                }
            }
        }
    }

    private fun observeData() {
        viewModel.recentContacts.observe(this) {
            if (!it.isNullOrEmpty()) {
                binding.emptyLayout.visibility = View.GONE
                binding.recyclerView.visibility = View.VISIBLE
                adapter.setNewData(it)
            } else {
                binding.emptyLayout.visibility = View.VISIBLE
                binding.recyclerView.visibility = View.GONE
            }
            // Both branches scan from position 0. With lastPosition 0 the window is positions 0
            // through 20: a 10-item list is scanned whole, and a 30-item list only up to index 20.
            if (firstLoad) {
                firstLoad = false
                loadVisibleContacts(0, 0, it!!)
            } else {
                loadVisibleContacts(0, 0, it!!)
            }
            updateVipLockVisibility()
        }

        // Redraws every row when unread counts or UserShipManager update times change, so badges
        // and names follow the new data.
        viewModel.unreadCount.observe(this) {
            adapter.notifyDataSetChanged()
        }
        UserShipManager.getInstance().updateTimes.observe(this) {
            adapter.notifyDataSetChanged()
        }
        // Reports queued contact ids one batch per second
        viewModel.viewModelScope.launch {
            // Receiving suspends between batches, and the loop ends when onDestroy cancels the
            // channel. Because the channel has no buffer, the delay after each report also holds
            // back the next pending sender.
            for (contactIds in contactIdChannel) {
                viewModel.reportFriendOnline(contactIds)
                delay(1000)
            }
        }
        viewModel.freeStatus.observe(this) {
            // Free status is only requested for sex value 1 (see onResume). For example, free_num
            // 3 shows only emptyBtn3 with the free label followed by "x3", and zero or less shows
            // only emptyBtn1.
            if (it.free_num > 0) {
                binding.emptyBtn3.visibility = View.VISIBLE
                binding.emptyBtn3Text.text =
                    "(${CommonUtils.getString(R.string.home_match_free)}x${it.free_num})"
                binding.emptyBtn1.visibility = View.GONE
                binding.emptyBtn2.visibility = View.GONE
            } else {
                binding.emptyBtn1.visibility = View.VISIBLE
                binding.emptyBtn2.visibility = View.GONE
                binding.emptyBtn3.visibility = View.GONE
            }
        }
    }

    private fun initListener() {
        binding.inTopLayout.backBtn.setOnClickListener {
            finish()
        }
        binding.emptyBtn1.setOnClickListener {
            // The target activity is named by a string, so it is resolved only at run time.
            startActivity(Intent().setClassName(this, "com.rentavan.melo.component.find.star.FindStartGirlActivity"))
        }
        binding.emptyBtn2.setOnClickListener {
            // Sex value 1 starts a match tagged MATCH_WANT_TO_KNOW, and any other value launches a
            // live room.
            if (UserLoginInfo.getInstance().sex == 1) {
                MissionMatchLauncher.startMatch(AvChatSource.MATCH_WANT_TO_KNOW)
            } else {
                LiveRoomLauncher.launch()
            }
        }
        binding.emptyBtn3.setOnClickListener {
            MissionMatchLauncher.startMatch(AvChatSource.MATCH_WANT_TO_KNOW)
        }
        // 消息页更多设置点击事件
        binding.msgTopSetting.setOnClickListener {
            // The dismiss listener is set again on every click. The window is dimmed when the menu
            // opens and undimmed when it closes.
            moreMenu.showAsDropDown(it)
            moreMenu.setOnDismissListener {
                ScaleAnimator().dim(this, false)
            }
            ScaleAnimator().dim(this, true)
        }
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val contact = clickedAdapter.data[position] as RecentContact
            val accId = contact.contactId
            // Prefers the name from UserShipManager and falls back to the display name from
            // ContactNameHelper. The entrance is reported before the chat opens.
            var name = UserShipManager.getInstance().getShipName(accId)
            val accountName = ContactNameHelper.getDisplayName(accId, contact.sessionType)
            if (name.isNullOrEmpty()) {
                name = accountName!!
            }
            BalanceManager.getInstance().reportEntrance(3)
            ChatSessionHelper.startChat(this, contact.contactId, null, name)
        }
        adapter.setOnItemLongClickListener { clickedAdapter, _, position ->
            val contact = clickedAdapter.getItem(position) as RecentContact
            // The popup is built once and reused. The follow state and the listener are reset on
            // each long press, so the popup acts on the contact just pressed, and returning true
            // consumes the press.
            if (popup == null) {
                popup = ContactPopupWindow(this)
            }
            popup?.setFollowed(UserShipManager.getInstance().isFollowed(contact.contactId))
            popup?.setActionListener(ContactPopupListener(contact, this))
            popup?.showAtLocation(binding.wantKnowRoot, Gravity.CENTER, 0, 0)
            true
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Scans only once scrolling settles, not on every frame. The safe cast skips the
                // scan if the layout manager is not linear, and the try covers only the launch of
                // the scan.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (binding.recyclerView.layoutManager as? LinearLayoutManager)?.run {
                        val firstVisibleItemPosition = findFirstVisibleItemPosition()
                        val lastVisibleItemPosition = findLastVisibleItemPosition()
                        try {
                            loadVisibleContacts(
                                firstVisibleItemPosition,
                                lastVisibleItemPosition,
                                adapter.data ?: mutableListOf()
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }

    private fun initParams() {
    }

    private fun initView() {
        binding.inTopLayout.titleText.text = CommonUtils.getString(R.string.want_to_know_people)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Sets the initial buttons. For sex value 1 all three stay hidden until freeStatus chooses
        // one, and any other value shows only emptyBtn2.
        if (UserLoginInfo.getInstance().sex == 1) {
            binding.emptyBtn1.visibility = View.GONE
            binding.emptyBtn2.visibility = View.GONE
            binding.emptyBtn3.visibility = View.GONE
        } else {
            binding.emptyBtn1.visibility = View.GONE
            binding.emptyBtn2.visibility = View.VISIBLE
            binding.emptyBtn3.visibility = View.GONE
        }
        updateVipLockVisibility()
        // The lock button and the lock layout both open the subscription screen with the same
        // privilege_type extra and report the same entrance id.
        binding.vipLockBt.setOnClickListener(ClickListenerWrapper {
            val intent = Intent(this, VipSubscriptionDialogActivity::class.java)
            intent.putExtra("privilege_type", "want_to_meet")
            startActivityDefault(intent)
            BalanceManager.getInstance().reportEntranceId("7")
        })
        binding.vipLockLayout.setOnClickListener(ClickListenerWrapper {
            val intent = Intent(this, VipSubscriptionDialogActivity::class.java)
            intent.putExtra("privilege_type", "want_to_meet")
            startActivityDefault(intent)
            BalanceManager.getInstance().reportEntranceId("7")
        })

        try {
            // Passes 1 or 0 to the page tracker. Any exception is caught, so tracking cannot stop
            // the page from opening.
            val vipTrace = if (VipManager.canUseFeature(4)) {
                1
            } else {
                0
            }
            MessageTracker.showRecognizedPage(vipTrace)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the lock overlay and hides the more-menu button only when canUseFeature(4) is true and
     * the adapter has data. It runs from initView, after each contact update and on
     * vip_subscribe_success events.
     */
    private fun updateVipLockVisibility() {
        if (VipManager.canUseFeature(4) && !adapter.data.isNullOrEmpty()) {
            binding.vipLockLayout.visibility = View.VISIBLE
            binding.msgTopSetting.visibility = View.GONE
        } else {
            binding.vipLockLayout.visibility = View.GONE
            binding.msgTopSetting.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the init calls. initView attaches the adapter before the
        // listeners use it, and observeData runs last, so observers find the views and adapter
        // ready.
        binding = ActivityWantToKnowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventBusHolder.getInstance()
            .get("vip_subscribe_success", Boolean::class.java)
            .observe(this) {
                updateVipLockVisibility()
            }
        initParams()
        initView()
        initListener()
        observeData()
    }

    override fun onDestroy() {
        // Cancelling closes the channel, which ends the reporting loop. A send still pending in
        // another coroutine then fails with a CancellationException.
        contactIdChannel.cancel()
        super.onDestroy()
    }

    override fun onPageStayEvent() {
        super.onPageStayEvent()
    }

    override fun onResume() {
        super.onResume()
        // Asks for free status on every resume, but only for sex value 1, and the result feeds the
        // freeStatus observer.
        if (UserLoginInfo.getInstance().sex == 1) {
            viewModel.checkIsFree()
        }
    }

    /**
     * Built lazily on the first more-button click. By then the two listeners declared below it
     * have been set.
     */
    private val moreMenu: MoreMenuPopup by lazy {
        MoreMenuPopup(false, this, readAllClickListener, clearAllClickListener)
    }

    /**
     * On confirm, closes both the dialog and the menu, then clears unread counts. Cancel closes
     * only the dialog.
     */
    private val readAllClickListener = View.OnClickListener {
        val dialog = TwoButtonDialog(this)
        dialog.setMessage(CommonUtils.getString(R.string.msg_dialog_tip_all_reding))
        dialog.setRightButton(CommonUtils.getString(R.string.confirm)) {
            dialog.dismiss()
            moreMenu.dismiss()
            viewModel.clearUnreadCounts()
        }
        dialog.setLeftButton(CommonUtils.getString(R.string.cancel)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Same confirmation pattern as read-all, but confirming deletes the recent contacts through
     * the view model.
     */
    private val clearAllClickListener = View.OnClickListener {
        val dialog = TwoButtonDialog(this)
        dialog.setMessage(CommonUtils.getString(R.string.msg_dialog_tip_clear_all_msg2))
        dialog.setRightButton(CommonUtils.getString(R.string.confirm)) {
            dialog.dismiss()
            moreMenu.dismiss()
            viewModel.deleteRecentContacts()
        }
        dialog.setLeftButton(CommonUtils.getString(R.string.cancel)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Binds one long-pressed contact to the shared popup. Delete removes that session, closes the
     * popup and asks MsgManagerHolder to refresh, while cancel does nothing.
     */
    private inner class ContactPopupListener(
        private val contact: RecentContact, private val activity: WantToKnowActivity
    ) : PopupActionListener {
        override fun onDelete() {
            ChatSessionHelper.deleteSession(contact)
            activity.popup?.dismiss()
            MsgManagerHolder.getInstance().refresh()
        }

        override fun onCancel() {}
    }
}
