/*
 * Binds discovery cards for a list of users in a RecyclerView. Each card shows profile fields, a
 * photo pager with a thumbnail strip, impression labels, a popularity badge, a follow button, a
 * one-time guide animation and, for users with online_type 3 and an RTC channel, a live video
 * preview. Every RtcConnection the adapter opens goes into rtcConnections, so enableAllStreams,
 * disableAllStreams and releaseAllConnections can act on all previews at once. Each connection is
 * also stored as a tag on the card's live_texture_view, so a rebind or a detach can leave that
 * exact connection. Follow requests go out over HTTP, and FollowResponseHandler hides the tapped
 * icon and marks the bean followed on success.
 */
package com.rentavan.melo.component.find.star.meet

import analytics.ActionTracker
import analytics.SocialTracker
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import api.toApiUrl
import balance.BalanceManager
import click.ClickListenerWrapper
import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.data.bean.HallMasterData
import com.rentavan.melo.data.bean.RtcClient
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager
import com.rentavan.melo.widget.view.GradientTextHelper
import com.rentavan.melo.widget.view.GradientTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import imageloader.ImageLoaderHolder
import image.loader.loadImage
import io.agora.rtc2.RtcConnection
import io.agora.rtc2.video.VideoCanvas
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import launcher.LiveRoomLauncher
import util.AppLog
import com.zenroro.club.sv.common.net.HttpClient
import outline.RoundOutlineProvider
import params.ApiParams
import storage.KvStoreHolder
import util.CommonUtils

class MeetAdapter( private val activity: FragmentActivity,
                   data: List<DiscoverMatchResponse.DiscoverData.DiscoverBean>)
    : BaseQuickAdapter<DiscoverMatchResponse.DiscoverData.DiscoverBean, BaseViewHolder>(R.layout.item_meet, data) {


    private var source = "start_girl" // 默认来源

    // 保存当前可见的RTC连接，用于统一管理音频状态
    private val rtcConnections = mutableListOf<RtcConnection>()
    /**
     * Keyed by the card user's uid and filled in convert for each card that gets a live preview;
     * the live area's click opens the room only when the user's uid has an entry here.
     */
    private val rtcClients = mutableMapOf<Int, RtcClient>() // uid -> client 映射

    /**
     * 启用所有视频流
     */
    fun enableAllStreams() {
        // Passing false unmutes; the uid passed is the connection's localUid, which convert sets
        // to the RTC client's uid.
        rtcConnections.forEach { connection ->
            AgoraManager.getInstance().muteRemoteVideoStream(connection.localUid, false, connection)
        }
    }

    /**
     * 禁用所有视频流
     */
    fun disableAllStreams() {
        rtcConnections.forEach { connection ->
            AgoraManager.getInstance().muteRemoteVideoStream(connection.localUid, true, connection)
        }
    }

    /**
     * 释放所有RTC连接
     */
    fun releaseAllConnections() {
        // Leaves every connection, then clears the list, so later enable or disable calls do
        // nothing until cards bind again.
        rtcConnections.forEach { connection ->
            AgoraManager.getInstance().leaveConnection(connection)
        }
        rtcConnections.clear()
    }


    /**
     * Set by bindFollowButton, so with several cards bound it refers only to the most recently
     * bound follow icon.
     */
    private var currentFollowView: View? = null

    /**
     * Overwritten on every request, so it only reflects the latest follow tap.
     */
    private var followingUid: Int? = null
    /**
     * FollowResponseHandler reads the bean from the view's tag when it is constructed, so
     * bindFollowButton must have tagged the view before this call.
     */
    private fun requestFollow(uid: Int, view: ImageView) {
        followingUid = uid
        val params= CommonUtils.getCommonParams().apply {
            put(ApiParams.TARGET_UID, uid.toString())
        }
        HttpClient.post("/live/fans/follow".toApiUrl(), RequestParams(params), FollowResponseHandler(view, HttpBaseResponse::class.java))
    }

    private var photoPagerAdapter: StartPhotoPagerAdapter? = null


    private fun selectPhoto(adapter: StartPhotoAdapter, photo: List<DiscoverMatchResponse.DiscoverData.StartPhoto>, position: Int) {
        // Tapping the already selected thumbnail returns early and skips a full adapter refresh.
        if (photo[position].select == 1) {
            return
        }
        // Leaves exactly one photo selected; tapping index 2 of four photos gives select values 0,
        // 0, 1, 0.
        photo.forEachIndexed { index, startPhoto ->
            startPhoto.select = if (index == position) {
                1
            } else {
                0
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 绑定关注按钮的展示逻辑
     */
    private fun bindFollowButton(helper: BaseViewHolder, item: DiscoverMatchResponse.DiscoverData.DiscoverBean, liveParent: View) {
        val ivFollow = helper.getView<ImageView>(R.id.item_meet_follow)
        val ivFollow2 = helper.getView<ImageView>(R.id.item_meet_follow2)
        
        if (item.isFollow == 1) {
            ivFollow.visibility = View.GONE
            ivFollow2.visibility = View.GONE
            return
        }

        // ivFollow sits over the live preview and ivFollow2 is used otherwise, so convert must
        // call this only after it has set liveParent's visibility.
        val isLiveShown = liveParent.visibility == View.VISIBLE
        val targetIcon = if (isLiveShown) ivFollow else ivFollow2

        targetIcon.visibility = View.VISIBLE
        currentFollowView = targetIcon
        // FollowResponseHandler reads this tag to set isFollow to 1 on the bean after a successful
        // follow.
        targetIcon.setTag(R.id.item_meet_follow, item)

        targetIcon.setOnClickListener(ClickListenerWrapper {
            requestFollow(item.uid, targetIcon)
            SocialTracker.report(6, "" + item.uid)
        })

        // 根据直播状态切换显示哪个按钮
        if (liveParent.visibility == View.VISIBLE) {
            ivFollow2.visibility = View.GONE
        } else {
            ivFollow.visibility = View.GONE
        }
    }

    /**
     * 绑定引导动画逻辑
     */
    private fun bindGuide(helper: BaseViewHolder) {
        val layoutGuide = helper.getView<View>(R.id.fl_guide_layout)
        val lotGuide = helper.getView<LottieAnimationView>(R.id.iv_guide_lot)
        
        // The guide shows only on the card at position 0 and only while the stored flag is still
        // true.
        val isOpenGuide = KvStoreHolder.getInstance().defaultKv.getBoolean("home_star_card_guide", true)
        if (helper.layoutPosition == 0 && isOpenGuide) {
            layoutGuide.visibility = View.VISIBLE
            // The flag is cleared as soon as the guide shows, so every later bind of position 0
            // hides it.
            KvStoreHolder.getInstance().defaultKv.putBoolean("home_star_card_guide", false)
            lotGuide.playAnimation()
            layoutGuide.setOnTouchListener { _, _ ->
                layoutGuide.visibility = View.GONE
                if (lotGuide.isAnimating) {
                    lotGuide.cancelAnimation()
                }
                // Returning false lets the touch pass on to the card beneath after the guide is
                // dismissed.
                false
            }
        } else {
            layoutGuide.visibility = View.GONE
            if (lotGuide.isAnimating) {
                lotGuide.cancelAnimation()
            }
        }
    }

    /**
     * 绑定印象标签流式布局
     */
    private fun bindLabels(flexbox: com.google.android.flexbox.FlexboxLayout, labels: List<com.rentavan.melo.data.bean.popularity.ImpressionLabel>?) {
        // Old label views are removed first because holders are reused.
        flexbox.removeAllViews()
        if (labels.isNullOrEmpty()) {
            flexbox.visibility = View.GONE
            return
        }
        flexbox.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(flexbox.context)
        // At most 8 labels are shown; a list of 12 shows its first 8.
        for (i in 0 until Math.min(labels.size, 8)) {
            val label = labels[i]
            val labelView = inflater.inflate(R.layout.item_popularity_label21, flexbox, false)

            val ivLabelIcon = labelView.findViewById<ImageView>(R.id.item_popularity_label_icon)
            val tvLabel = labelView.findViewById<TextView>(R.id.item_popularity_label_tv)
            val labelBgLayout = labelView.findViewById<LinearLayout>(R.id.item_popularity_label_layout)
            // Type 1 gets the good background and green text; any other type gets the bad styling.
            if (label.type == 1) {
                labelBgLayout.setBackgroundResource(R.drawable.bg_popularity_label_good)
                tvLabel.setTextColor(Color.parseColor("#27D04E"))
            } else {
                labelBgLayout.setBackgroundResource(R.drawable.bg_popularity_label_bad)
                tvLabel.setTextColor(Color.parseColor("#B4B4B4"))
            }
            if (!TextUtils.isEmpty(label.icon)) {
                ivLabelIcon.visibility = View.VISIBLE
                ImageLoaderHolder.getInstance().loadImage(ivLabelIcon, label.icon)
            } else {
                ivLabelIcon.visibility = View.GONE
            }
            tvLabel.text = label.content
            flexbox.addView(labelView)
        }
    }

    /**
     * 绑定以及配置主页轮播照片 ViewPager2 和预览 RecyclerView
     */
    private fun bindPhotos(helper: BaseViewHolder, item: DiscoverMatchResponse.DiscoverData.DiscoverBean) {
        val photo = item.photo
        // Clearing both adapters keeps a reused holder from showing the previous user's photos.
        if (photo.isNullOrEmpty()) {
            helper.getView<ViewPager2>(R.id.vp_card).adapter = null
            helper.getView<RecyclerView>(R.id.rv_photo).adapter = null
            return
        }
        // Each bind resets the selection to the first photo to match the pager's starting page.
        photo.forEachIndexed { index, startPhoto -> startPhoto.select = if (index == 0) 1 else 0 }
        val vpCard = helper.getView<ViewPager2>(R.id.vp_card)
        val rlVpCard = helper.getView<FrameLayout>(R.id.vp_card_parent)
        val radius = DimenUtils.dp2px(16F)
        rlVpCard.outlineProvider = RoundOutlineProvider(radius)
        rlVpCard.clipToOutline = true
        // Copies the card user's uid, room, avatar and online type onto each photo so pager pages
        // get them from the photo alone.
        photo.forEach { it.also {
            it.uid = item.uid
            it.room_id = item.room_id
            it.appface = item.appface
            it.online_type = item.online_type
        } }
        // 创建轮播图适配器并设置给ViewPager2
        photoPagerAdapter = StartPhotoPagerAdapter(activity, photo)
        vpCard.adapter = photoPagerAdapter
        // 设置预加载页面数量
        vpCard.offscreenPageLimit = 2

        val rvPhoto = helper.getView<RecyclerView>(R.id.rv_photo)
        val photoAdapter = StartPhotoAdapter(photo)
        val callback = PhotoPageChangeCallback(rvPhoto, this, photoAdapter, item)
        (vpCard.getTag(R.id.vp_card) as? ViewPager2.OnPageChangeCallback)?.let { vpCard.unregisterOnPageChangeCallback(it) }
        vpCard.setTag(R.id.vp_card, callback)
        vpCard.registerOnPageChangeCallback(callback)

        rvPhoto.setHasFixedSize(true)
        val context = rvPhoto.context
        rvPhoto.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvPhoto.adapter = photoAdapter
        // Added only once, otherwise spacing would stack on every rebind of a reused holder.
        if (rvPhoto.itemDecorationCount == 0) {
            rvPhoto.addItemDecoration(PhotoItemDecoration())
        }
        
        // A thumbnail tap selects it and jumps the pager to the same index without animation.
        photoAdapter.setOnItemClickListener { adapter, view, position ->
            selectPhoto(photoAdapter, photo, position)
            vpCard.setCurrentItem(position, false)
        }
    }

    /**
     * 绑定美女热度数字标记与等级颜色
     */
    private fun bindPopularity(helper: BaseViewHolder, item: DiscoverMatchResponse.DiscoverData.DiscoverBean) {
        val popLayout = helper.getView<View>(R.id.item_popularity_num_layout)
        val popIcon = helper.getView<ImageView>(R.id.item_popularity_num_icon)
        val popText = helper.getView<TextView>(R.id.item_popularity_num_t)
        
        // Score 2000 or more uses level 3, 600 to 1999 level 2, 1 to 599 level 1, and 0 or below
        // hides the badge; 650 gives level 2.
        when {
            item.total_score >= 2000 -> {
                popLayout.visibility = View.VISIBLE
                popLayout.setBackgroundResource(R.drawable.bg_item_popularity_mark3)
                popIcon.setImageResource(R.drawable.ic_item_popularity_lv3)
                popText.setTextColor(CommonUtils.getColor(R.color.item_popularity_t_lv3))
            }
            item.total_score in 600 until 2000 -> {
                popLayout.visibility = View.VISIBLE
                popLayout.setBackgroundResource(R.drawable.bg_item_popularity_mark2)
                popIcon.setImageResource(R.drawable.ic_item_popularity_lv2)
                popText.setTextColor(CommonUtils.getColor(R.color.item_popularity_t_lv2))
            }
            item.total_score > 0 -> {
                popLayout.visibility = View.VISIBLE
                popLayout.setBackgroundResource(R.drawable.bg_item_popularity_mark1)
                popIcon.setImageResource(R.drawable.ic_item_popularity_lv1)
                popText.setTextColor(CommonUtils.getColor(R.color.item_popularity_t_lv1))
            }
            else -> {
                popLayout.visibility = View.GONE
            }
        }
        // The number is set in every case, including when the badge is hidden.
        popText.text = "${item.total_score}"
    }

    /**
     * Steps run in order: the live section must set liveParent's visibility before
     * bindFollowButton reads it.
     */
    override fun convert(helper: BaseViewHolder, item: DiscoverMatchResponse.DiscoverData.DiscoverBean) {
        // 直播状态判断与唯一媒体承载层点击
        helper.getView<View>(R.id.item_meet_live).setOnClickListener(ClickListenerWrapper {
            // Opens the room only if this uid has had a live client bound and room_id is not
            // empty.
            if (rtcClients[item.uid] != null && !TextUtils.isEmpty(item.room_id)) {
                val hallMaster = HallMasterData().apply { roomid = item.room_id }
                BalanceManager.getInstance().setEnterSource(1)
                LiveRoomLauncher.enterRoom(WeakReference(helper.itemView.context), hallMaster, false)
            }
        })

        // bind star_img
        val ivStarImg = helper.getView<ImageView>(R.id.item_meet_star_img)
        if (item.star_img == null || item.star_img.isEmpty()) {
            ivStarImg.visibility = View.GONE
        } else {
            ivStarImg.visibility = View.VISIBLE
            ivStarImg.loadImage(item.star_img)
        }

        // 绑定 实名 认证图标
        helper.getView<ImageView>(R.id.item_meet_level_verfy_img).visibility =
                if (item.realperson == 1) View.VISIBLE else View.GONE

        // 绑定在线状态文字
        helper.setText(R.id.item_meet_state_t, item.online_tips)

        helper.getView<LottieAnimationView>(R.id.iv_call).apply {
            playAnimation()
            setOnClickListener(ClickListenerWrapper {
                ChatSessionHelper.startCall(activity,
                        "${item.uid}", null, item.nick_name ?: "", AgoraAVChatType.VIDEO)
                ActionTracker.report(1, "${item.uid}")
            })
        }

        // bind 是否免费拔格
        val itemLottie=helper.getView<LottieAnimationView>(R.id.free_lot)
        if (item.is_free_1v1 == 1){
            itemLottie.visibility=View.VISIBLE
        }else {
            itemLottie.visibility=View.GONE
        }

        // bind 在线状态
        val ivChatState = helper.getView<ImageView>(R.id.item_meet_state_point)
        val ivLottie = helper.getView<LottieAnimationView>(R.id.item_lottie)
        val ivOnlineLayout = helper.getView<LinearLayout>(R.id.item_meet_state_layout)
        // Visibilities are reset before the switch because holders are reused; online_type 1 shows
        // a green dot, 2 a red dot, 3 the live animation, 4 the party animation, and 0 or any
        // other value hides the whole state row.
        ivOnlineLayout.visibility = if (item.online_type == 0) View.GONE else View.VISIBLE
        ivChatState.visibility = View.VISIBLE
        ivLottie.visibility = View.GONE
        when(item.online_type){
            0->ivOnlineLayout.visibility = View.GONE
            1->  ivChatState.setImageResource(R.drawable.point_green)
            2->  ivChatState.setImageResource(R.drawable.point_red)
            3->{
                ivLottie.visibility = View.VISIBLE
                ivChatState.visibility = View.GONE
                ivLottie.setAnimation(R.raw.item_live_pink)
            }
            4->{
                ivLottie.visibility = View.VISIBLE
                ivChatState.visibility = View.GONE
                ivLottie.setAnimation(R.raw.item_party_purple)
            }
            else-> ivOnlineLayout.visibility= View.GONE
        }




        helper.setText(R.id.item_meet_name, item.nick_name)

        // bind rule 用户昵称染色
        val tvName = helper.getView<GradientTextView>(R.id.item_meet_name)
        // Without configured colors the name falls back to a single dark gray.
        if (item.nickname_colors.isNullOrEmpty()) {
            GradientTextHelper.applyColors(tvName, "#333333")
        } else {
            GradientTextHelper.applyColors(tvName, item.nickname_colors)
        }

        // bind 年龄
        helper.setText(R.id.item_meet_age, item.user_age.toString())

        // bind 用户来自哪个城市
        val areaIcon = helper.getView<ImageView>(R.id.item_meet_area)
        if (item.img_area.isNullOrBlank()) {
            areaIcon.visibility = View.GONE
        } else {
            areaIcon.visibility = View.VISIBLE
            areaIcon.loadImage(item.img_area)
        }

        // bind 魅力-等级
        val levelText = helper.getView<TextView>(R.id.item_meet_level)
        // Level 0 hides the level text.
        if (item.level == 0) {
            levelText.visibility = View.GONE
        } else {
            levelText.visibility = View.VISIBLE
            CommonUtils.bindLevel(levelText, 2, item.level)
        }

        // 1) bind 美女热度（数字 + 等级颜色）
        bindPopularity(helper, item)

        // 2) bind 印象标签（流式布局）
        val popularityFlexbox = helper.getView<com.google.android.flexbox.FlexboxLayout>(R.id.item_meet_popularity_flexbox)
        bindLabels(popularityFlexbox, item.labels)

        // 3) bind 图片集合铺设 与 直播画面叠加渲染
        bindPhotos(helper, item)

        // 4) bind 直播画面
        val liveParent = helper.getView<View>(R.id.fl_live_parent)
        val liveFrame = helper.getView<FrameLayout>(R.id.item_meet_live)
        val ivLiveAvatar = helper.getView<ImageView>(R.id.item_meet_live_avatar)
        val flLiveLeaveLayout = helper.getView<FrameLayout>(R.id.fl_live_leave_layout)
        val ivLeaveBg = helper.getView<ImageView>(R.id.iv_leave_bg)
        val liveTextureView = helper.getView<FrameLayout>(R.id.live_texture_view)

        liveFrame.outlineProvider = RoundOutlineProvider(DimenUtils.dp2px(12F))
        liveFrame.clipToOutline = true

        // A preview opens only when the user is live (online_type 3) and the client has a
        // non-empty channel name.
        val client = item.rtc_client?.takeIf {
            !it.channel_name.isNullOrEmpty() && item.online_type == 3
        }

        // A reused holder first leaves the connection and video of its previous bind.
        (liveTextureView.getTag(R.id.live_texture_view) as? RtcConnection)?.let { old ->
            AgoraManager.getInstance().leaveConnection(old)
            rtcConnections.remove(old)
            liveTextureView.setTag(R.id.live_texture_view, null)
        }
        // Clears the previous SurfaceView even when this bind opens no new connection.
        liveTextureView.removeAllViews()

        client?.let {
            rtcClients[item.uid] = it
            liveParent.visibility = View.VISIBLE

            val rtcConnection = RtcConnection().apply {
                channelId = it.channel_name
                // Uses the client's uid, or 0 when it is null.
                localUid = it.uid?.plus(0) ?: 0
            }
            rtcConnections.add(rtcConnection)
            liveTextureView.setTag(R.id.live_texture_view, rtcConnection)


            // Runs on the main dispatcher; a null engine ends the coroutine without adding a view.
            MainScope().launch {
                try {
                    val rtcEngine = AgoraManager.getInstance().getRtcEngine(rtcConnection) ?: return@launch
                    // 根据localUid判断是本地还是远端
                    val isLocal = rtcConnection.localUid == item.uid
                    val surfaceView = SurfaceView(liveTextureView.context)

                    if (isLocal) {
                        rtcEngine.setupLocalVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN))
                    } else {
                        rtcEngine.setupRemoteVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, rtcConnection.localUid))
                    }

                    withContext(Dispatchers.Main) {
                        liveTextureView.addView(surfaceView)
                    }
                } catch (e: Exception) {
                    // 渲染失败时不影响列表展示
                }
            }

            // The handler gets the leave overlay and its background so it can switch the card when
            // the stream's state changes.
            val callback = AgoraEventHandler(it, this, liveTextureView, flLiveLeaveLayout, ivLeaveBg, item)
            // A missing token is passed as an empty string.
            AgoraManager.getInstance().addConnectionHandler(rtcConnection, it.token ?: "", callback)

            ivLiveAvatar.setBackgroundResource(R.drawable.bg_live_pick_shade)
            // Without an avatar URL the live area is hidden even though the connection is already
            // open.
            item.appface?.let { url -> ivLiveAvatar.loadImage(url, null, null, null, null, null, 2) } ?: run {
                liveParent.visibility = View.GONE
            }

        } ?: run {
            // No eligible client hides the live area, so bindFollowButton then uses ivFollow2.
            liveParent.visibility = View.GONE
        }

        // 5) 绑定 关注按钮的展示逻辑
        bindFollowButton(helper, item, liveParent)

        // 6) bind 新手指导动画
        bindGuide(helper)
    }


    /**
     * Every card uses the same layout, so there is one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    class FollowResponseHandler(private val followView: ImageView, responseClass: Class<HttpBaseResponse>) : JSONHttpResponseHandler<Any>(responseClass) {
        /**
         * Read once when the handler is built, so it refers to the bean bound to the icon at tap
         * time.
         */
        private val followItem = followView.getTag(R.id.item_meet_follow) as? DiscoverMatchResponse.DiscoverData.DiscoverBean

        override fun onFailure(throwable: Throwable) {
            CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
        }

        override fun onSuccess(response: HttpBaseResponse) {
            // Result 1 marks the bean followed and hides the icon; any other result shows the
            // server's message.
            if (response.result == 1) {
                CommonUtils.showToast(CommonUtils.getString(R.string.follow_success))
                followItem?.isFollow = 1
                followView.visibility = View.GONE
            } else {
               
                CommonUtils.showToast(response.msg)
            }
        }

    }

    /**
     * 当列表项从窗口卸载时，释放所有关联的Fragment
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Detaching a card stops its preview: the pager's fragments are cleared and its connection
        // is left and removed from rtcConnections.
        super.onViewDetachedFromWindow(holder)

        // 清理轮播图相关资源
        (holder.itemView.findViewById<ViewPager2>(R.id.vp_card)?.adapter as? StartPhotoPagerAdapter)?.clearFragments()

        // 释放RTC连接，避免连接泄露
        holder.itemView.findViewById<FrameLayout>(R.id.live_texture_view)?.let { view ->
            (view.getTag(R.id.live_texture_view) as? RtcConnection)?.let { connection ->
                AgoraManager.getInstance().leaveConnection(connection)
                rtcConnections.remove(connection)
            }
            // Clearing the tag keeps the next bind from leaving the same connection a second time.
            view.setTag(R.id.live_texture_view, null)
        }
        
        // 释放RTC相关View和资源
        holder.itemView.findViewById<FrameLayout>(R.id.live_texture_view)?.removeAllViews()
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Only logs; no resources are released here.
        AppLog.debug("MeetAdapter", "onViewRecycled" + holder.adapterPosition)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        AppLog.debug("MeetAdapter", "onViewAttachedToWindow" + holder.adapterPosition)
    }
}
