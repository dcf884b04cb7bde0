/*
 * Shows a modal VIP chat offer built from a VipChatCouponBean and reports show, close and confirm
 * events tagged with fromType. initViews styles the window, wires both buttons, starts the button
 * animation, fills the avatar, title, content and three reward rows, then reports the show event.
 * Each button calls dialogListener first, then does its own work, then dismisses the dialog. Every
 * statistics call is wrapped so a reporting exception is logged and never stops the dialog's flow.
 */
package com.rentavan.melo.component.guide.avchat

import android.content.Context
import android.view.View
import analytics.StatisticsUtil
import app.databinding.DialogVipChatBinding
import app.dialog.BindingDialog
import com.rentavan.melo.data.bean.vip.VipChatCouponBean
import click.ClickListenerWrapper
import launcher.LiveRoomLauncher
import image.loader.ImageLoader
import listener.DialogListener
import util.AppLog
import balance.BalanceManager
import anim.ScaleAnimator
import java.lang.ref.WeakReference

/**
 * fromType is only used as a string tag in each statistics report; dialogListener may be null, in
 * which case the callbacks are skipped.
 */
class VipChatCouponDialog(
    context: Context,
    private var couponBean: VipChatCouponBean,
    private var fromType:Int,
    private val dialogListener: DialogListener?
) :BindingDialog<DialogVipChatBinding>(context){

    private val context=context

    override fun createBinding(): DialogVipChatBinding {
        return DialogVipChatBinding.inflate(layoutInflater)
    }

    /**
     * Styling runs only when a window exists; the window value itself is not used inside the
     * block.
     */
    private fun refreshLayout() {
        window?.let {
            applyWindowStyle()
            setCancelableAll(false)
            applyStyleMode(2)
        }
    }

    override fun initViews() {
        refreshLayout()
        // Close path: notify onCancel, report, then dismiss, so the listener sees the cancel
        // before the dialog goes away.
        binding.dialogVipChatClose.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            dialogListener?.onCancel()
            try {
                StatisticsUtil.reportVipChatCloseClick("$fromType")
            }catch (e:Exception){
                AppLog.logException(e)
            }
            dismiss()
        }))
        binding.dialogVipChatBt.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            dialogListener?.onConfirm("")

            // The source is set before the uri is opened, so it is already in place when the
            // launcher runs.
            BalanceManager.getInstance().setSource(11)
            LiveRoomLauncher.openUri(WeakReference(binding.dialogVipChatBt.context),couponBean.uri_type,couponBean.uri_param)

            try {
                StatisticsUtil.reportVipChatButtonClick("$fromType")
            }catch (e:Exception){
                AppLog.logException(e)
            }
            dismiss()

        }))

        // Pulses the confirm button over 2500 ms between 0.9 and 1.1 scale.
        ScaleAnimator().startScale(binding.dialogVipChatBt,2500L,0.9f,1.1f,-1)
        ImageLoader.loadAvatar(binding.dialogVipChatAvatar,couponBean.appface)
        binding.dialogVipChatTitle.text= couponBean.title
        binding.dialogVipChatContent.text= couponBean.content

        // Rewards are only shown when at least three entries are present
        if((couponBean.reward_list?.size?:0)>=3){
            // Missing text fields fall back to empty strings, so each slot's views are always
            // overwritten rather than left with layout defaults.
            couponBean.reward_list?.getOrNull(0)?.let{
                ImageLoader.loadImage(binding.itemVipDailyGiftIconLv1,it.award_icon?:"")
                binding.itemVipDailyGiftTextLv1.text=it.award_text?:""
                binding.itemVipDailyGiftValueLv1.text=it.award_value?:""
                binding.itemVipDailyGiftBadgeLv1.text=it.badge_text?:""
            }
            couponBean.reward_list?.getOrNull(1)?.let{
                ImageLoader.loadImage(binding.itemVipDailyGiftIconLv2,it.award_icon?:"")
                binding.itemVipDailyGiftTextLv2.text=it.award_text?:""
                binding.itemVipDailyGiftValueLv2.text=it.award_value?:""
                binding.itemVipDailyGiftBadgeLv2.text=it.badge_text?:""
            }
            couponBean.reward_list?.getOrNull(2)?.let{
                ImageLoader.loadImage(binding.itemVipDailyGiftIconLv3,it.award_icon?:"")
                binding.itemVipDailyGiftTextLv3.text=it.award_text?:""
                binding.itemVipDailyGiftValueLv3.text=it.award_value?:""
                binding.itemVipDailyGiftBadgeLv3.text=it.badge_text?:""
            }
        }

        // Reported last, after every view has been filled.
        try {
            StatisticsUtil.reportVipChatShow("$fromType")
        }catch (e:Exception){
            AppLog.logException(e)
        }
    }
}
