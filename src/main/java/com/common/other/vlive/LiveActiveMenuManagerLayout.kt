package com.common.other.vlive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.LiveRoomManager

/**
 * The room's seat buttons beside the active menu: "apply" asks for a seat, "leave" leaves the one
 * held (only the one that fits the user shows); what each does is given by the room screen.
 */
class LiveActiveMenuManagerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var applyBlock: (() -> Unit)? = null
    var leaveBlock: (() -> Unit)? = null

    private val applyView: TextView
    private val leaveView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_live_active_menu, this, true)
        applyView = findViewById(R.id.active_menu_apply)
        leaveView = findViewById(R.id.active_menu_leave)
        applyView.setOnClickListener { applyBlock?.invoke() }
        leaveView.setOnClickListener { leaveBlock?.invoke() }
    }

    /**
     * Until the room is loaded the buttons are hidden, and the room's owner (on its own seat) has
     * neither; then a user on a seat is offered "leave" and any other user "apply".
     */
    fun changeActiveMenuStatus(loaded: Boolean) {
        if (!loaded || LiveRoomManager.getInstance().isRoomOwner()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        val onSeat = LiveRoomManager.getInstance().findMicUserInfo(LiveRoomManager.getInstance().getSelfUid()) != null
        applyView.visibility = if (onSeat) View.GONE else View.VISIBLE
        leaveView.visibility = if (onSeat) View.VISIBLE else View.GONE
    }
}
