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
    private var menuListener: Listener? = null

    /** What a menu reports by position: 0 delete, 1 cancel. */
    interface Listener {
        fun onMenuSelected(which: Int)
    }

    /**
     * The menu widthDp wide; relation as UserShipManager.getRelation gives it (1 followed, 0 none, -1 not
     * known): the tie is named when followed.
     */
    constructor(context: Context, widthDp: Int, relation: Int) : this(context) {
        width = (widthDp * context.resources.displayMetrics.density).toInt()
        setFollowed(relation == 1)
    }
    private val relationText: TextView = contentView.findViewById(R.id.contact_menu_relation)

    init {
        contentView.findViewById<View>(R.id.contact_menu_delete).setOnClickListener {
            listener?.onDelete()
            menuListener?.onMenuSelected(0)
        }
        contentView.findViewById<View>(R.id.contact_menu_cancel).setOnClickListener {
            listener?.onCancel()
            menuListener?.onMenuSelected(1)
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

    fun setListener(listener: Listener) {
        this.menuListener = listener
    }
}
