/*
 * Shows a first-recharge reward dialog built from a PayFirstNewBean. The constructor inflates the
 * layout, sets a 375×554 dp window with a dimmed background, fills five award slots by index and
 * wires up three buttons. Every button ends in close(), which goes through the overridden dismiss,
 * so the optional listener's onClose runs after the dialog is dismissed. The match button opens
 * video matching tagged with the first-recharge source, and the award button opens the dress link
 * when a type is present. The click handlers live in the companion object and take the dialog as
 * an argument.
 */
package app.pay

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import app.callback.DialogListener
import app.click.ClickListenerWrapper
import app.constant.ApiParams
import app.databinding.FirstRechargeBinding
import app.dialog.BaseDialog
import app.router.LiveRoomLauncher
import util.ImageHelper
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.event.pay.FirstRechargeSuccessEvent
import com.rentavan.melo.data.bean.pay.PayFirstNewBean
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.mt.sdk.res.R
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

class FirstRechargeDialog(
    private val context: Context,
    private val payFirstBean: PayFirstNewBean,
    private val dialogListener: DialogListener?
) :
    BaseDialog(context) {
    private lateinit var viewBinding: FirstRechargeBinding

    init {
        viewBinding = FirstRechargeBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)
        // A transparent background and zero decor padding let the inflated layout fill the
        // fixed-size window without the default dialog frame.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.setLayout(
            DimenUtils.dpToPx(375f),
            DimenUtils.dpToPx(554f)
        )
        // Back presses and outside taps do nothing, so the dialog can only be left through its
        // buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // Slots 0 to 4 read award_list by position. Slot 0's text is shown as received, while
        // slots 1 to 4 go through formatAwardInfo.
        ImageHelper.loadWithContextPlaceholder(
            context,
            viewBinding.awards.ivAward0,
            payFirstBean.award_list?.get(0)?.pic,
            com.rentavan.melo.R.color.transparent
        )
        viewBinding.awards.tvAwardInfo0.text = payFirstBean.award_list?.get(0)?.info
        ImageHelper.loadWithContextPlaceholder(
            context,
            viewBinding.awards.ivAward1,
            payFirstBean.award_list?.get(1)?.pic,
            com.rentavan.melo.R.color.transparent
        )
        viewBinding.awards.tvAwardInfo1.text =
            formatAwardInfo(payFirstBean.award_list?.get(1)?.info)
        ImageHelper.loadWithContextPlaceholder(
            context,
            viewBinding.awards.ivAward2,
            payFirstBean.award_list?.get(2)?.pic,
            com.rentavan.melo.R.color.transparent
        )
        viewBinding.awards.tvAwardInfo2.text =
            formatAwardInfo(payFirstBean.award_list?.get(2)?.info)
        ImageHelper.loadWithContextPlaceholder(
            context,
            viewBinding.awards.ivAward3,
            payFirstBean.award_list?.get(3)?.pic,
            com.rentavan.melo.R.color.transparent
        )
        viewBinding.awards.tvAwardInfo3.text =
            formatAwardInfo(payFirstBean.award_list?.get(3)?.info)
        ImageHelper.loadWithContextPlaceholder(
            context,
            viewBinding.awards.ivAward4,
            payFirstBean.award_list?.get(4)?.pic,
            com.rentavan.melo.R.color.transparent
        )
        viewBinding.awards.tvAwardInfo4.text =
            formatAwardInfo(payFirstBean.award_list?.get(4)?.info)

        // Each listener is wrapped in ClickListenerWrapper before being set, and each one forwards
        // the dialog itself to a handler in the companion object.
        viewBinding.firstrResultClose.setOnClickListener(
            ClickListenerWrapper(
                View.OnClickListener {
                    onCloseClick(this, it)
                }))

        viewBinding.firstrResultBtMatch.setOnClickListener(
            ClickListenerWrapper(
                View.OnClickListener {
                    onMatchClick(this, it)
                }))

        viewBinding.firstrResultBtMyShop.setOnClickListener(
            ClickListenerWrapper(
                View.OnClickListener {
                    onAwardClick(this, it)
                }))
    }

    // "_n" in the award text marks a line break
    private fun formatAwardInfo(info: String?): String {
        if (info.isNullOrBlank()) return ""
        // Example: "Gold_nx3" becomes "Gold" and "x3" on two lines; a null or blank input returns
        // "".
        return info.replace("_n", "\n")
    }

    /**
     * Runs on every path out of the dialog, including a direct dismiss() call, so the listener is
     * told once for each dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        dialogListener?.onClose()
    }

    fun close() {
        dismiss()
    }

    fun showDialog() {
        show()
    }

    companion object {
        private fun onCloseClick(dialog: FirstRechargeDialog, v: View?) {
            dialog.close()
        }

        /**
         * Order of steps: start the match screen with the video chat type and first-recharge
         * source, call onMatch with an empty string, close (which triggers onClose), then post
         * FirstRechargeSuccessEvent.
         */
        private fun onMatchClick(dialog: FirstRechargeDialog, v: View): Unit {
            val intent = Intent(dialog.context, MissionMatchActivity::class.java)
            intent.putExtra(
                ApiParams.KEY_CHAT_TYPE,
                AgoraAVChatType.VIDEO.value
            )
            intent.putExtra(
                "intent_chat_source",
                AvChatSource.MATCH_FIRST_RECHARGE.value
            )
            dialog.context.startActivity(intent)
            dialog.dialogListener?.onMatch("")
            dialog.close()
            EventBus.getDefault().post(FirstRechargeSuccessEvent())
        }

        /**
         * A null or blank dress_uri_type skips the launch but still closes the dialog. Missing
         * params are sent as "".
         */
        private fun onAwardClick(dialog: FirstRechargeDialog, v: View): Unit {
            val dressUriType: String? = dialog.payFirstBean.dress_uri_type
            if (!dressUriType.isNullOrBlank()) {
                LiveRoomLauncher.launch(
                    WeakReference(dialog.context),
                    dialog.payFirstBean.dress_uri_type,
                    dialog.payFirstBean.dress_uri_params ?: ""
                )
            }
            dialog.close()
        }
    }
}
