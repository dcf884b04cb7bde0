/*
 * Dialog that shows a box's title, text and image, with a receive button, a help link and a close
 * button. Taps on receive reach rewardListener only while canReceive is true. updateCountdown sets
 * canReceive: a positive time disables the button and shows the remaining time on it, and zero or
 * less turns it back on. The dialog runs no timer of its own, so a caller ticks the countdown by
 * calling updateCountdown again. Help and close both report a statistic, with award_type 1
 * reported as 2 and any other value as 1.
 */
package elbedex

import android.content.Context
import android.view.View
import app.databinding.DialogElbeDexBinding
import app.dialog.BindingDialog
import app.density.DateUtil
import image.loader.ImageLoader
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.data.bean.live.ElbeDexInfo
import click.ClickListenerWrapper
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference
import util.CommonUtils
import util.AppLog
import statistics.BoxStatistics

class ElbeDexDialog(
    private  val dialogContext: Context,
    private  var elbeDexInfo: ElbeDexInfo,
    private  var boxLeftSeconds: Long,
    private  var rewardListener: RewardReceiveListener?,

) : BindingDialog<DialogElbeDexBinding>(dialogContext) {
    /**
     * It starts true, so when boxLeftSeconds is zero or less the button can be used at once.
     */
    private var canReceive: Boolean = true  // 是否可领取（根据 countdownTime 计算）

    override fun initViews() {
        setupWindow()

        binding.dialogElbeDexBoxTitle.setText(elbeDexInfo.box_title)
        binding.dialogElbeDexBoxContent.setText(elbeDexInfo.box_content)
        ImageLoader.loadImage(binding.dialogElbeDexBoxImg, elbeDexInfo.box_img)


        binding.dialogElbeDexBoxHelp.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view -> onHelpClick(view) }))

        binding.dialogElbeDexBoxBt.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view -> onReceiveClick(view) }))

        // Only a positive value is applied here, and the button keeps its inflated look otherwise.
        if (boxLeftSeconds > 0) {
            updateCountdown(boxLeftSeconds)
        }
        binding.dialogElbeDexBoxClose.setOnClickListener(ClickListenerWrapper(View.OnClickListener { view ->  onCloseClick(view) }))

    }
    private  fun onCloseClick(view: View) {
        dismiss()
        // The report is wrapped so that a failure is only logged, and the dismiss before it has
        // already run.
        try {
            // 宝箱不抢关闭
            BoxStatistics.reportClose(
                liveRoomId = LiveRoomManager.getInstance().roomId,
                awardType = if(elbeDexInfo.award_type == 1)2 else 1
            )
        } catch (e: Exception) {
            AppLog.e("BoxTreasureBoxDialog", e.message)
        }

    }
    private fun setupWindow() {
        // The style and cancel settings are applied only when the dialog has a window.
        window?.let { window ->
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(2)
        }
    }
    private  fun onHelpClick(view: View) {
        LiveRoomLauncher.open(
            WeakReference<Context?>(context),
            elbeDexInfo.box_rule_uri_type,
            elbeDexInfo.box_rule_uri_param
        )
        // 宝箱帮助点击
        BoxStatistics.reportHelpClick(
            liveRoomId = LiveRoomManager.getInstance().roomId,
            awardType = if(elbeDexInfo.award_type == 1)2 else 1
        )
    }

    private  fun onReceiveClick(view: View) {
        // While disabled, a tap is silently ignored, and with no listener nothing happens either.
        if (canReceive)  rewardListener?.let { it.onRewardReceived() }

    }
    override fun createBinding(): DialogElbeDexBinding {
        return DialogElbeDexBinding.inflate(layoutInflater)
    }
    public  fun updateCountdown( countdownTime: Long) {
        if (countdownTime > 0) {
            this.canReceive = false

            binding.dialogElbeDexBoxBt.setAlpha(0.7f)
            // The formatter gets countdownTime plus 1000, so a value of 5000 is formatted as 6000.
            binding.dialogElbeDexBoxBt.setText(CommonUtils.getString(R.string.live_get_box) + " (" + DateUtil.formatDurationWithZone(
                countdownTime + 1000
            ) + ")")
        } else {
            this.canReceive = true
            binding.dialogElbeDexBoxBt.setAlpha(1.0f)
            binding.dialogElbeDexBoxBt.setText(CommonUtils.getString(R.string.live_get_box))
        }
    }
    /**
     * Implemented by the caller to act when a receive tap is accepted.
     */
    public interface RewardReceiveListener {
        
        fun onRewardReceived()
    }
}
