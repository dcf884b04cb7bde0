/*
 * Inflates the menu into a focusable pop-up and wires each item straight to a caller's listener;
 * the pop-up never calls dismiss itself, so closing it after a tap is left to those listeners.
 */
package popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.rentavan.melo.R

/**
 * The "more" menu of a conversation list: mark all read, and clear all conversations (hidden when
 * hideClear).
 */
class MoreMenuPopup(
    hideClear: Boolean,
    activity: Activity,
    readAllListener: View.OnClickListener,
    clearAllListener: View.OnClickListener
) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_more_menu, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    init {
        contentView.findViewById<View>(R.id.more_menu_read_all).setOnClickListener(readAllListener)
        val clear = contentView.findViewById<View>(R.id.more_menu_clear_all)
        // The clear listener is set even when the item is hidden, since a GONE view takes neither
        // taps nor layout space.
        clear.setOnClickListener(clearAllListener)
        clear.visibility = if (hideClear) View.GONE else View.VISIBLE
    }
}
