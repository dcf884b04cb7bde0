/*
 * Rate-limits retention prompts per key, using a show count and a last-show time kept in the
 * logged-in user's preferences. tryAcquire reads both values, and recordShow either advances the
 * count or restarts it at 1.
 */
package app.retention

import com.rentavan.melo.data.bean.UserLoginInfo
import util.AppLog

object RetentionLimiter {

    private fun lastShowTimeKey(key: String) = "retention_limiter_time_$key"
    private fun showCountKey(key: String) = "retention_limiter_count_$key"

    /**
     * 检查是否可以展示（未达上限）。
     * @param key 挽留类型唯一标识
     * @param maxCount 最多展示次数，不大于 0 时从不展示
     * @param intervalSec 两次展示最小间隔（秒），0=无间隔限制
     */
    @JvmStatic
    fun tryAcquire(key: String, maxCount: Int, intervalSec: Int): Boolean {
        if (maxCount <= 0) return false

        val count = readCount(key)
        // Once the count reaches maxCount, only the gap since the last show can allow more; with
        // maxCount 3 and interval 60, a check 30 s after the third show fails and one at 61 s
        // passes.
        if (count < maxCount) return true

        val elapsed = System.currentTimeMillis() - readTime(key)
        val allowed = elapsed >= intervalSec * 1000L
        AppLog.debug(
            "测试挽留弹层频控",
            "key=$key, count=$count/$maxCount, elapsed=${elapsed}ms, intervalSec=$intervalSec, allowed=$allowed"
        )
        return allowed
    }

    @JvmStatic
    fun recordShow(key: String, intervalSec: Int) {
        val now = System.currentTimeMillis()
        // The count restarts when the previous show is at least intervalSec old, so it only grows
        // across shows closer together than that; a first show reads time 0 and starts at 1.
        val shouldReset = now - readTime(key) >= intervalSec * 1000L
        val newCount = if (shouldReset) 1 else readCount(key) + 1

        UserLoginInfo.getInstance().spUtils.put(showCountKey(key), newCount)
        UserLoginInfo.getInstance().spUtils.put(lastShowTimeKey(key), now)
        AppLog.debug(
            "测试挽留弹层频控",
            "recordShow key=$key, newCount=$newCount, resetWindow=$shouldReset"
        )
    }

    /**
     * A stored value of another type counts as 0.
     */
    private fun readCount(key: String) = (UserLoginInfo.getInstance().spUtils.get(showCountKey(key), 0) as? Int) ?: 0
    private fun readTime(key: String) = (UserLoginInfo.getInstance().spUtils.get(lastShowTimeKey(key), 0L) as? Long) ?: 0L
}
