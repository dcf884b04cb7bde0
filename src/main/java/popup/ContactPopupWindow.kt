package popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.rentavan.melo.R

/**
 * The long-press pop-up of a stranger's conversation: delete it, or cancel. setFollowed names the
 * tie when the user is followed.
 */
class ContactPopupWindow(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_contact_menu, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    private var listener: PopupActionListener? = null
    private val relationText: TextView = contentView.findViewById(R.id.contact_menu_relation)

    init {
        contentView.findViewById<View>(R.id.contact_menu_delete).setOnClickListener { listener?.onDelete() }
        contentView.findViewById<View>(R.id.contact_menu_cancel).setOnClickListener {
            listener?.onCancel()
            dismiss()
        }
    }

    fun setFollowed(followed: Boolean) {
        if (followed) {
            relationText.setText(R.string.contact_menu_following)
            relationText.visibility = View.VISIBLE
        } else {
            relationText.visibility = View.GONE
        }
    }

    fun setActionListener(listener: PopupActionListener) {
        this.listener = listener
    }
}
