/*
 * Shows a paged two-column grid of users who liked the current user, loaded from a POST endpoint.
 * The refresh layout drives all loading: pull-to-refresh resets page to 1 and replaces the list,
 * and load-more advances page and appends. The page, hasMore and pageBeforeRefresh fields are
 * changed before each request and rolled back if it fails. When the VIP feature check reports
 * locked, an overlay and every item tap open the VIP page instead of rooms or chat.
 */
package com.rentavan.melo.component.msg.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiUrls
import com.rentavan.melo.R
import com.rentavan.melo.base.activity.BaseActivityNew
import com.rentavan.melo.component.msg.adapter.LikeMeAdapter
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import com.rentavan.melo.data.bean.HallMasterData
import com.rentavan.melo.data.bean.vip.LikeMeBean
import com.rentavan.melo.data.bean.vip.LikeMeData
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.drake.net.Post
import com.drake.net.request.BodyRequest
import com.drake.net.utils.scopeNetLife
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import databinding.ActivityLikeMeBinding
import click.ClickListenerWrapper
import launcher.LiveRoomLauncher
import util.CommonUtils
import balance.BalanceManager
import java.lang.ref.WeakReference

/**
 * 喜欢我的人列表页
 * 请求参数：分页
 * 功能：看哪些人喜欢我, 点击条目进入直播间或个人主页, 点击私信进入私聊界面
 */
class LikeMeActivity : BaseActivityNew<ActivityLikeMeBinding>() {

    // ==================== 数据相关 ====================

    private val likeMeList = mutableListOf<LikeMeBean>()

    /**
     * The lock flag is read once, when the adapter is first used, and onItemChildClick checks
     * adapter.isLock rather than asking VipManager again.
     */
    private val adapter: LikeMeAdapter by lazy {
        LikeMeAdapter(likeMeList, VipManager.isFeatureLocked(5))
    }

    // ==================== 分页相关 ====================

    private var page = 1
    private var hasMore = true
    /**
     * Holds the page that was in use when a pull-to-refresh began. If page 3 was loaded and a
     * refresh fails, page goes back from 1 to 3, matching the items still shown.
     */
    private var pageBeforeRefresh = 1

    override fun createViewBinding(): ActivityLikeMeBinding {
        return ActivityLikeMeBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.titleBar.titleText.text = CommonUtils.getString(R.string.vip2_like_you_page_title)

        mBinding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        mBinding.recyclerView.adapter = adapter

        adapter.setOnItemChildClickListener { _, view, position ->
            onItemChildClick(view, position)
        }

        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageBeforeRefresh = page
                page = 1
                hasMore = true
                getLikeMeData(true)
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // hasMore comes from the last response, so once a page returns empty, later
                // load-more gestures end without a request.
                if (hasMore) {
                    // page is advanced before the request, and onFailure steps it back so the same
                    // page is asked for again.
                    page++
                    getLikeMeData(false)
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
        })

        // 功能未解锁时显示锁定遮罩层
        if (VipManager.isFeatureLocked(5)) {
            mBinding.vipLockLayout.visibility = View.VISIBLE
            mBinding.vipLockLayout.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
                BalanceManager.getInstance().setPaySource("13")
                LiveRoomLauncher.openVipPage(0, "who_like_me")
            }))
        } else {
            mBinding.vipLockLayout.visibility = View.GONE
        }
    }

    override fun initListener() {
        mBinding.titleBar.backButton.setOnClickListener { finish() }
    }

    /**
     * The fetch happens only when nothing is loaded yet. autoRefresh fires onRefresh, which does
     * the actual request, so isRefresh is not used here.
     */
    override fun getData(isRefresh: Boolean) {
        if (likeMeList.isEmpty()) {
            mBinding.refreshLayout.autoRefresh()
        }
    }

    private fun onItemChildClick(view: View, position: Int) {
        // getOrNull drops clicks whose position is outside the current list.
        val data = likeMeList.getOrNull(position) ?: return
        if (adapter.isLock) {
            BalanceManager.getInstance().setPaySource("13")
            LiveRoomLauncher.openVipPage(0, "who_like_me")
            return
        }
        when (view.id) {
            R.id.item_find2_layout -> {
                // Users without a room id open their profile, skipped when uid is null. Otherwise
                // a live room is entered, with online_type 3 choosing VIDEO_LIVE and any other
                // value choosing VIDEO.
                if (data.room_id.isNullOrEmpty()) {
                    data.uid?.let {
                        LiveRoomLauncher.openUserHome(this, it.toInt(), data.appface, 0)
                    }
                } else {
                    val hallMasterData = HallMasterData()
                    hallMasterData.roomid = data.room_id
                    hallMasterData.live_type = if (data.online_type == 3) LiveStyle.VIDEO_LIVE.type else LiveStyle.VIDEO.type
                    LiveRoomLauncher.enterLiveRoom(WeakReference(this), hallMasterData, false)
                }
            }
            R.id.item_find_bt -> {
                ChatSessionHelper.startChat(this, "" + data.uid, null, data.nickname, AgoraAVChatType.UNKNOWN)
            }
        }
    }

    private fun getLikeMeData(isRefresh: Boolean) {
        scopeNetLife {
            runCatching {
                Post<LikeMeData>(ApiUrls.getUrl("/social/recommend/getWhoLikeMeList")) {
                    addPageParam()
                }.await()
            }.onSuccess {
                // The list is cleared only after a successful refresh, so the old items stay
                // visible when a refresh fails.
                if (isRefresh) {
                    likeMeList.clear()
                }
                it.list?.takeIf { it.isNotEmpty() }?.let {
                    likeMeList.addAll(it)
                }
                adapter.notifyDataSetChanged()
                // A null or empty list is the only end-of-data signal. For example, page 4
                // returning [] sets hasMore to false and shows the no-more-data footer.
                hasMore = !it.list.isNullOrEmpty()
                mBinding.refreshLayout.apply {
                    finishRefresh()
                    if (hasMore) {
                        finishLoadMore(true)
                    } else {
                        finishLoadMoreWithNoMoreData()
                    }
                }

                if (likeMeList.isEmpty()) showEmptyView() else hideEmptyView()
            }.onFailure {
                mBinding.refreshLayout.apply {
                    // A refresh failure restores the saved page instead of leaving it at 1. A
                    // load-more failure lowers page by one, but never below 1.
                    if (isRefresh) {
                        finishRefresh(false)
                        page = pageBeforeRefresh
                    } else {
                        finishLoadMore(false)
                        if (page > 1) {
                            page--
                        }
                    }
                }
                // The error state reuses emptyView and appears only when nothing is loaded. With
                // items on screen, a failure only ends the indicator.
                if (likeMeList.isEmpty()) showErrorView()
            }
        }
    }

    private fun hideEmptyView() {
        mBinding.emptyView.visibility = View.GONE
    }

    private fun showEmptyView() {
        mBinding.emptyView.visibility = View.VISIBLE
    }

    private fun showErrorView() {
        mBinding.emptyView.visibility = View.VISIBLE
    }

    /**
     * Reads page when the request is built, so it must be set before getLikeMeData is called.
     */
    private fun BodyRequest.addPageParam() {
        param("page", page.toString())
    }
}
