/*
 * Shows a bottom sheet while a PK match is pending, with a tip that counts down the seconds left
 * in a 30-second window. The nested Countdown runs a main-dispatcher coroutine that calls a tick
 * callback once per second and a finish callback at zero. The dialog starts it in initView and
 * cancels it in onDismiss. The dialog closes itself when the event bus reports match state 0, when
 * either button is pressed, and when it is recreated from saved state. Set waiting before the view
 * is created, because the lazy countdown reads it only once.
 */
package com.rentavan.melo.component.vlive.pk.new0

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import app.databinding.DialogPkMatchBinding
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.pk.new0.helper.PkHelper
import com.mt.sdk.core.base.ui.CommonBindingDialogFragment
import click.ClickListenerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import listener.DialogListener
import util.CommonUtils
import bus.EventBusHolder

class PkShadeDialog : CommonBindingDialogFragment<DialogPkMatchBinding>() {
    /**
     * Lazy, so waiting is read only at first access in initView; changing waiting later does not
     * affect this instance.
     */
    private val countdown: Countdown by lazy { createCountdown() }
    var waiting: Boolean = false
    private var listener: DialogListener? = null

    // While waiting, only the rest of the 30s match window since the match started is counted down.
    private fun createCountdown(): Countdown {
        val timeInSeconds = if (waiting) {
            val now = System.currentTimeMillis() / 1000
            // startTime is compared in seconds. If the match started 12s ago, the countdown starts
            // at 18; past 30s it starts at 0, and Countdown then calls the finish callback without
            // any tick.
            if (now - PkHelper.getInstance().startTime > 30) {
                0
            } else {
                (30 - (System.currentTimeMillis() / 1000 - PkHelper.getInstance().startTime)).toInt()
            }
        } else {
            30
        }
        return Countdown(timeInSeconds)
    }

    /**
     * Stop also asks PkHelper to end the pending match request, while close only notifies the
     * listener and dismisses.
     */
    private fun onStopClick(v: View) {
        PkHelper.getInstance().stopPkRequest()
        listener?.onCancel()
        dismiss()
    }

    private fun onCloseClick(v: View) {
        listener?.onCancel()
        dismiss()
    }

    private fun showSeconds(seconds: Int) {
        // Inserts the remaining time, such as "18s", into the pk_match_wait format string.
        mBinding?.dialogPkMatchTip?.text = String.format(CommonUtils.getStringFromRes(R.string.pk_match_wait), "${seconds}s")
    }

    private fun showDefaultText() {
        // Used as the finish callback, so at zero the tip shows the fixed 30s text instead of
        // "0s".
        mBinding?.dialogPkMatchTip?.text = CommonUtils.getStringFromRes(R.string.pk_match_wait_30s)
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DialogPkMatchBinding =DialogPkMatchBinding.inflate(inflater)

    override fun initView(v: View) {
        mBinding?.dialogPkMatchStop?.setOnClickListener(ClickListenerWrapper(View.OnClickListener { onStopClick(it) }))
        mBinding?.dialogPkMatchClose?.setOnClickListener(ClickListenerWrapper(View.OnClickListener { onCloseClick(it) }))
        countdown.start(this::showSeconds, this::showDefaultText)
        EventBusHolder.getInstance()
            .get("event_pk_match_state", Int::class.java)
            .observe(viewLifecycleOwner, Observer(this::onStateChanged))
    }

    private fun onStateChanged(state: Int?) {
        // Only state 0 closes the dialog; null and every other value are ignored.
        if (state != null && state == 0) {
            dismiss()
        }
    }

    override fun initWindow() {
        dialog?.window?.let {
            windowCommonSetting(it)
            setCancelable0(true)
            it.setWindowAnimations(R.style.sdkr_animBottomWithDecelerate)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When recreated from saved state, the dialog removes itself instead of showing a match it
        // no longer tracks.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        countdown.cancel()
    }

    class Countdown(private val timeInSeconds: Int) {
        private var job: Job? = null

        fun start(onTick: (Int) -> Unit, onFinish: () -> Unit) {
            // Cancels any earlier run, so repeated start calls do not leave two loops updating the
            // UI.
            job?.cancel()

            var time = timeInSeconds
            // A new scope is made for each start and is not tied to a lifecycle; only cancel stops
            // it, which is why the dialog cancels it on dismissal.
            job = CoroutineScope(Dispatchers.Main).launch {
                while (isActive && time > 0) {
                    onTick(time)
                    delay(1000)
                    time--
                }

                // After cancellation the loop exits with time still positive, so onFinish is
                // skipped. It runs only when the count reaches zero, which happens at once when
                // started with 0.
                if (time <= 0) {
                    onFinish()
                }
            }
        }

        fun cancel() {
            job?.cancel()
        }
    }
}
