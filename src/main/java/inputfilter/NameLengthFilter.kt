package inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps a name to [maxLength] characters: with [ellipsis] a longer name ends in "..." instead of
 * being cut silently. Names up to [minKept] characters long are never cut (0: any name may be).
 */
class NameLengthFilter(private val maxLength: Int, private val minKept: Int, private val ellipsis: Boolean) : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = dest.length - (dend - dstart)
        val room = maxLength - kept
        val incoming = end - start
        if (incoming <= room || kept + incoming <= minKept) {
            return null
        }
        if (room <= 0) {
            return ""
        }
        return if (ellipsis) {
            val cut = maxOf(room - 3, 0)
            source.subSequence(start, start + cut).toString() + "...".take(room - cut)
        } else {
            source.subSequence(start, start + room)
        }
    }
}
