/*
 * Shows a top-anchored popup after a match ends, offering another quick match, the matched user's
 * profile, or closing. Ringing is turned off and startTimer is empty, so nothing counts down and
 * the inherited stopTimer finds no timer to cancel. Each tap is logged through InviteLogHolder
 * with the free state before the dialog acts.
 */
package matchend.guide

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import app.call.InviteLogHolder
import app.databinding.DialogMatchEndBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import params.ApiParams
import launcher.LiveRoomLauncher

class MatchEndDialog(context: Context, userInfo: MissionGetResponse.MissionUserInfo) : MissionDialog(context, userInfo) {

    private lateinit var binding: DialogMatchEndBinding
    /**
     * Overrides MissionDialog's default, so attaching to the window plays no ring.
     */
    override fun isRingEnabled(): Boolean = false

    override fun onShown() {
        super.onShown()
        InviteLogHolder.onRetryShown(getFreeState())
        val anim = AnimationUtils.loadAnimation(getContext(), R.anim.push_top_in)
        binding.layoutContent.startAnimation(anim)
    }

    override fun startTimer() {

    }

    override fun setupContent(context: Context) {
        binding = DialogMatchEndBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.getRoot())
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            setGravity(Gravity.TOP)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The button is green when free matches remain and orange otherwise; its label is the same
        // in both cases.
        if (userInfo.free_num > 0) {
            binding.btnMatch.setBackgroundResource(R.drawable.bt_common_green)
        } else {
            binding.btnMatch.setBackgroundResource(R.drawable.bt_common_orange)
        }
        binding.btnMatch.setText(R.string.avchat_match_discover_more)
        // The close icon goes through the discover handler, which only logs and dismisses.
        binding.ivClose.setOnClickListener { onDiscoverClick(this, it) }
        binding.btnMatch.setOnClickListener { onConnectClick(this, context, it) }
        binding.layoutUser.setOnClickListener { onProfileClick(this, context, it) }
    }

    private fun onDiscoverClick(dialog: MatchEndDialog, view: View) {
        InviteLogHolder.onRetryCloseTapped(dialog.getFreeState())
        dialog.dismiss()
    }

    /**
     * Dismisses first, which resets the dispatcher's dialogs for this mission, then opens
     * MissionMatchActivity for a video chat with from 5 and this dialog as the chat source.
     */
    private fun onConnectClick(dialog: MatchEndDialog, context: Context, view: View) {
        InviteLogHolder.onQuickMatchTapped(dialog.getFreeState())
        dialog.dismiss()
        val intent = Intent(context, MissionMatchActivity::class.java)
        intent.putExtra(ApiParams.KEY_CHAT_TYPE, AgoraAVChatType.VIDEO.value)
        intent.putExtra("from", 5)
        intent.putExtra("intent_chat_source", AvChatSource.MATCH_AV_END_DIALOG.value)
        context.startActivity(intent)
    }

    /**
     * A missing or non-numeric uid logs the tap but leaves the dialog open. Otherwise the dialog
     * is dismissed before the user's home opens with the avatar and 0.
     */
    private fun onProfileClick(dialog: MatchEndDialog, context: Context, view: View) {
        InviteLogHolder.onViewProfileTapped(dialog.getFreeState())
        // Only open the profile when the uid is a valid number
        dialog.userInfo.uid?.toIntOrNull()?.let {
            dialog.dismiss()
            LiveRoomLauncher.openUserHome(context, it, dialog.userInfo.appface, 0)
        }
    }
}
