/*
 * Builds a full-width, top-anchored invite from the mission user info and reports the user's
 * choice to MissionDispatcher. setupContent inflates the layout, fills the avatar, name and price,
 * and wires Accept and Decline. acceptCall either closes into the recharge screen or asks for
 * camera and microphone before reporting ACCEPT, or ERROR on denial. startTimer writes to
 * countdownText, so setupContent must have run first. When the countdown ends it reports JUMP and
 * then the timeout.
 */
package matchend.guide

import android.content.Context
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.call.CallTimings
import com.mt.sdk.core.utils.permission.PermissionResult
import com.mt.sdk.core.utils.permission.PermissionUtils
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants
import com.rentavan.melo.R
import com.rentavan.melo.component.avchat.dialog.view.MissionRefuseType
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher
import util.ImageHelper

/**
 * The full mission invite shown to a boy (page_type other than 2): the girl's avatar, name and
 * price, Accept and Decline, and the seconds left. Accept asks for camera and microphone and goes to
 * the dispatcher; with show_pay 1 it opens the recharge screen instead. When the time runs out the
 * mission is let pass.
 */
class MaleMissionDialog(context: Context, userInfo: MissionGetResponse.MissionUserInfo) : MissionDialog(context, userInfo) {

    /**
     * Assigned in setupContent; startTimer reads it, so calling startTimer first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var countdownText: TextView

    override fun setupContent(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_mission_invite, null)
        setContentView(root)
        // Top gravity with MATCH_PARENT width and WRAP_CONTENT height lays the invite out as a
        // banner across the top of the screen.
        window?.apply {
            setGravity(Gravity.TOP)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Back presses and taps outside leave the invite open.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        ImageHelper.loadDefault(root.findViewById<ImageView>(R.id.mission_invite_avatar), userInfo.appface)
        root.findViewById<TextView>(R.id.mission_invite_nickname).text = userInfo.nickname
        // A missing price shows an empty line rather than the text "null".
        root.findViewById<TextView>(R.id.mission_invite_price).text = userInfo.price_content ?: ""
        countdownText = root.findViewById(R.id.mission_invite_countdown)
        root.findViewById<View>(R.id.mission_invite_accept).setOnClickListener { acceptCall(context) }
        root.findViewById<View>(R.id.mission_invite_refuse).setOnClickListener {
            accepted = true
            MissionDispatcher.instance.handleCallType(MissionRefuseType.REFUSE, userInfo)
            dismiss()
        }
    }

    private fun acceptCall(context: Context) {
        // With show_pay 1 nothing is reported to the dispatcher and no permission is asked for:
        // the dialog closes and recharge opens.
        if (userInfo.show_pay == 1) {
            dismiss()
            openRecharge()
            return
        }
        PermissionUtils().requestPermission(context, PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO, object : PermissionResult {
            override fun onGranted(grantedPermissions: List<String>) {
                // The accept time is stamped in epoch milliseconds before ACCEPT is reported.
                CallTimings.instance.acceptClickTs = System.currentTimeMillis()
                accepted = true
                MissionDispatcher.instance.handleCallType(MissionRefuseType.ACCEPT, userInfo)
            }

            // A denial reports ERROR but leaves the dialog open and accepted unchanged.
            override fun onDenied(deniedPermissions: List<String>) {
                MissionDispatcher.instance.handleCallType(MissionRefuseType.ERROR, userInfo)
            }
        })
    }

    override fun startTimer() {
        // The full timeout is shown before the first tick, e.g. 15 for a timeout of 15.
        countdownText.text = context.getString(R.string.mission_countdown, userInfo.timeout)
        // Seconds become milliseconds with a one-second interval, e.g. timeout 15 runs for 15000
        // ms.
        countDownTimer = object : CountDownTimer(userInfo.timeout * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the remaining time, so 14980 ms left shows 14.
                countdownText.text = context.getString(R.string.mission_countdown, (millisUntilFinished / 1000).toInt())
            }

            // JUMP is reported first, then onTimeout, both with the same userInfo.
            override fun onFinish() {
                MissionDispatcher.instance.handleCallType(MissionRefuseType.JUMP, userInfo)
                MissionDispatcher.instance.onTimeout(userInfo)
            }
        }.apply { start() }
    }
}
