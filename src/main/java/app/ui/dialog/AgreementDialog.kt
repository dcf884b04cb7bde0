package app.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import app.dialog.BaseDialog
import com.rentavan.melo.R

/**
 * The user agreement and privacy policy, to accept before the first sign-in. It can only be left
 * through its two buttons: Decline gives ACTION_DECLINE, Agree gives ACTION_AGREE.
 */
class AgreementDialog(context: Context) : BaseDialog(context, true) {

    interface AgreementListener {
        fun onResult(action: Int, extras: Bundle)
    }

    private var agreementListener: AgreementListener? = null

    init {
        setContentView(R.layout.dialog_agreement)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(com.mt.sdk.res.R.style.sdkr_animScale)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.agreement_dialog_decline).setOnClickListener { onChoice(ACTION_DECLINE) }
        findViewById<View>(R.id.agreement_dialog_agree).setOnClickListener { onChoice(ACTION_AGREE) }
    }

    fun setAgreementListener(listener: AgreementListener?) {
        agreementListener = listener
    }

    /** The dialog closes before the listener hears the choice. */
    private fun onChoice(action: Int) {
        dismiss()
        agreementListener?.onResult(action, Bundle.EMPTY)
    }

    companion object {
        const val ACTION_DECLINE = 0
        const val ACTION_AGREE = 1
    }
}
