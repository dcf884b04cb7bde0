/*
 * Holds what the mission popups share: userInfo, the countdown timer, a looping ring and the
 * accepted flag. Attaching to the window starts the ring when isRingEnabled allows it, and
 * detaching stops and releases it. Every dismiss tells MissionDispatcher to reset dialogs for the
 * mission id.
 */
package matchend.guide

import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import com.rentavan.melo.R
import com.rentavan.melo.component.newpay.AvChatRechargeContext
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher
import launcher.LiveRoomLauncher

abstract class MissionDialog(context: Context, protected val userInfo: MissionGetResponse.MissionUserInfo) : FullScreenDialogBase(context) {
    protected var countDownTimer: CountDownTimer? = null
    protected var accepted: Boolean = false
    protected var roomLabel: String = ""
    protected var popupLabel: String = ""

    private var ringPlayer: MediaPlayer? = null

    /**
     * Runs before subclass initializers, so state that setupContent sets in a subclass must have
     * no initializer that would overwrite it.
     */
    init {
        setupContent(context)
    }

    protected open fun isRingEnabled(): Boolean = true

    private fun startRing() {
        ringPlayer = MediaPlayer.create(getContext(), R.raw.avchat_supei_ring)
        ringPlayer?.let { player ->
            player.isLooping = true
            player.start()
        }
    }

    /**
     * Null-checked, so a second call, or a call after MediaPlayer.create returned null, does
     * nothing.
     */
    private fun stopRing() {
        ringPlayer?.apply {
            stop()
            release()
        }
        ringPlayer = null
    }

    protected abstract fun setupContent(context: Context)

    /**
     * A page_type of 2 maps to 1 and any other value maps to 2; getFreeState gives 1 when free_num
     * is above 0 and 2 otherwise.
     */
    protected fun getPageType(): Int = if (userInfo.page_type == 2) 1 else 2

    protected fun getFreeState(): Int = if (userInfo.free_num > 0) 1 else 2

    fun openRecharge() {
        LiveRoomLauncher.openRecharge(AvChatRechargeContext.mission(userInfo))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isRingEnabled()) {
            startRing()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRing()
    }

    override fun dismiss() {
        super.dismiss()
        MissionDispatcher.instance.resetDialogs(userInfo.id)
    }

    /**
     * Any id other than this dialog's mission id is ignored.
     */
    fun dismissIfMission(missionId: Int) {
        if (missionId == userInfo.id) {
            dismiss()
        }
    }

    override fun stopTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }
}
