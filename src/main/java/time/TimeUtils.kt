package time

import java.util.Calendar

object TimeUtils {

    /** The start (00:00:00.000, local time) of today in ms. */
    @JvmStatic
    fun getTodayStartTime(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /** True when intervalMillis have passed since lastMillis (e.g. the last accepted tap). */
    @JvmStatic
    fun isIntervalPassed(lastMillis: Long, intervalMillis: Long): Boolean =
        System.currentTimeMillis() - lastMillis >= intervalMillis
}
