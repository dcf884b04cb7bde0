package app.avchat

import android.os.CountDownTimer
import android.view.View
import app.databinding.ChatBinding
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.UserTipsResponse
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatState

/**
 * The other user's card over the call: name (with the country flag), age and level from the
 * user tips, and the seconds left of a match call's countdown.
 */
class ProfileHandler(private val binding: ChatBinding) {
    private var countdown: CountDownTimer? = null

    fun showProfile(nickname: String, avatarUrl: String, flag: String?) {
        binding.profileName.text = if (flag.isNullOrEmpty()) nickname else "$nickname $flag"
    }

    fun setTipsData(data: UserTipsResponse.TipsData) {
        val user = data.getUserinfo() ?: return
        binding.profileTips.text = binding.root.context.getString(R.string.avchat_profile_tips, user.getAge(), user.getLevel())
    }

    /** Once the two are talking the countdown no longer applies. */
    fun onCallStateChange(state: AgoraAVChatState) {
        if (state == AgoraAVChatState.CHATTING || state == AgoraAVChatState.ENDED) {
            countdown?.cancel()
            binding.profileCountdown.visibility = View.GONE
        }
    }

    /** Shows the seconds left and counts them down from what the call says remains. */
    fun syncCountdown(remainingMillis: Long) {
        countdown?.cancel()
        if (remainingMillis <= 0) {
            binding.profileCountdown.visibility = View.GONE
            return
        }
        binding.profileCountdown.visibility = View.VISIBLE
        countdown = object : CountDownTimer(remainingMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.profileCountdown.text = binding.root.context.getString(
                    R.string.avchat_profile_countdown, (millisUntilFinished / 1000).toInt()
                )
            }

            override fun onFinish() {
                binding.profileCountdown.visibility = View.GONE
            }
        }.start()
    }

    fun release() {
        countdown?.cancel()
        countdown = null
    }
}
