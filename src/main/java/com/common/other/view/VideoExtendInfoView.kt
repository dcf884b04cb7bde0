/*
 * Renders one short-video user's overlay from a MatchVShowResponse.VSHowUserInfo and turns taps on
 * it into likes, follows, gifts, comments, chat, calls and live-room or profile navigation. The
 * constructor inflates the layout and bindViews stores every child view in a VideoBinding, and
 * onHolder must then be called for each item to fill the views and attach the listeners. Every
 * action posts a request through HttpClient, and the success callbacks change the same
 * VSHowUserInfo object and the matching binding views together, so the item data and what is shown
 * stay in step. The binding and a map of pulse animators keyed by view are shared by all methods,
 * and the animators are restarted on attach and cancelled on detach.
 */
package com.common.other.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.ActivityUtils
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.dynamic.comment.model.BasePublicComment
import com.rentavan.melo.component.dynamic.comment.new0.DynamicCommentDialogActivity
import com.rentavan.melo.component.msg.session.ChatSessionHelper
import com.rentavan.melo.component.noble.KickoutNobleDialog
import com.rentavan.melo.component.vlive.ui.live.view.LiveStyle
import com.rentavan.melo.data.bean.HallMasterData
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.dynamic.Dynamic
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse
import com.rentavan.melo.data.bean.http.dynamic.MatchVShowResponse
import com.rentavan.melo.thirds.nim.bean.IMSendGiftNewResponse
import com.rentavan.melo.thirds.nim.impl.cache.GiftCache
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.rentavan.melo.widget.view.GradientTextHelper
import com.common.other.gift.GiftDialog
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import click.ClickFilter
import click.ClickListenerWrapper
import comment.CommentListener
import comment.CommentPopup
import navigation.ActivityTransitions
import navigation.LiveRoomLauncher
import analytics.ActionTracker
import analytics.SocialTracker
import report.ErrorReporter
import params.ApiParams
import api.ApiUrls
import http.HttpClient
import app.AppContext
import svga.SvgaDownloader
import util.AppLog
import util.CommonUtils
import util.ImageHelper
import wallet.BalanceManager
import holder.VideoBinding
import anim.ScaleAnimator
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

class VideoExtendInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Invoked on a confirmed single tap on the touch view, after the gesture detector has ruled
     * out a double tap; when it is null, single taps do nothing.
     */
    var videoPlayCallBack: (() -> Unit)? = null
    /**
     * Filled once by bindViews in init, and every other method reaches its views through it; each
     * field is nullable, so every access uses a safe call and a view missing from the layout is
     * simply skipped.
     */
    var binding = VideoBinding()

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout and the
        // returned view is this view, whose subtree bindViews then searches.
        val view = LayoutInflater.from(context).inflate(R.layout.video_profile_layout, this, true)
        bindViews(view)
    }

    /**
     * Can be called again when the view is reused for another item: every setOnClickListener call
     * replaces the earlier listener, so the lambdas always capture the newest vsHowUserInfo and
     * position.
     */
    fun onHolder(vsHowUserInfo: MatchVShowResponse.VSHowUserInfo, position: Int) {
        binding.position = position
        binding.tvAge?.text = "${vsHowUserInfo.age}"
        ImageHelper.loadDefault(binding.flagImg, vsHowUserInfo.flag)
        ImageHelper.loadCircleDefault(binding.userAppface, vsHowUserInfo.appface)
        binding.nickName?.text = vsHowUserInfo.nickname
        // A null or empty colour value falls back to plain white, so a nickname never keeps the
        // gradient left over from the previous item.
        if (vsHowUserInfo.nickname_colors.isNullOrEmpty()) {
            GradientTextHelper.applyGradient(binding.nickName, "#FFFFFF")
        } else {
            GradientTextHelper.applyGradient(binding.nickName, vsHowUserInfo.nickname_colors)
        }
        binding.nickName?.setOnClickListener {
            openUserProfile(this, vsHowUserInfo, it)
        }
        // Double taps and single taps on the full-size touch view are split here, so a double tap
        // likes the video and a single tap goes to the play callback.
        binding.touchView?.setSimpleOnGestureListener(object :
            GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Own videos cannot be liked. zanflg is set to 1 before the request goes out, so a
                // second double tap while the first request is pending does not send another like
                // or replay the animation.
                if (!UserLoginInfo.getInstance().isSelf(vsHowUserInfo.uid)) {
                    if (vsHowUserInfo.getZanflg() != 1) {
                        vsHowUserInfo.setZanflg(1)
                        loveAnimation(binding, vsHowUserInfo)
                        sendLike(binding, vsHowUserInfo)
                        try {
                            // Tracker failures are caught and dropped, so analytics can never
                            // interrupt the like flow.
                            SocialTracker.instance.trackLike(3, "" + vsHowUserInfo.uid)
                        } catch (e: Throwable) {
                        }
                    }
                }
                // Returning false marks the gesture as not consumed.
                return false
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                videoPlayCallBack?.invoke()
                return false
            }
        })

        // followNumView shows follow_num, and that is the counter the like and unlike paths change
        // by one.
        binding.followNumView?.text = "${vsHowUserInfo.getFollow_num()}"
        binding.watchNumView?.text = vsHowUserInfo.watchNum
        binding.likeImg?.setOnClickListener {
            onLikeClick(vsHowUserInfo, this, it)
        }
        // A count of zero shows a label string instead of "0"; for example gift_num 0 shows the
        // feed_discover_gift text and gift_num 3 shows "3".
        if (vsHowUserInfo.getGift_num() == 0) {
            binding.giftNumView?.text = CommonUtils.getResString(R.string.feed_discover_gift)
        } else {
            binding.giftNumView?.text = "${vsHowUserInfo.getGift_num()}"
        }
        if (vsHowUserInfo.getComment_num() == 0) {
            binding.commentNumView?.text = CommonUtils.getResString(R.string.feed_discover_comment)
        } else {
            binding.commentNumView?.text = "${vsHowUserInfo.getComment_num()}"
        }
        // The like icon is chosen only from zanflg, so an item that was liked earlier shows the
        // selected icon again when it is bound a second time.
        if (vsHowUserInfo.zanflg == 1) {
            binding.likeImg?.setImageResource(R.drawable.icon_discover_like_sel)
        } else {
            binding.likeImg?.setImageResource(R.drawable.icon_discover_like_nor)
        }
        binding.followLayout?.setOnClickListener {
            onLiveClick(vsHowUserInfo, this, it)
        }
        binding.followBtn?.setOnClickListener {
            onFollowClick(this, vsHowUserInfo, position, it)
        }
        binding.chatView?.setOnClickListener {
            onChatClick(vsHowUserInfo, this, it)
        }
        updateStatusView(binding, vsHowUserInfo)
        // Only null hides the field; an empty string keeps it visible with no text. The same holds
        // for intro and video_des below.
        if (vsHowUserInfo.location == null) {
            binding.locationView?.visibility = GONE
        } else {
            binding.locationView?.visibility = VISIBLE
            binding.locationView?.text = vsHowUserInfo.location
        }
        if (vsHowUserInfo.intro == null) {
            binding.introView?.visibility = GONE
        } else {
            binding.introView?.visibility = VISIBLE
            binding.introView?.text = vsHowUserInfo.intro
        }
        if (vsHowUserInfo.video_des == null) {
            binding.videoDesLayout?.visibility = GONE
        } else {
            binding.videoDesLayout?.visibility = VISIBLE
            binding.soundtrackView?.setText(vsHowUserInfo.video_des, true)
        }
        binding.commentArea?.setOnClickListener {
            onCommentClick(this, vsHowUserInfo, position, it)
        }
        // The tag on animView marks it as already animating, so binding many items to the same
        // view starts only one endless ScaleAnimator.
        binding.animView?.let { animView ->
            if (animView.getTag(R.id.user_profile_iv) == null) {
                ScaleAnimator().start(animView, 0.8f, 1f, 20f, 3000, -1)
                animView.setTag(R.id.user_profile_iv, true)
            }
        }
        binding.messageBtn?.setOnClickListener(ClickListenerWrapper({
            onMessageClick(vsHowUserInfo, this, it)
        }))
        binding.giftBtn?.setOnClickListener {
            onGiftClick(this, vsHowUserInfo, it)
        }
    }

    private fun openUserProfile(
        vdpView: VideoExtendInfoView,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        it: View
    ) {
        // Opens the profile with source value 10, while onLiveClick opens the same screen with 11.
        LiveRoomLauncher.launchProfile(
            vdpView.context, vsHowUserInfo.getUid(), vsHowUserInfo.getAppface(), 10
        )
    }

    private fun onLikeClick(
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        vdpView: VideoExtendInfoView,
        it: View
    ) {
        // Taps that ClickFilter counts as too fast are ignored. Otherwise the like is toggled: an
        // existing like sends an unlike, and a missing like plays the animation and sends the
        // like.
        if (!ClickFilter.isFastClick()) {
            if (UserLoginInfo.getInstance().isSelf(vsHowUserInfo.uid)) {
                CommonUtils.showResToast(R.string.does_not_support_likes)
                return
            }
            if (vsHowUserInfo.zanflg == 1) {
                vdpView.sendUnlike(vdpView.binding, vsHowUserInfo)
            } else {
                vdpView.loveAnimation(vdpView.binding, vsHowUserInfo)
                vdpView.sendLike(vdpView.binding, vsHowUserInfo)
                try {
                    SocialTracker.instance.trackLike(3, "" + vsHowUserInfo.uid)
                } catch (e: Throwable) {
                }
            }
        }
    }

    private fun onLiveClick(
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        vdpView: VideoExtendInfoView,
        it: View
    ) {
        if (ClickFilter.isFastClick()) {
            return
        }
        // live status: 0 none, 1 live, 2 party
        when (vsHowUserInfo.live_status) {
            // Statuses 1 and 2 run the same launch code; the room type depends only on paring,
            // where 2 picks VIDEO_LIVE and any other value picks VIDEO. Status 0 and any unknown
            // value open the profile instead.
            0 -> {
                LiveRoomLauncher.launchProfile(
                    vdpView.context, vsHowUserInfo.getUid(),
                    vsHowUserInfo.getAppface(), 11
                )
            }
            1 -> {
                // HallMasterData carries only the room id and live type, and launchLive gets the
                // context through a WeakReference.
                val data = HallMasterData()
                data.roomid = vsHowUserInfo.room_id
                data.setLive_type(
                    if (vsHowUserInfo.paring == 2) LiveStyle.VIDEO_LIVE.type else LiveStyle.VIDEO.type
                )
                LiveRoomLauncher.launchLive(
                    WeakReference(vdpView.context),
                    data,
                    false,
                    null
                )
            }

            2 -> {
                val data = HallMasterData()
                data.roomid = vsHowUserInfo.room_id
                data.setLive_type(
                    if (vsHowUserInfo.paring == 2) LiveStyle.VIDEO_LIVE.type else LiveStyle.VIDEO.type
                )
                LiveRoomLauncher.launchLive(
                    WeakReference(vdpView.context),
                    data,
                    false,
                    null
                )
            }

            else -> {
                LiveRoomLauncher.launchProfile(
                    vdpView.context, vsHowUserInfo.getUid(),
                    vsHowUserInfo.getAppface(), 11
                )
            }
        }

    }

    private fun onFollowClick(
        vdpView: VideoExtendInfoView,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        position: Int,
        it: View
    ) {
        // The follow request is sent before tracking, and the tracker call is wrapped so an
        // analytics failure cannot affect it.
        vdpView.followUser(vdpView.binding, vsHowUserInfo, position)
        try {
            SocialTracker.instance.trackFollow(1, "${vsHowUserInfo.uid}")
        } catch (e: Throwable) {
        }
    }

    private fun onChatClick(
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        vdpView: VideoExtendInfoView,
        it: View
    ) {
        // Chat opens only for a followed user who is not live, which matches the one state in
        // which updateStatusView shows chatView; in every other state the tap does nothing.
        if (vsHowUserInfo.getFolowe() == 1 && vsHowUserInfo.getLive_status() == 0) {
            ChatSessionHelper.startChat(
                vdpView.getContext(), "" + vsHowUserInfo.getUid(), null,
                vsHowUserInfo.getNickname()
            )
        }
    }

    private fun onCommentClick(
        vdpView: VideoExtendInfoView,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        position: Int,
        it: View
    ) {
        vdpView.openComment(vsHowUserInfo, position)
    }

    private fun onMessageClick(
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        vdpView: VideoExtendInfoView,
        it: View
    ) {
        // Calls are started only for another user with a positive uid, but the action tracker
        // records the tap in every case.
        if (!UserLoginInfo.getInstance().isSelf(vsHowUserInfo.uid)) {
            if (vsHowUserInfo.uid > 0) {
                ChatSessionHelper.startAvChat(
                    vdpView.getContext(), "" + vsHowUserInfo.uid,
                    null,
                    vsHowUserInfo.nickname,
                    AgoraAVChatType.VIDEO, AvChatSource.SHORT_VIDEO
                )
            }
        }
        ActionTracker.tracker.track(
            9,
            vsHowUserInfo.uid.toString()
        )
    }

    private fun onGiftClick(
        vdpView: VideoExtendInfoView,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        it: View
    ) {
        vdpView.showFlowerTips(vdpView.binding, vsHowUserInfo)
        try {
            SocialTracker.instance.trackGift(3, "${vsHowUserInfo.uid}")
        } catch (e: Throwable) {
        }
    }


    /**
     * The first gift tap shows a confirm dialog, because the stored flag defaults to true.
     * Confirming clears the flag and sends the gift, so later taps send the current gift at once.
     * If GiftCache has no current gift, nothing happens.
     */
    private fun showFlowerTips(
        binding: VideoBinding,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo
    ) {
        val storage = AppConfigManager.getInstance().mmkv
        val showTipsDialogKey = "IS_SHOW_DYNAMIC_SEND_FLOWER_TIPS"
        if (storage.getBoolean(showTipsDialogKey, true)) {
            // The gift name, a count of 1 and the receiver's sex are passed to the dialog.
            if (GiftCache.getInstance().currentGift != null) {
                var sex = vsHowUserInfo.sex
                GiftDialog(context, GiftCache.getInstance().currentGift.name, 1, 1, sex) {
                    AppConfigManager.getInstance().mmkv.putBoolean(showTipsDialogKey, false)
                    // The current gift is read again when the dialog is confirmed, because the
                    // cache can change while the dialog is open.
                    if (GiftCache.getInstance().currentGift != null) {
                        val giftId = GiftCache.getInstance().currentGift.giftid
                        val giftName = GiftCache.getInstance().currentGift.name
                        sendGift(binding, vsHowUserInfo, giftId, 1, giftName, false)
                    }
                }.show()
            }
        } else {
            // Both paths send one unit of the cached gift, with isSpecialGift false.
            if (GiftCache.getInstance().currentGift != null) {
                val giftId = GiftCache.getInstance().currentGift.giftid
                val giftName = GiftCache.getInstance().currentGift.name
                sendGift(binding, vsHowUserInfo, giftId, 1, giftName, false)
            }
        }
    }

    /**
     * Sets the visibility of every status view, with the viewer's own item taking priority over
     * live status. It is called from onHolder and again after a follow succeeds, so the follow
     * button changes to the chat button.
     */
    internal fun updateStatusView(
        binding: VideoBinding,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo
    ) {
        // On the viewer's own item every action and status view is hidden and any pulse on
        // liveFrame is stopped.
        if (UserLoginInfo.getInstance().isSelf(vsHowUserInfo.getUid())) {
            binding.followBtn?.visibility = GONE
            binding.followedIcon?.visibility = GONE
            binding.chatView?.visibility = GONE
            binding.liveStateImg?.visibility = GONE
            binding.liveStateImgT?.visibility = GONE
            binding.liveStateLottie?.visibility = GONE
            binding.messageBtn?.visibility = GONE
            binding.liveFrame?.let { frame ->
                stopScaleAnimation(frame)
            }
        } else {
            // For other users the message button depends only on online_new being 1, whatever the
            // live status is.
            binding.messageBtn?.visibility = if (vsHowUserInfo.online_new == 1) {
                VISIBLE
            } else {
                GONE
            }
            when (vsHowUserInfo.live_status) {
                // Live and party (2) use the same layout and differ only in the two images and the
                // Lottie raw resource; both start the endless pulse on liveFrame.
                1 -> {
                    binding.followBtn?.visibility = GONE
                    binding.followedIcon?.visibility = GONE
                    binding.chatView?.visibility = GONE
                    binding.liveStateImg?.visibility = VISIBLE
                    binding.liveStateImgT?.visibility = VISIBLE
                    binding.liveStateLottie?.visibility = VISIBLE
                    binding.liveStateImg?.setImageResource(R.drawable.ic_live_state_live)
                    binding.liveStateImgT?.setImageResource(R.drawable.ic_live_state_live_t)
                    binding.liveStateLottie?.setAnimation(R.raw.lottie_star_live)
                    binding.liveStateLottie?.playAnimation()
                    binding.liveFrame?.let { frame ->
                        startScaleAnimation(frame)
                    }
                }

                2 -> {
                    binding.followBtn?.visibility = GONE
                    binding.followedIcon?.visibility = GONE
                    binding.chatView?.visibility = GONE
                    binding.liveStateImg?.visibility = VISIBLE
                    binding.liveStateImgT?.visibility = VISIBLE
                    binding.liveStateLottie?.visibility = VISIBLE
                    binding.liveStateImg?.setImageResource(R.drawable.ic_live_state_party)
                    binding.liveStateImgT?.setImageResource(R.drawable.ic_live_state_party_t)
                    binding.liveStateLottie?.setAnimation(R.raw.lottie_star_party)
                    binding.liveStateLottie?.playAnimation()
                    binding.liveFrame?.let { frame ->
                        startScaleAnimation(frame)
                    }
                }

                // When the user is not live, the pulse stops and followedIcon stays hidden, so
                // only chatView or followBtn can appear.
                0 -> {
                    binding.liveFrame?.let { frame ->
                        stopScaleAnimation(frame)
                    }
                    // A followed user gets the chat button with its label and background;
                    // otherwise the follow button is shown.
                    if (vsHowUserInfo.folowe == 1) {
                        binding.followBtn?.visibility = GONE
                        binding.followedIcon?.visibility = GONE
                        binding.chatView?.visibility = VISIBLE
                        binding.liveStateImg?.visibility = GONE
                        binding.liveStateImgT?.visibility = GONE
                        binding.liveStateLottie?.visibility = GONE
                        binding.chatView?.text =
                            CommonUtils.getResString(R.string.dynamic_user_chat)
                        binding.chatView?.setBackgroundResource(R.drawable.bg_vshow_user_online)
                    } else {
                        binding.followBtn?.visibility = VISIBLE
                        binding.followedIcon?.visibility = GONE
                        binding.chatView?.visibility = GONE
                        binding.liveStateImg?.visibility = GONE
                        binding.liveStateImgT?.visibility = GONE
                        binding.liveStateLottie?.visibility = GONE
                    }
                }

                else -> {
                    // An unknown status hides every status view and stops the pulse.
                    binding.liveFrame?.let { frame ->
                        stopScaleAnimation(frame)
                    }
                    binding.followBtn?.visibility = GONE
                    binding.followedIcon?.visibility = GONE
                    binding.chatView?.visibility = GONE
                    binding.liveStateImg?.visibility = GONE
                    binding.liveStateImgT?.visibility = GONE
                    binding.liveStateLottie?.visibility = GONE
                }
            }
        }
    }

    /**
     * Holds at most one animator per view, so starting a pulse again replaces the old one instead
     * of stacking scale animators.
     */
    private var animators: MutableMap<View, ObjectAnimator?> = mutableMapOf()

    private fun startScaleAnimation(view: View) {
        animators[view]?.cancel() // 确保之前的动画被取消
        // Scales X and Y from 1.0 down to 0.85 and back over one second, restarting forever until
        // stopScaleAnimation or detach cancels it.
        val scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.85f, 1.0f),
            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.85f, 1.0f)
        ).apply {
            duration = 1000 // 动画持续时间
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
        animators[view] = scaleAnimator
    }

    private fun stopScaleAnimation(view: View) {
        // The map entry is removed and the scale is reset to 1, because cancel leaves the view at
        // whatever scale the current frame had reached.
        animators[view]?.cancel()
        animators.remove(view)
        view.scaleX = 1f
        view.scaleY = 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach only cancels and keeps the map entries, and a cancelled animator reports
        // isStarted false, so each pulse that was running starts again here from its beginning.
        animators.values.forEach { if (it != null && !it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the infinite animators while the view is off-screen, so they stop
        // holding and updating the views.
        animators.values.forEach { it?.cancel() }
        super.onDetachedFromWindow()
    }

    private fun followUser(
        binding: VideoBinding,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        position: Int
    ) {
        // The request is sent only when needShowFollowTip returns false; otherwise the tap does
        // nothing here.
        if (!UserLoginInfo.getInstance().needShowFollowTip()) {
            val params = CommonUtils.getPublicParams()
            // The uid of the followed user is added to the shared public parameters.
            params[ApiParams.UID] = vsHowUserInfo.uid.toString()
            HttpClient.request(ApiUrls.resolve("/live/fans/follow"), RequestParams(params), object :
                JSONHttpResponseHandler<Any>(HttpBaseResponse::class.java) {
                override fun onFailure(failure: Throwable) {
                    CommonUtils.showResToast(com.mt.httpclient.R.string.fail_to_net)
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    // Only result 1 counts as success. It sets folowe to 1 and calls
                    // updateStatusView, which hides the follow button and shows the chat button.
                    // Any other result shows the server message and reports the URL with the
                    // result code.
                    if (response.result == 1) {
                        vsHowUserInfo.setFolowe(1)
                        binding.followBtn?.visibility = View.INVISIBLE
                        CommonUtils.showResToast(R.string.attention_success_tips)
                        updateStatusView(binding, vsHowUserInfo)
                        return
                    }
                    CommonUtils.showToast(response.msg)
                    try {
                        ErrorReporter.instance.report(
                            ApiUrls.resolve("/live/fans/follow"),
                            "result=" + response.result
                        )
                    } catch (e: Exception) {
                    }
                }
            })
        }
    }

    private fun sendGift(
        binding: VideoBinding,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        giftId: String,
        giftNum: Int,
        giftName: String,
        isSpecialGift: Boolean
    ) {
        // The gift is tied to the item's dynamic_id, and "from" is set to "bag" only for special
        // gifts; both callers here pass false.
        val params = CommonUtils.getPublicParams()

        params["dynamic_id"] = vsHowUserInfo.getDynamic_id()

        // 礼物参数
        params["giftid"] = giftId
        params["source"] = "2"
        params["giftnum"] = "" + giftNum
        if (isSpecialGift) {
            params["from"] = "bag"
        }
        val url = ApiUrls.resolve(ApiUrls.SEND_GIFT)
        HttpClient.request(url, RequestParams(params), object :
            JSONHttpResponseHandler<Any>(IMSendGiftNewResponse::class.java) {
            override fun onFailure(failure: Throwable) {
                CommonUtils.showToast(CommonUtils.getResString(com.mt.httpclient.R.string.fail_to_net))
            }

            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) { // 成功
                    val ret = response as IMSendGiftNewResponse
                    // On success the shown gift count goes up by one and the SVGA effect from the
                    // response data is played; a null data or URL plays nothing.
                    vsHowUserInfo.setGift_num(vsHowUserInfo.getGift_num() + 1)
                    binding.giftNumView?.text = vsHowUserInfo.getGift_num().toString()
                    playSvga(ret.data?.svgaUrl)
                } else {
                    // Result -5 refreshes the balance and shows the login dialog, and any other
                    // failure code shows the server message.
                    if (response.result == -5) {
                        BalanceManager.getInstance().refresh(15)
                        LiveRoomLauncher.showLoginDialog()
                    } else {
                        CommonUtils.showToast(response.msg)
                    }
                }
            }
        })
    }

    /**
     * Only zanflg is set when the request succeeds; the icon and counter are changed separately by
     * loveAnimation, which callers start alongside this request.
     */
    internal fun sendLike(
        binding: VideoBinding,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo
    ) {
        val params = CommonUtils.getPublicParams()

        params["dynamic_id"] = vsHowUserInfo.getDynamic_id()
        params["type"] = "2"

        val url = ApiUrls.resolve(ApiUrls.DYNAMIC_LIKE)
        HttpClient.request(url, RequestParams(params), object :
            JSONHttpResponseHandler<Any>(HttpBaseResponse::class.java) {
            override fun onFailure(failure: Throwable) {
                CommonUtils.showResToast(com.mt.httpclient.R.string.fail_to_net)
            }

            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    vsHowUserInfo.zanflg = 1
                } else {
                    // For result -5009 the KickoutNobleDialog is shown on the top activity, and
                    // nothing is shown when there is no top activity.
                    if (response.result == -5009) {
                        //贵族拦截弹窗
                        val topActivity = ActivityUtils.getTopActivity()
                        if (topActivity != null) {
                            KickoutNobleDialog(topActivity).show()
                        }
                    }
                }
            }
        })
    }


    /**
     * Resets likeAnim without animating and then toggles it, so every like plays its animation
     * from the unchecked state. follow_num goes up by one; for example 41 becomes 42 on screen.
     */
    private fun onLikeSuccess(
        binding: VideoBinding,
        vdpView: VideoExtendInfoView,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo
    ) {
        binding.likeAnim?.setCheckedWithoutAnimator(false)
        binding.likeImg?.setImageResource(R.drawable.icon_discover_like_sel)
        vdpView.animateLikeImage(binding.likeImg)
        vsHowUserInfo.setFollow_num(vsHowUserInfo.getFollow_num() + 1)
        binding.followNumView?.text = "${vsHowUserInfo.getFollow_num()}"
        binding.likeAnim?.toggle()
    }

    private fun animateLikeImage(likeImgView: ImageView?) {
        // Grows the like icon from scale 0 to 1 with the animator's default duration, eased by the
        // accelerate-decelerate curve.
        val animator = ObjectAnimator.ofPropertyValuesHolder(
            likeImgView,
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        )
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }

    fun loveAnimation(
        binding: VideoBinding,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo
    ) {
        // Runs onLikeSuccess 300 ms later on this view's message queue, so the visual like does
        // not wait for the server reply.
        postDelayed({
            onLikeSuccess(binding, this, vsHowUserInfo)
        }, 300L)
    }

    /**
     * This sends the unlike for the item's dynamic and reverts the like state when the request
     * succeeds.
     */
    private fun sendUnlike(
        binding: VideoBinding,
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo
    ) {
        // Uses the same dynamic_id and type "2" as sendLike, but posts to the unlike URL.
        val params = CommonUtils.getPublicParams()

        params["dynamic_id"] = vsHowUserInfo.getDynamic_id()
        params["type"] = "2"

        val url = ApiUrls.resolve(ApiUrls.DYNAMIC_UNLIKE)
        HttpClient.request(url, RequestParams(params), object :
            JSONHttpResponseHandler<Any>(HttpBaseResponse::class.java) {
            override fun onFailure(failure: Throwable) {
                CommonUtils.showResToast(com.mt.httpclient.R.string.fail_to_net)
            }

            override fun onSuccess(response: HttpBaseResponse) {
                // Only a successful reply reverts the like: follow_num goes down by one (for
                // example 42 becomes 41), the icon goes back to normal and zanflg is set to 0.
                if (response.result == 1) {
                    vsHowUserInfo.setFollow_num(vsHowUserInfo.getFollow_num() - 1)
                    binding.followNumView?.text = "" + vsHowUserInfo.getFollow_num()
                    binding.likeImg?.setImageResource(R.drawable.icon_discover_like_nor)
                    vsHowUserInfo.zanflg = 0
                }
            }
        })
    }

    /**
     * Finds each view in the inflated layout and stores it in binding, so the rest of the class
     * never calls findViewById. For example followNumView comes from like_num, and chatView comes
     * from user_appface_state_tv.
     */
    private fun bindViews(view: View) {
        binding.touchView = view.findViewById(R.id.activity_video_touch_view)
        binding.watchNumView = view.findViewById(R.id.wtach_num)
        binding.followLayout = view.findViewById(R.id.follow_layout)
        binding.userAppface = view.findViewById(R.id.user_appface)
        binding.followBtn = view.findViewById(R.id.follow_img)

        binding.liveFrame = view.findViewById(R.id.user_appface_layout)
        binding.followedIcon = view.findViewById(R.id.user_appface_state_iv)
        binding.chatView = view.findViewById(R.id.user_appface_state_tv)
        binding.liveStateLottie = view.findViewById(R.id.user_appface_state_lottie)
        binding.liveStateImg = view.findViewById(R.id.user_appface_state_bg)
        binding.liveStateImgT = view.findViewById(R.id.user_appface_state_bg_t)
        binding.likeImg = view.findViewById(R.id.like_img)
        binding.followNumView = view.findViewById(R.id.like_num)
        binding.likeAnim = view.findViewById(R.id.like_anim)
        binding.nickName = view.findViewById(R.id.nick_name)
        binding.tvAge = view.findViewById(R.id.tv_age)
        binding.flagImg = view.findViewById(R.id.iv_flag)
        binding.videoCall = view.findViewById(R.id.video_call)
        binding.callCoin = view.findViewById(R.id.call_coin)
        binding.locationView = view.findViewById(R.id.watch_location)
        binding.introView = view.findViewById(R.id.user_profile_signature)
        binding.soundtrackView = view.findViewById(R.id.user_profile_soundtrack)
        binding.commentArea = view.findViewById(R.id.user_profile_comment)
        binding.commentNumView = view.findViewById(R.id.user_profile_comment_num)
        binding.messageBtn = view.findViewById(R.id.user_profile_call)
        binding.animView = view.findViewById(R.id.user_profile_iv)
        binding.giftBtn = view.findViewById(R.id.user_profile_flower)
        binding.giftNumView = view.findViewById(R.id.user_profile_flower_num)
        binding.videoDesLayout = view.findViewById(R.id.user_profile_soundtrack_layout)
        binding.svgaView = view.findViewById(R.id.svg_view)
    }

    /**
     * Returns early on a null or empty URL. A URL that does not parse throws
     * MalformedURLException, which is logged, and parse errors reported through onError are
     * ignored.
     */
    internal fun playSvga(url: String?) {
        if (url == null || url.isEmpty()) {
            return
        }
        try {
            // The parser uses the application context instead of this view's context.
            val parser = SVGAParser(AppContext.getInstance())
            parser.parse(URL(url), SvgaDownloader.download(
                url,
                0,
                url,
                object : SVGAParser.ParseCompletion {
                    // The decoded entity is wrapped in an SVGADrawable and played on svgaView,
                    // replacing any drawable that was there before.
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        val drawable = SVGADrawable(videoItem)
                        binding.svgaView?.setImageDrawable(drawable)
                        binding.svgaView?.startAnimation()
                    }

                    override fun onError() {

                    }
                }))
        } catch (e: MalformedURLException) {
            AppLog.getInstance().logException(e)
        }

    }


    /**
     * Called from the comment popup after a comment is sent, so the shown count goes up without a
     * new request.
     */
    fun refreshCommentNum(commentCount: Int) {
        binding?.commentNumView?.text = "" + commentCount
    }

    /**
     * Fetches the full dynamic before opening comments. With zero comments it shows a CommentPopup
     * over this view and dims the activity window; otherwise it opens DynamicCommentDialogActivity
     * with the dynamic as an extra.
     */
    private fun openComment(
        vsHowUserInfo: MatchVShowResponse.VSHowUserInfo,
        position: Int
    ) {
        val params = CommonUtils.getPublicParams()
        // dynamic_id is added only when it is present, and otherwise the request goes out with
        // only the public parameters.
        if (vsHowUserInfo.getDynamic_id() != null) {
            params["dynamic_id"] = vsHowUserInfo.getDynamic_id()
        }
        val url = ApiUrls.resolve(ApiUrls.DYNAMIC_DETAIL)
        HttpClient.request(url, RequestParams(params), object :
            JSONHttpResponseHandler<DynamicDetailResponse>(DynamicDetailResponse::class.java) {
            override fun onFailure(failure: Throwable) {
                CommonUtils.showToast(context?.getString(com.mt.httpclient.R.string.fail_to_net))
            }

            override fun onSuccess(response: HttpBaseResponse) {
                val ret: Dynamic? = (response as DynamicDetailResponse).data
                // A reply without data opens nothing.
                if (ret != null) {
                    val vdpView = this@VideoExtendInfoView
                    val vsHowUserInfo = vsHowUserInfo
                    // The popup path asserts the current activity is non-null with !!, so a null
                    // activity throws there.
                    val topActivity = ActivityStack.getCurrentActivityRef()
                    if (ret.getComment_num() == 0) {
                        CommentPopup(topActivity!!, object : CommentListener {
                            override fun onLayoutChanged(comment: Dynamic.CommentData?, keyboardHeight: Int) {}
                            override fun onKeyboardClosed(comment: Dynamic.CommentData?, keyboardHeight: Int) {}
                            override fun onInputChanged(inputStr: String) {}
                            override fun sendComment(dynamicComment: BasePublicComment) {
                                // Each sent comment adds one to the item's count and updates the
                                // visible number through refreshCommentNum.
                                vsHowUserInfo.setComment_num(vsHowUserInfo.getComment_num() + 1)
                                vdpView.refreshCommentNum(vsHowUserInfo.getComment_num())
                            }
                        }).apply {
                            // Dismissing the popup brings the window alpha back to 1.0, which
                            // undoes the 0.7 dim applied after show.
                            setOnDismissListener { resetWindowAlpha() }
                            val commentData = Dynamic.CommentData()
                            commentData.setDynamic(ret)
                            setComment(commentData)
                            // The popup is anchored to this view at the bottom gravity with no
                            // offset.
                            show(vdpView, Gravity.BOTTOM, 0, 0, "")
                        }.also {
                            // dim the window while the comment popup is shown
                            val window = ActivityStack.getCurrentActivityRef().window
                            val lp = window.attributes
                            // Window alpha 0.7 dims the whole activity behind the popup; it is
                            // written back through window.attributes so the change takes effect.
                            lp.alpha = 0.7f
                            window.attributes = lp
                        }
                    } else {
                        val intent =
                            Intent(ActivityStack.getCurrentActivityRef(), DynamicCommentDialogActivity::class.java)
                        // The dynamic goes in as an extra, and "form_video" set to 1 is passed
                        // with it.
                        intent.putExtra("dynamic_data", ret)
                        intent.putExtra("form_video", 1)
                        topActivity.startActivity(intent)
                        // The custom transition is applied right after startActivity, and the
                        // balance source is then set to 2.
                        ActivityTransitions.applyTransition(topActivity)
                        BalanceManager.getInstance().updateSource(2)
                    }
                }
            }

            // Reads the current activity again at dismiss time and sets its window alpha back to
            // 1.0.
            private fun resetWindowAlpha() {
                val window = ActivityStack.getCurrentActivityRef().window
                val lp = window.attributes
                lp.alpha = 1.0f
                window.attributes = lp
            }
        })
    }
}
