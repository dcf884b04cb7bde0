package com.rentavan.melo.component.scheme

import android.content.ClipboardManager
import android.content.Context

/** Finds an invite link that a person copied before installing: an app link on the clipboard. */
class SchemeReader {
    companion object {
        private const val APP_SCHEME = "melo://"

        fun read(context: Context): String? {
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return null
            val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
            return text?.trim()?.takeIf { it.startsWith(APP_SCHEME) }
        }
    }
}
