package usercard

/**
 * Remembers where the user card about to open was asked for (0 unknown, 2 by the anchor, 7 by a
 * user on the mic, ...), so the card's report can say it.
 */
class CardSourceTracker private constructor() {

    @Volatile
    var source: Int = 0

    companion object {
        private val tracker = CardSourceTracker()

        fun getInstance(): CardSourceTracker = tracker
    }
}
