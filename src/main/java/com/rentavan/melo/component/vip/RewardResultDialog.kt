/*
 * Fills its layout with the claim result's text. The OK button dismisses the dialog and then runs
 * the optional callback with the same result, which may be null.
 */
package com.rentavan.melo.component.vip

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.vip.DailyRewardResultBean

/** Shows what a daily VIP reward claim won; its button closes it and hands the result on. */
class RewardResultDialog(context: Context, private val result: DailyRewardResultBean?) : Dialog(context) {

    /**
     * Null until setOnResult is called; in that case the button only closes the dialog.
     */
    private var onResult: ((DailyRewardResultBean?) -> Unit)? = null

    fun setOnResult(onResult: (DailyRewardResultBean?) -> Unit) {
        this.onResult = onResult
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip_reward_result)
        // reward_desc is used first, then desc; a null result or missing text leaves the label
        // empty.
        findViewById<TextView>(R.id.vip_reward_result_desc).text = result?.reward_desc ?: result?.desc ?: ""
        findViewById<TextView>(R.id.vip_reward_result_ok).setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback can open another
            // dialog.
            dismiss()
            onResult?.invoke(result)
        }
    }
}
