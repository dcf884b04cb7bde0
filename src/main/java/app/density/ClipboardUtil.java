/*
 * Puts text on the system clipboard, logging a warning instead of throwing when access is denied.
 */
package app.density;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;

public class ClipboardUtil {

    public static final void copyToClipboard(Context context, CharSequence text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // getSystemService may return null, in which case nothing is copied.
            if (clipboard != null) {
                clipboard.setText(text);
            }
        } catch (SecurityException e) {
            Log.w("ClipboardUtil", "Clipboard access denied", e);
        }
    }
}
