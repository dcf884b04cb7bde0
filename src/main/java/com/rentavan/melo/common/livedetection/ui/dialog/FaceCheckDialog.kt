/*
 * Shows a non-cancelable confirmation dialog whose confirm button stays greyed out during a
 * countdown of one-second ticks. A lazily started coroutine on the main thread reads a ticker
 * channel, decrements countdown and restyles the button. init starts that coroutine only after the
 * layout and click listeners are in place. Confirming once countdown has reached zero reports
 * onInput. Every dismissal reports onFinish with isFinish, then stops the job and the ticker.
 */
package com.rentavan.melo.common.livedetection.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rentavan.melo.R
import app.dialog.BaseDialog
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import util.CommonUtils

class FaceCheckDialog(context: Context, private val dialogListener: FaceCheckListener?): BaseDialog(context) {
    interface FaceCheckListener {
        fun onInput(inputStr: String)
        fun onFinish(isFinish: Boolean) {}
    }

    /**
     * This stays true unless the confirm button was the last one pressed, and its value is passed
     * to onFinish on dismissal.
     */
    private var isFinish = true

    /**
     * With zero initial delay the first tick arrives at once, so countdown drops from 5 to 4
     * immediately and reaches 0 after about four seconds, with the label showing 4s, 3s, 2s and 1s
     * along the way.
     */
    private val ticker: ReceiveChannel<Unit> = ticker(1000, 0)
    private var countdown = 5L
    private val countdownJob = GlobalScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY) {
        try {
            for (event in ticker) {
                if (isActivityAlive()) {
                    countdown--
                    if (countdown <= 0) {
                        // Cancellation is cooperative, so the restyling below still runs before
                        // break leaves the loop.
                        this@launch.cancel()
                        ticker.cancel()
                        findViewById<TextView>(R.id.dialog_auth_face_check_bt).setBackgroundResource(R.drawable.bg_dialog_sure)
                        findViewById<TextView>(R.id.dialog_auth_face_check_bt).setTextColor(CommonUtils.getColor(R.color.text_white))
                        findViewById<TextView>(R.id.dialog_auth_face_check_bt).setText(CommonUtils.getString(R.string.face_auth_check_new_bt))
                        break
                    } else {
                        findViewById<TextView>(R.id.dialog_auth_face_check_bt).setBackgroundResource(R.drawable.bg_dialog_sure_gray)
                        findViewById<TextView>(R.id.dialog_auth_face_check_bt).setTextColor(CommonUtils.getColor(R.color.text_gray_hint))
                        findViewById<TextView>(R.id.dialog_auth_face_check_bt).setText("${CommonUtils.getString(R.string.face_auth_check_new_bt)}(${countdown}s)")
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    init {
        setContentView(R.layout.dialog_auth_face_check_new)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.dialog_auth_face_check_cancel).setOnClickListener {
            onCancelClick(it)
        }
        findViewById<TextView>(R.id.dialog_auth_face_check_bt).setOnClickListener {
            onSureClick(it)
        }

        countdownJob.start()
    }

    private fun onCancelClick(v: View) {
        isFinish = true
        dismiss()
    }

    private fun onSureClick(v: View) {
        // This is set before the countdown check, so an early press also changes the value that
        // onFinish later receives.
        isFinish = false
        if (countdown <= 0) {
            dialogListener?.onInput("")
            dismiss()
        }
    }

    override fun onDismissed() {
        super.onDismissed()
        dialogListener?.onFinish(isFinish)
        // Stops the coroutine and the ticker so that no later tick touches the views after the
        // dialog has gone.
        countdownJob.cancel()
        ticker.cancel()
    }
}
