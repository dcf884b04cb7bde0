package format

import android.text.TextUtils

/** The latest message's text as a conversation row shows it. */
object MessageTextFormatter {

    /** One line: line breaks and runs of spaces become single spaces. */
    @JvmStatic
    fun formatText(content: String?): String {
        if (content.isNullOrEmpty()) return ""
        return content.replace(Regex("\\s+"), " ").trim()
    }

    /**
     * Text another user sent (fromAccount): escaped, so that it shows as typed even where the row
     * renders HTML.
     */
    @JvmStatic
    fun formatIncoming(content: String?, fromAccount: String?): String {
        if (content.isNullOrEmpty()) return ""
        return TextUtils.htmlEncode(content)
    }
}
