package filter

/** The words the server blocks, as the home start-up last loaded them (from the stored list, then the server's). */
class DirtyWordFilter private constructor() {

    /** The blocked words; empty until a list is set. */
    @Volatile
    var words: List<String> = emptyList()
        private set

    /** Replaces the blocked words; null clears them. */
    fun set(words: Array<String>?) {
        this.words = words?.toList() ?: emptyList()
    }

    companion object {
        private val instance = DirtyWordFilter()

        @JvmStatic
        fun getInstance(): DirtyWordFilter = instance
    }
}
