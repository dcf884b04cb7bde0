/*
 * Keeps the last 60 frame intervals in a ring buffer guarded by one lock, so recording, resetting
 * and counting can happen on different threads.
 */
package app.diagnostics

/**
 * 帧间隔采样环形缓冲区，保留最近 60 帧的 deltaMs。
 */
object FrameTimeTracker {

    private val deltas = LongArray(60)
    private var index = 0
    private val lock = Any()

    fun recordFrame(deltaMs: Long) {
        synchronized(lock) {
            // The index only grows, and the modulo picks the slot, so after 60 frames each new
            // value overwrites the oldest.
            deltas[index % deltas.size] = deltaMs
            index++
        }
    }

    fun resetFrames() = synchronized(lock) {
        deltas.fill(0L)
        index = 0
    }

    /** 返回最近 deltas.size 帧中 100<deltaMs<=500 与 deltaMs>500 的计数。 */
    fun getJankCounts(): Pair<Int, Int> = synchronized(lock) {
        var flagged100 = 0
        var flagged500 = 0
        // All 60 slots are scanned, and unused zero slots count as neither. For example, 120 adds
        // to flagged100 and 600 adds to flagged500.
        for (d in deltas) {
            if (d > 500) flagged500++
            else if (d > 100) flagged100++
        }
        flagged100 to flagged500
    }
}
