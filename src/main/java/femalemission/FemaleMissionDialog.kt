/*
 * Lays out the invite from the mission user's avatar, nickname and price text in a full-width
 * window pinned to the top, and wires its two buttons to the mission dispatcher. The countdown
 * begins when the window is attached, not at construction. dismiss stops the timer before the base
 * class releases the dispatcher's hold on the mission.
 */
package femalemission

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.component.avchat.dialog.view.MissionRefuseType
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher
import util.ImageHelper

/**
 * A boy's video-chat mission offered to a girl: his avatar and name, and Accept and Decline with
 * the seconds left. Accept and Decline go to the dispatcher (accept keeps the invite open until the
 * call starts); when the time runs out the mission is let pass.
 */
class FemaleMissionDialog(context: Context, userInfo: MissionGetResponse.MissionUserInfo) : MissionDialog(context, userInfo) {

    private val countdownText: TextView
    private var countDownTimer: CountDownTimer? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_mission_invite, null)
        setContentView(root)
        window?.apply {
            setGravity(Gravity.TOP)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Neither back nor a tap outside closes the invite, so it closes only through the buttons,
        // the timer, or the dispatcher calling close or dismissIfMission.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        ImageHelper.loadDefault(root.findViewById<ImageView>(R.id.mission_invite_avatar), userInfo.appface)
        root.findViewById<TextView>(R.id.mission_invite_nickname).text = userInfo.nickname
        root.findViewById<TextView>(R.id.mission_invite_price).text = userInfo.price_content ?: ""
        countdownText = root.findViewById(R.id.mission_invite_countdown)
        root.findViewById<View>(R.id.mission_invite_accept).setOnClickListener {
            MissionDispatcher.instance.handleCallType(MissionRefuseType.ACCEPT, userInfo)
        }
        root.findViewById<View>(R.id.mission_invite_refuse).setOnClickListener {
            MissionDispatcher.instance.handleCallType(MissionRefuseType.REFUSE, userInfo)
            dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The full timeout is shown at once, before the first tick arrives.
        countdownText.text = context.getString(R.string.mission_countdown, userInfo.timeout)
        countDownTimer = object : CountDownTimer(userInfo.timeout * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Seconds are floored: 29,400 ms left shows 29.
                countdownText.text = context.getString(R.string.mission_countdown, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                // When time runs out, JUMP is sent and the invite closes without the girl
                // choosing.
                MissionDispatcher.instance.handleCallType(MissionRefuseType.JUMP, userInfo)
                dismiss()
            }
        }.start()
    }

    override fun dismiss() {
        countDownTimer?.cancel()
        // The field is nulled so that a later dismiss finds no timer to cancel.
        countDownTimer = null
        super.dismiss()
    }
}
