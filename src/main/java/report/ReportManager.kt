package report

/**
 * Remembers which entry led the user to a page (the VIP page, the cupid list, a chat), for the
 * reports that page sends; each entry is reported as it is set.
 */
class ReportManager private constructor() {

    /** The entry that opened the VIP page last, or "" before any. */
    @Volatile
    var vipEntrySource: String = ""
        private set

    @Volatile
    var cupidEntry: Int = -1
        private set

    @Volatile
    var chatEntry: Int = -1
        private set

    fun setVipEntrySource(source: String) {
        vipEntrySource = source
        EventReporter.onEvent("vip_entry", source)
    }

    fun setCupidEntry(entry: Int) {
        cupidEntry = entry
        EventReporter.onEvent("cupid_entry", entry.toString())
    }

    fun setChatEntry(entry: Int) {
        chatEntry = entry
        EventReporter.onEvent("chat_entry", entry.toString())
    }

    companion object {
        @JvmStatic
        val instance: ReportManager by lazy { ReportManager() }
    }
}
