/*
 * Fixes a random session id and an elapsedRealtime baseline when the object is first used, so
 * getElapsedMs measures time since that moment and is unaffected by wall-clock changes.
 */
package app.diagnostics

import android.os.SystemClock
import java.util.UUID
import kotlin.jvm.JvmStatic

object SessionClock {

    /**
     * 本次进程启动的会话标识（随机 UUID）。
     */
    private val sessionId = UUID.randomUUID().toString()

    private val processStartElapsedMs: Long = SystemClock.elapsedRealtime()
    @Suppress("unused")
    private val processStartWallMs: Long = System.currentTimeMillis()

    @JvmStatic
    fun getSessionId(): String = sessionId

    @JvmStatic
    fun getElapsedMs(): Long = SystemClock.elapsedRealtime() - processStartElapsedMs
}
