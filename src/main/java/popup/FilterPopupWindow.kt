/*
 * A focusable pop-up whose two option views are indexed by list position, and that index doubles
 * as the filter value; the chosen filter lives only in the views' selected state.
 */
package popup

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.rentavan.melo.R

/**
 * The filter of the interaction messages: all (0) or only the unread ones (1). Picking one tells
 * the listener and closes the pop-up.
 */
class FilterPopupWindow(activity: Activity, private val listener: FilterChangeListener) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_msg_filter, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    interface FilterChangeListener {
        fun onFilterChanged(filterType: Int)
    }

    private val options: List<TextView> = listOf(
        contentView.findViewById(R.id.msg_filter_all),
        contentView.findViewById(R.id.msg_filter_unread)
    )

    init {
        // Reordering options changes the reported values; for example, a tap on the second view,
        // msg_filter_unread, reports 1.
        options.forEachIndexed { filterType, option ->
            option.setOnClickListener {
                // Compares by identity, so the tapped view alone ends up selected before the
                // listener hears the change.
                options.forEach { it.isSelected = it === option }
                listener.onFilterChanged(filterType)
                dismiss()
            }
        }
        // The first option starts marked, but the listener is not told at creation.
        options[0].isSelected = true
    }
}
