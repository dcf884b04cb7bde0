package emoji

import android.content.Context
import android.widget.TextView

/** Shows message text in a TextView (the app ships no emoji images here, so the text stays as typed). */
object EmojiTextHelper {

    /** align and scale size the emoji images relative to the text. */
    @JvmStatic
    fun setEmojiText(context: Context?, textView: TextView, text: String?, align: Int, scale: Float) {
        textView.text = text ?: ""
    }
}
