package app.retention

/**
 * Keeps an in-memory, string-keyed count map that clearAll empties.
 */
object ShowLimiterStore {

    private val counts: MutableMap<String, Int> = LinkedHashMap()

    @JvmStatic
    fun clearAll() {
        counts.clear()
    }
}
