/*
 * Drives the audio/video chat screen by fanning call state changes, gift events and network
 * quality reports out to helper objects bound to one ChatBinding. Construction wires the helpers,
 * starts a connection timeout for match calls and requests the peer's profile tips, whose answer
 * fills the profile views and the shared SessionConfig. Once AvChatManager reports the call
 * connected, each state change cancels the timeout, hides the profile layout and may start a
 * one-time profit countdown. The host must call destroy to stop the video player, release the gift
 * views and cancel every timer.
 */
package app.avchat

import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import api.ApiUrls
import app.databinding.ChatBinding
import app.imageloader.ImageLoaderFacade
import chat.ChatPresenterCallback
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.mission.IAgoraAVChatUI
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.UserTipsResponse
import com.rentavan.melo.data.bean.http.chatroom.ChatRoomSendGiftResponse
import com.rentavan.melo.thirds.rtc.avchat.constant.AvHangupType
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatState
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.rentavan.melo.thirds.rtc.avchat.helper.SessionConfig
import com.rentavan.melo.thirds.rtc.avchat.helper.SnapshotCallback
import com.common.other.gift.ImBigGiftPanel
import com.cts.imageloader.CacheType
import com.cts.imageloader.ScaleType
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import params.ApiParams
import dialog.GuideDialog
import gift.GiftMessageFactory
import gift.GiftQueue
import giftanim.GiftAnimator
import logutil.LogUtils
import com.zenroro.club.sv.common.net.HttpClient
import prefs.SharedPrefUtils
import util.AppLog
import util.CommonUtils

/**
 * Implements ChatPresenterCallback so ChatControllerImpl can reach it; the helpers are created
 * once in init and never replaced.
 */
class AvChatPresenter(mIAgoraAVChatUI: IAgoraAVChatUI, binding: ChatBinding) : ChatPresenterCallback {
    private var nickname: String? = null
    private var avatarUrl: String? = null
    private var flag: String? = null
    private var followState: Int = 0
    private var tipsData: UserTipsResponse.TipsData? = null
    private var chatController: ChatController
    private var callStateHandler: CallStateHandler
    private var profileInfoHandler: ProfileHandler
    private var giftQueue: GiftQueue
    private var bigGiftPanel: ImBigGiftPanel
    private var giftNotifier: GiftAnimator
    private var wifiIcon: ImageView
    /**
     * Count of consecutive poor-network reports (states 5 or 6); any other state resets it to 0.
     */
    private var wifiBadCount = 0
    /**
     * Stays true until the network guide has been shown once, so the guide appears at most once
     * per presenter.
     */
    private var wifiWarningShown = true
    private var pendingTimer: CountDownTimer? = null
    private var hangupTimer: CountDownTimer? = null
    private val binding: ChatBinding
    private val view: IAgoraAVChatUI
    private var callTimeoutTimer: CountDownTimer? = null
    private var profitTimer: CountDownTimer? = null

    init {
        view = mIAgoraAVChatUI
        this.binding = binding
        callStateHandler = CallStateHandler(binding)
        profileInfoHandler = ProfileHandler(binding)
        chatController = ChatControllerImpl(
            view.getActivity(), view.agoAvUIType(), binding
        )
            .apply { setCallback(this@AvChatPresenter) }
        giftQueue = GiftQueue().apply {
            attach(
                binding.giftSlot1,
                binding.giftSlot2,
                binding.giftSlot3
            )
        }
        giftNotifier = GiftAnimator(view.getActivity()).apply { attach(binding.giftEffectView) }
        bigGiftPanel = binding.bigGiftPanel
        wifiIcon = binding.statusLayout.findViewById(R.id.av_chat_wifi_state)
        // A missing or non-positive stored timeout falls back to 10 seconds
        val savedTimeout = SharedPrefUtils.getInstance().getPrefs().getInt("supei_tiome_out", 0)
        val timeoutSeconds = if (savedTimeout <= 0) 10 else savedTimeout
        callTimeoutTimer = CallTimeoutTimer(timeoutSeconds * 1000L)
        // Only match calls show the profile and run the connection timeout; other calls start with
        // the profile hidden.
        if (AvChatManager.getInstance().isMatchCall()) {
            setProfileVisible(true)
            callTimeoutTimer?.start()
        } else {
            setProfileVisible(false)
        }
        // Runs last so the request can read the peer uid and rtId that AvChatManager holds for
        // this call.
        loadUserTips()
    }

    /**
     * Receives the user_tips answer, keeping the uid and rtId captured when the request was sent
     * so a late reply can be matched against the call still in progress.
     */
    private class UserTipsCallback(
        private val requestUid: String?,
        private val requestRtId: String?,
        private val presenter: AvChatPresenter,
        responseClass: Class<UserTipsResponse>
    ) : JSONHttpResponseHandler<UserTipsResponse>(responseClass) {
        /**
         * A failed request leaves the profile fields and SessionConfig as they were, so the
         * profile is simply not shown.
         */
        override fun onFailure(throwable: Throwable) {
            throwable.printStackTrace()
        }

        public override fun onSuccess(response: HttpBaseResponse) {
            // Nothing is applied unless the result code is 1 and the response, its data and its
            // userinfo are all non-null.
            if (response.getResult() == 1) {
                val tipsResponse: UserTipsResponse? = response as? UserTipsResponse
                if (tipsResponse != null) {
                    val responseData = tipsResponse.getData()
                    if (responseData != null) {
                        val user = responseData.getUserinfo()
                        if (user != null) {
                            val chatManager = AvChatManager.getInstance()
                            // Ignore answers that belong to an earlier call
                            if (chatManager.getPeerUid() == requestUid &&
                                chatManager.getRtId() == requestRtId &&
                                user.getUid() == requestUid
                            ) {
                                presenter.nickname = user.getNickname()
                                presenter.avatarUrl = user.getAppface()
                                presenter.followState = user.getFollow()
                                presenter.flag = user.getFlag()
                                presenter.tipsData = tipsResponse.getData()
                                // Shows the profile only after nickname and avatar are stored,
                                // since showProfile reads those fields.
                                presenter.showProfile()
                                presenter.tipsData?.let { data ->
                                    presenter.profileInfoHandler.setTipsData(data)
                                }
                                // A follow value of 1 counts as followed; any other value as not
                                // followed.
                                AvChatManager.getInstance().setFollowed(user.getFollow() == 1)
                                // Copies the peer's details into the SessionConfig singleton that
                                // loadUserTips reset before sending the request; a null rtId is
                                // stored as an empty token.
                                SessionConfig.instance.apply {
                                    channelId = user.getUid()
                                    token = (
                                        requestRtId ?: ""
                                    )
                                    state = user.getSex()
                                    requestId = user.getAppface()
                                    sessionId = user.getNickname()
                                    extra = user.getFlag()
                                    profile = user.getAge()
                                    status = user.getLevel()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Hangs up a match call that has not been connected in time
    private class CallTimeoutTimer(duration: Long) : CountDownTimer(
        duration,
        1000L
    ) {
        /**
         * Ticks are ignored; only the end of the countdown matters.
         */
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            // A call that connected in time is left alone even if the timer was not cancelled.
            if (!AvChatManager.getInstance().isCallConnected()) {
                CommonUtils.showToast(R.string.supei_time_out_tips)
                AvChatManager.getInstance().hangup(true, AvHangupType.HANGUP_SUPEI_TIME_OUT)
            }
        }
    }

    /**
     * Does nothing unless both nickname and avatarUrl are non-empty, which is why the later
     * non-null assertions hold.
     */
    private fun showProfile() {
        val defaultImageId = R.drawable.room_loading
        if (!this.nickname.isNullOrEmpty()) {
            if (!this.avatarUrl.isNullOrEmpty()) {
                // The room_loading drawable serves as both placeholder and error image for the
                // cover.
                ImageLoaderFacade().loadThumbnailUrl(
                    binding.agoraAvchatCover, this.avatarUrl, null,
                    placeholder = defaultImageId,
                    errorResId = defaultImageId,
                    cacheType = CacheType.LOCAL,
                    scaleType = ScaleType.CENTER_CROP,
                    overrideWidth = 2
                )
                chatController.showProfile(this.nickname!!, this.avatarUrl!!, this.followState)
                profileInfoHandler.showProfile(this.nickname!!, this.avatarUrl!!, this.flag)
                LogUtils.log("测试1v1重构", "showProfile()完成")
            }
        }
    }

    private fun startProfitTimer() {
        // Runs only for a logged-in user whose sex is 2, and only once, because onCallStateChange
        // calls this on every state change while connected.
        if (UserLoginInfo.getInstance().getSex() != 2 || this.profitTimer != null) {
            return
        }
        val freeSeconds = AvChatManager.getInstance().getProfitSeconds()
        // With no free seconds left, the tip is hidden and no timer is created, so a later call
        // retries the lookup.
        if (freeSeconds <= 0) {
            binding.profitTip.setVisibility(View.GONE)
            return
        }
        binding.profitTip.setVisibility(View.VISIBLE)
        updateProfitTip(freeSeconds)

        // Example: 30 free seconds gives a 30000 ms timer; a tick at 29400 ms left shows 29, and a
        // tick that rounds down to 0 keeps the previous text until onFinish hides the tip.
        object : CountDownTimer(freeSeconds * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                val remaining = (millisUntilFinished / 1000).toInt()
                if (remaining > 0) {
                    updateProfitTip(remaining)
                }
            }

            override fun onFinish() {
                binding.profitTip.setVisibility(View.GONE)
            }
        }.let {
            it.start()
            // Storing the timer blocks a second start and lets destroy cancel it.
            this.profitTimer = it
        }
    }

    private fun setProfileVisible(visible: Boolean) {
        // In the MATCHING UI type the profile layout is never touched.
        if (view.agoAvUIType() == IAgoraAVChatUI.AgoChatUIType.MATCHING) {
            return
        }
        binding.profileLayout.setVisibility(if (visible) View.VISIBLE else View.GONE)
    }

    private fun updateProfitTip(seconds: Int) {
        val rawText = binding.root.context.getString(R.string.private_profit_tip, seconds)
        val secondsText = seconds.toString()
        // Finds the first case-sensitive occurrence of the digits; example: seconds 25 in a
        // formatted text containing 25 spans those two characters.
        val startIndex = rawText.indexOf(secondsText, 0, false)
        // Highlight the number of seconds inside the tip
        SpannableString(rawText).apply {
            // If the digits are not found, the tip is shown as plain text.
            if (startIndex >= 0) {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    startIndex + secondsText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFDE90")),
                    startIndex,
                    startIndex + secondsText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }.let {
            binding.profitTip.setText(it)
        }
    }

    private fun loadUserTips() {
        // Captured before the request so UserTipsCallback can tell whether the answer still
        // belongs to the current call.
        val currentUid = AvChatManager.getInstance().getPeerUid()
        val currentRtId = AvChatManager.getInstance().getRtId()

        // Cleared first so the previous peer's values do not remain while the new answer is
        // pending.
        SessionConfig.instance.reset()
        val queryParams = CommonUtils.createParams().apply {
            put("rt_id", "" + AvChatManager.getInstance().getRtId())
            put(ApiParams.KEY_UID, UserLoginInfo.getInstance().getUid().toString())
            put(ApiParams.KEY_TO_UID, AvChatManager.getInstance().getPeerUid())
        }
        HttpClient.request(
            ApiUrls.getUrl("/live/room/user_tips"), RequestParams(queryParams!!),
            UserTipsCallback(currentUid, currentRtId, this, UserTipsResponse::class.java)
        )
    }

    /**
     * Plays the call video only while a video call is ringing in or out, for a non-match call with
     * a non-empty video URL; every other state stops the player.
     */
    private fun handleCallStateVideo(state: AgoraAVChatState) {
        when (state) {
            AgoraAVChatState.OUTGOING_VIDEO_CALLING, AgoraAVChatState.INCOMING_VIDEO_CALLING -> {
                // These early returns leave the player as it was instead of stopping it.
                if (AvChatManager.getInstance().isMatchCall()) return
                if (TextUtils.isEmpty(AvChatManager.getInstance().getCall_video())) return
                binding.callVideoPlayer.startPlay(AvChatManager.getInstance().getCall_video(), true)
            }

            else -> binding.callVideoPlayer.stopPlay()
        }
    }

    /**
     * These delegating methods use an as? cast, so the call is skipped whenever the controller is
     * not a ChatControllerImpl.
     */
    fun setTransitionState(tranState: Int) {
        (chatController as? ChatControllerImpl)?.setTransitionState(tranState)
    }

    fun setCameraRenderer(cameraRenderer: View) {
        (chatController as? ChatControllerImpl)?.setCameraRenderer(cameraRenderer)
    }

    fun setRemoteVideoUid(uid: Int) {
        (chatController as? ChatControllerImpl)?.setRemoteVideoUid(uid)
    }

    fun showBigGift(
        account: String?,
        fromAppface: String?,
        toAppface: String?,
        nickname: String?,
        giftID: String?,
        giftName: String?,
        giftNum: Int,
        giftUrl: String?,
        winCoin: Int,
        supergift: Int,
        svgUrl: String?,
        effect: Int,
        isMp4: Int,
        effect_width: Int,
        effect_height: Int,
        isBaoGift: Boolean
    ) {
        // When isBaoGift is false the gift also goes to the slot queue; the big gift panel is
        // shown either way.
        if (!isBaoGift) {
            giftQueue.enqueue(
                GiftMessageFactory.create(
                    giftID, giftNum, giftUrl, giftName,
                    nickname, fromAppface, null
                )
            )
        }
        val gift = ChatRoomSendGiftResponse.ChatBaseRoomSendGiftMsg().apply {
            // A null or non-numeric gift id becomes 0.
            setGiftId(giftID?.toIntOrNull() ?: 0)
            setSupergift(supergift)
            setGiftNum(giftNum)
            setAppface(fromAppface)
            setToAppface(toAppface)
            setSvgaurl(svgUrl)
            // The numeric effect code is passed on as its decimal text.
            setEffect("$effect")
            setShan(0)
            setIs_mp4(isMp4)
            setEffect_width(effect_width)
            setEffect_height(effect_height)
        }
        bigGiftPanel.showImBigGiftAnim(gift)
    }

    fun resetCallView() {
        (chatController as? ChatControllerImpl)?.resetCallView()
    }

    fun showTip(msg: String, delay: Int) {
        (chatController as? ChatControllerImpl)?.showTip(msg, delay)
    }

    /**
     * Releases only the profile helper; the other helpers and timers are stopped in destroy.
     */
    fun release() {
        profileInfoHandler.release()
    }

    /**
     * Passes the state to the call state handler, profile handler and controller in that order
     * before updating the waiting video.
     */
    fun onCallStateChange(state: AgoraAVChatState) {
        AppLog.getInstance().debug("onCallStateChange:$state")
        callStateHandler.onCallStateChange(state)
        profileInfoHandler.onCallStateChange(state)
        chatController.onCallStateChange(state)
        handleCallStateVideo(state)
        // Checked on every state change, so the steps below can repeat; cancelling the timer and
        // hiding the profile are harmless to repeat, and startProfitTimer starts once.
        if (AvChatManager.getInstance().isCallConnected()) {
            callTimeoutTimer?.cancel()
            setProfileVisible(false)
            startProfitTimer()
        }
    }

    /**
     * Stops playback, releases gift and controller resources and cancels every timer so none fires
     * after the screen is gone.
     */
    fun destroy() {
        binding.callVideoPlayer.stopPlay()
        giftQueue.release()
        giftNotifier.release()
        bigGiftPanel.onDestroy()
        chatController.destroy()
        pendingTimer?.cancel()
        hangupTimer?.cancel()
        callTimeoutTimer?.cancel()
        profitTimer?.cancel()
    }

    fun resetCallState() {
        callStateHandler.resetCallState()
    }

    fun syncCountdown(remainingMillis: Long) {
        profileInfoHandler.syncCountdown(remainingMillis)
    }

    /**
     * The uid is ignored; the listener is handed straight to AvChatManager.
     */
    override fun setSnapshotListener(uid: String?, snapshotListener: SnapshotCallback?) {
        AvChatManager.getInstance().setSnapshotListener(snapshotListener)
    }

    fun onChatStart() {
        (chatController as? ChatControllerImpl)?.onChatStart()
    }

    fun onChatStop() {
        (chatController as? ChatControllerImpl)?.onChatStop()
    }

    fun setRemoteMuted(uid: Int, muted: Boolean) {
        (chatController as? ChatControllerImpl)?.setRemoteMuted(uid, muted)
    }

    /**
     * Maps the state to an icon: 1 or 2 green, 5 or 6 red, any other value orange.
     */
    fun setWifiLevel(avState: Int) {
        val resId = when (avState) {
            0, 3, 4, 8 -> {
                wifiBadCount = 0
                R.drawable.ic_wifi_orange
            }

            5, 6 -> R.drawable.ic_wifi_red
            1, 2 -> {
                wifiBadCount = 0
                R.drawable.ic_wifi_green
            }

            else -> {
                wifiBadCount = 0
                R.drawable.ic_wifi_orange
            }
        }
        wifiIcon.setImageResource(resId)

        // Show the network guide once, on the third poor-network report in a row
        if (avState in 5..6 && ++wifiBadCount == 3 &&
            wifiWarningShown && UserLoginInfo.getInstance().getSex() == 2
        ) {
            // If the dialog throws, the flag stays true, but the count is already past 3, so the
            // guide can only reappear after a non-poor report resets the count.
            try {
                GuideDialog(ActivityStack.getCurrentActivityRef(), 0, null)
                    .showGuide()
                wifiWarningShown = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
