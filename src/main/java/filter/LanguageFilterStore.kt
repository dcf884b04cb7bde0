package filter

import com.rentavan.melo.data.bean.http.init.HomeFilterOptionConfigModel
import storage.KvStoreHolder

/** Keeps the language chosen in the find tab's language filter (its sid; "" is every language). */
object LanguageFilterStore {
    private const val KEY = "find_filter_language"

    fun saveSelection(option: HomeFilterOptionConfigModel?) {
        KvStoreHolder.getInstance().defaultKv.encode(KEY, option?.sid ?: "")
    }

    /** The saved sid, "" when nothing was chosen. */
    fun selectedSid(): String = KvStoreHolder.getInstance().defaultKv.decodeString(KEY, "") ?: ""

    /**
     * Marks the saved option selected and clears the others. With nothing saved, or a saved sid
     * no longer offered, the options keep their own flags.
     */
    fun restoreSelection(options: MutableList<HomeFilterOptionConfigModel>) {
        val sid = KvStoreHolder.getInstance().defaultKv.decodeString(KEY, null) ?: return
        if (options.none { it.sid == sid }) return
        options.forEach { it.selected = if (it.sid == sid) 1 else 0 }
    }
}
