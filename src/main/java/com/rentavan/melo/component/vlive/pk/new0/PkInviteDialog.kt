/*
 * Shows a bottom-anchored invitation to a PK that the user cannot dismiss, with the local user's
 * avatar beside the inviter's avatar, flag and sex/level, all taken from the SystemTipsAttachment.
 * Showing the dialog starts a countdown whose ticks append the remaining seconds to the refuse
 * button. Agreeing, refusing or the countdown finishing each report to the optional Listener and
 * then dismiss. Dismissal cancels the countdown, so the finish callback is not left running once
 * the dialog is gone.
 */
package com.rentavan.melo.component.vlive.pk.new0

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import app.databinding.DialogPkInviteBinding
import app.dialog.BaseDialog
import com.rentavan.melo.R
import com.rentavan.melo.component.msg.session.extension.SystemTipsAttachment
import com.rentavan.melo.component.vlive.pk.new0.utils.CountdownTimer
import com.rentavan.melo.data.bean.UserLoginInfo
import click.ClickListenerWrapper
import flag.FlagImageLoader
import image.loadImage
import util.CommonUtils

class PkInviteDialog(context: Context, val attachment: SystemTipsAttachment, private val listener: Listener?) :
    BaseDialog(context) {
    /**
     * Created once per dialog instance; onShown starts it and onDismissed cancels it.
     */
    private val countdown = CountdownTimer(15)
    /**
     * Assigned in onCreate; bindData and the countdown callbacks read it, so they must not run
     * before onCreate.
     */
    private lateinit var binding: DialogPkInviteBinding

    private fun bindData() {
        binding.dialogPkInviteAvatarMe.loadImage(UserLoginInfo.getInstance().appface, placeholder = R.drawable.ic_placeholder_circle_bg)
        binding.dialogPkInviteAvatarOther.loadImage(attachment.appface, placeholder = R.drawable.ic_placeholder_circle_bg)
        // When the attachment has no flag, the flag view is removed from the layout instead of
        // showing a blank image; TextUtils.isEmpty treats null like an empty string.
        if (!TextUtils.isEmpty(attachment.flag)) {
            binding.dialogPkInviteArea.visibility = View.VISIBLE
            FlagImageLoader.load(binding.dialogPkInviteArea, attachment.flag)
        } else {
            binding.dialogPkInviteArea.visibility = View.GONE
        }
        CommonUtils.setSexAndLevel(binding.dialogPkInviteSexLevel, attachment.sex, attachment.level)
    }

    private fun onRefuseClick(v: View) {
        listener?.onRefuse()
        dismiss()
    }

    private fun onAgreeClick(v: View) {
        listener?.onAgree()
        dismiss()
    }

    private fun onTick(seconds: Int) {
        // For example, a tick with 12 shows the reject label followed by " (12)".
        binding.dialogPkInviteRefuse.text = CommonUtils.getStringFromRes(R.string.pk_invite_reject) + " ($seconds)"
    }

    // The invite is refused automatically when the countdown runs out.
    private fun onCountdownFinished() {
        // Puts back the plain label before the automatic refusal is reported.
        binding.dialogPkInviteRefuse.text = CommonUtils.getStringFromRes(R.string.pk_invite_reject)
        listener?.onRefuse()
        dismiss()
    }

    interface Listener {
        fun onAgree()

        fun onRefuse()
    }

    override fun onDismissed() {
        super.onDismissed()
        countdown.cancel()
    }

    override fun onShown() {
        super.onShown()
        // Both steps run each time the dialog is shown, and the countdown is started before the
        // views are filled.
        countdown.start(this::onTick, this::onCountdownFinished)
        bindData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogPkInviteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setDimAmount(0.6f)
            it.setWindowAnimations(R.style.sdkr_animBottomWithDecelerate)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }

        // With back press and outside touches disabled, the user can close the dialog only with
        // the two buttons or by waiting for the countdown to finish.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        binding.dialogPkInviteRefuse.setOnClickListener(ClickListenerWrapper(View.OnClickListener { onRefuseClick(it) }))
        binding.dialogPkInviteAgree.setOnClickListener(ClickListenerWrapper(View.OnClickListener { onAgreeClick(it) }))
    }
}
