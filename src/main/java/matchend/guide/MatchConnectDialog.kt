/*
 * Shows a top-anchored invite popup for a matched user and turns the user's choice into a
 * MissionDispatcher call type. The outcomes are ACCEPT once camera and audio permission is
 * granted, ERROR if it is denied, REFUSE from the close icon, and JUMP when the countdown runs
 * out. Views are bound in setupContent, which the MissionDialog constructor runs, so binding
 * exists before attaching to the window starts the timer and before onShown plays the slide-in.
 */
package matchend.guide

import analytics.ActionTracker
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import app.call.CallTimings
import app.call.InviteLogHolder
import app.databinding.DialogMatchConnectBinding
import com.rentavan.melo.R
import com.rentavan.melo.component.avchat.dialog.view.MissionRefuseType
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.mt.sdk.core.utils.permission.PermissionResult
import com.mt.sdk.core.utils.permission.PermissionUtils
import com.mt.sdk.core.utils.permission.constant.PermissionStrategyConstants
import util.CommonUtils
import util.ImageHelper

class MatchConnectDialog(context: Context, userInfo: MissionGetResponse.MissionUserInfo) : MissionDialog(context, userInfo) {

    /**
     * Assigned in setupContent during the superclass constructor; it has no initializer, so this
     * class's own initialization does not overwrite it afterwards.
     */
    private lateinit var binding: DialogMatchConnectBinding

    private fun onAcceptClick(dialog: MatchConnectDialog, context: Context, view: View) {
        dialog.acceptCall(context)
    }

    private fun onRefuseClick(dialog: MatchConnectDialog, view: View) {
        dialog.refuseCall()
    }

    override fun onShown() {
        super.onShown()
        InviteLogHolder.onInviteShown(getPageType(), getFreeState())
        val anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in)
        binding.layoutContent.startAnimation(anim)
    }

    /**
     * Kept in countDownTimer so stopTimer can cancel it on dismissal. For example, a timeout of 15
     * gives a 15000 ms timer, and each tick shows the whole seconds left by integer division, so
     * 9400 ms reads 9.
     */
    override fun startTimer() {
        binding.btnConnect.text = context.getString(R.string.avchat_match_connect_now, userInfo.timeout)
        // Counts down the seconds left to accept; on timeout the mission is skipped
        countDownTimer = object : CountDownTimer((userInfo.timeout * 1000).toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnConnect.text = context.getString(
                    R.string.avchat_match_connect_now,
                    millisUntilFinished / 1000
                )
            }

            override fun onFinish() {
                // JUMP is dispatched before onTimeout; the dialog does not dismiss itself on this
                // path.
                MissionDispatcher.instance.handleCallType(MissionRefuseType.JUMP, userInfo)
                MissionDispatcher.instance.onTimeout(userInfo)
            }
        }.apply {
            start()
        }
    }

    override fun setupContent(context: Context) {
        // Source 0 picks the first label and any other value picks the second.
        roomLabel = if (userInfo.source == 0) "非直播间" else "直播间"
        popupLabel = "小弹窗"
        binding = DialogMatchConnectBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.getRoot())
        this.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With no dimming and FLAG_NOT_TOUCH_MODAL, touches outside the popup reach the window
            // behind it.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            setGravity(Gravity.TOP)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Back and outside taps do not close it, so the user answers through the two buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        ImageHelper.loadDefault(binding.ivAvatar, userInfo.appface)
        binding.tvNickname.text = userInfo.nickname
        bindPriceInfo()
        bindPopularity()
        binding.ivRefuse.setOnClickListener { onRefuseClick(this, it) }
        binding.btnConnect.setOnClickListener { onAcceptClick(this, context, it) }
    }

    /**
     * Marks the invite as handled through accepted, then dispatches REFUSE before dismissing.
     */
    private fun refuseCall() {
        InviteLogHolder.onCloseTapped(getPageType(), getFreeState())
        accepted = true
        MissionDispatcher.instance.handleCallType(MissionRefuseType.REFUSE, userInfo)
        try {
            ActionTracker.report(3, AvChatManager.getInstance().getRoomId())
        } catch (unused: Exception) {
            // Reporting failures must not block dismissing the dialog
        }
        dismiss()
    }

    /**
     * A show_pay of 1 dismisses, which also resets the dispatcher's dialogs for this mission, and
     * opens recharge without asking for permissions. On denial the dialog stays open and accepted
     * is not set.
     */
    private fun acceptCall(context: Context) {
        InviteLogHolder.onCallTapped(getPageType(), getFreeState())
        if (userInfo.show_pay == 1) {
            dismiss()
            openRecharge()
            return
        }
        PermissionUtils().requestPermission(
            context, PermissionStrategyConstants.PER_CAMERA2RECORDAUDIO, object :
            PermissionResult {
                override fun onGranted(grantedPermissions: List<String>) {
                    // Stored when permission comes back, not when the button was tapped.
                    CallTimings.instance.acceptClickTs = System.currentTimeMillis()
                    accepted = true
                    MissionDispatcher.instance.handleCallType(MissionRefuseType.ACCEPT, userInfo)
                }

                override fun onDenied(deniedPermissions: List<String>) {
                    MissionDispatcher.instance.handleCallType(MissionRefuseType.ERROR, userInfo)
                }
            }
        )
    }

    /**
     * A free_num of 2 shows the free layout and badge with a green button, while 0 shows the price
     * layout with a red one. The price text is set in both cases.
     */
    private fun bindPriceInfo() {
        val isFreeMode = userInfo.free_num > 0
        binding.layoutFree.visibility = if (isFreeMode) View.VISIBLE else View.GONE
        binding.layoutPrice.visibility = if (isFreeMode) View.GONE else View.VISIBLE
        binding.ivFreeBadge.visibility = if (isFreeMode) View.VISIBLE else View.GONE
        if (isFreeMode) {
            binding.btnConnect.setBackgroundResource(R.drawable.bt_common_green)
        } else {
            binding.btnConnect.setBackgroundResource(R.drawable.bt_common_red)
        }
        binding.tvPriceContent.text = userInfo.price_content
    }

    private fun bindPopularity() {
        // A null or blank star_img hides the star icon and skips loading it.
        val showDefaultImage = userInfo.star_img.isNullOrBlank()
        binding.ivStar.visibility = if (showDefaultImage) View.GONE else View.VISIBLE
        if (!showDefaultImage) {
            ImageHelper.loadDefault(binding.ivStar, userInfo.star_img)
        }
        binding.ivVerified.visibility = if (userInfo.realpersonverify > 0) View.VISIBLE else View.GONE
        // Checked from the top: 2000 or more is level 3, 600 to 1999 is level 2, 1 to 599 is level
        // 1, and 0 or less hides the view, so a score of 750 gives level 2.
        when {
            userInfo.total_score >= 2000 -> applyPopularityLevel(
                R.drawable.bg_av_match_popularity_lv3,
                R.drawable.ic_item_popularity_lv3,
                R.color.item_popularity_t_lv3
            )
            userInfo.total_score >= 600 -> applyPopularityLevel(
                R.drawable.bg_av_match_popularity_lv2,
                R.drawable.ic_item_popularity_lv2,
                R.color.item_popularity_t_lv2
            )
            userInfo.total_score > 0 -> applyPopularityLevel(
                R.drawable.bg_av_match_popularity_lv1,
                R.drawable.ic_item_popularity_lv1,
                R.color.item_popularity_t_lv1
            )
            else -> binding.layoutPopularity.visibility = View.GONE
        }
        // Hide the whole tag row when there is nothing to show in it
        binding.layoutTags.visibility = if (showDefaultImage && userInfo.realpersonverify <= 0 && userInfo.total_score <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Shared by the three levels; it shows the raw score as the text.
     */
    private fun applyPopularityLevel(backgroundRes: Int, iconRes: Int, textColorRes: Int) {
        binding.layoutPopularity.visibility = View.VISIBLE
        binding.layoutPopularity.setBackgroundResource(backgroundRes)
        binding.ivPopularity.setImageResource(iconRes)
        binding.tvPopularity.setTextColor(CommonUtils.getColor(textColorRes))
        binding.tvPopularity.text = userInfo.total_score.toString()
    }
}
