package com.rentavan.melo.component.msg

import android.os.CountDownTimer
import android.widget.TextView
import com.rentavan.melo.data.bean.im.CupidTimer
import java.util.WeakHashMap

/**
 * The countdowns of the cupid rows, one per TextView: a row rebound or recycled stops its old one
 * (stopTimer), so it never ticks for a contact it no longer shows.
 */
class CupidCountdown {

    private val timers = WeakHashMap<TextView, CountDownTimer>()

    /**
     * Stops the countdown shown in tv; with isAdd and a timer, starts one to timer's end_time
     * (seconds) in its place, shown as mm:ss and cleared at the end.
     */
    fun stopTimer(tv: TextView?, timer: CupidTimer?, isAdd: Boolean) {
        tv ?: return
        timers.remove(tv)?.cancel()
        if (!isAdd || timer == null) {
            return
        }
        val left = timer.end_time * 1000 - System.currentTimeMillis()
        if (left <= 0) {
            tv.text = ""
            return
        }
        val countDown = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                tv.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
            }

            override fun onFinish() {
                tv.text = ""
                timers.remove(tv)
            }
        }
        timers[tv] = countDown
        countDown.start()
    }
}
