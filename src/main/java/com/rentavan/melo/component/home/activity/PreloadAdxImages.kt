package com.rentavan.melo.component.home.activity

import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.data.bean.http.pay.PayProportionResponse
import com.bumptech.glide.Glide
import com.mt.logan.LoganEngine
import kotlinx.coroutines.delay

/**
 * Waits three seconds, then uploads the Logan log files of the requested dates
 * and preloads every ADX image while the current activity is still alive.
 */
internal class PreloadAdxImages(private val ppb: PayProportionResponse) {
    suspend fun run() {
        // Cancelling during this wait skips both the log upload and the image loop.
        delay(3000L)

        val logan = ppb.data.logan
        if (logan != null) {
            LoganEngine.getInstance().uploadLogFiles(logan.dates)
        }
        // The activity is read once, but its state is checked on every pass, so the remaining
        // items are skipped once it finishes.
        val currentActivity = ActivityStack.getCurrentActivityRef()
        if (ppb.data.all_adx != null && ppb.data.all_adx.size > 0) {
            val adxLoads = ppb.data.all_adx.size
            for (idx in 0 until adxLoads) {
                // Glide refuses to start a load for a destroyed activity, so this check must stay
                // in place.
                if (currentActivity != null && !currentActivity.isFinishing && !currentActivity.isDestroyed) {
                    Glide.with(currentActivity).asDrawable()
                        .load(ppb.data.all_adx[idx].img).preload()
                }
            }
        }
    }
}
