/*
 * Shows a full-width popup menu, 400dp tall, with float and close entries; each entry dismisses
 * the popup before calling the matching MenuListener method.
 */
package app.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils

class LiveLeaveRoomMenuDialog(context: Context, private val menuListener: MenuListener) : PopupWindow() {
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_live_leave_room_menu, null)

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = DimenUtils.dp(400f)
        animationStyle = R.style.AnimTopIn
        isFocusable = true
        // With clipping off, the popup may be placed partly outside the screen bounds.
        isClippingEnabled = false

        bindClicks(view)
    }

    private fun bindClicks(view: View) {
        // A tap on the root view, outside both entries, just dismisses the popup without notifying
        // the listener.
        view.setOnClickListener { dismiss() }
        view.findViewById<LinearLayout>(R.id.menu_float).setOnClickListener {
            dismiss()
            menuListener.onFloatClick()
        }
        view.findViewById<LinearLayout>(R.id.menu_close).setOnClickListener {
            dismiss()
            menuListener.onCloseClick()
        }
    }
}
