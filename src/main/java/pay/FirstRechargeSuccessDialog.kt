package pay

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.pay.PayFirstNewBean
import listener.DialogListener

/**
 * Tells the user the first-recharge offer was bought and lists what it brought; OK closes it and
 * confirms to the listener.
 */
class FirstRechargeSuccessDialog(
    private val activity: Activity?,
    private val payBean: PayFirstNewBean,
    private val listener: DialogListener?
) {

    fun showDialog() {
        val host = activity ?: return
        if (host.isFinishing || host.isDestroyed) return
        val dialog = Dialog(host, R.style.sdkr_BaseDialogStyle)
        dialog.setContentView(R.layout.dialog_first_recharge_success)
        val awards = payBean.award_list.orEmpty().mapNotNull { it.info?.replace("_n", " ") }
        dialog.findViewById<TextView>(R.id.first_success_awards).text = awards.joinToString("\n")
        dialog.findViewById<View>(R.id.first_success_ok).setOnClickListener {
            dialog.dismiss()
            listener?.onConfirm("")
        }
        dialog.show()
    }
}
