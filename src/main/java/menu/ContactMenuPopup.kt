package menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.rentavan.melo.R

/**
 * The long-press menu of a conversation in the messages list: delete it, or cancel. The relation
 * given to setItems (UserShipManager.getRelation) names the user's tie above the buttons.
 */
class ContactMenuPopup(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_contact_menu, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    private var listener: ContactMenuListener? = null
    private val relationText: TextView = contentView.findViewById(R.id.contact_menu_relation)

    init {
        contentView.findViewById<View>(R.id.contact_menu_delete).setOnClickListener {
            listener?.onDelete()
        }
        contentView.findViewById<View>(R.id.contact_menu_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }

    /** relation: 1 followed, 0 none. */
    fun setItems(relation: Int) {
        if (relation == 1) {
            relationText.setText(R.string.contact_menu_following)
            relationText.visibility = View.VISIBLE
        } else {
            relationText.visibility = View.GONE
        }
    }

    fun setOnDeleteListener(listener: ContactMenuListener) {
        this.listener = listener
    }
}
