package com.common.other.vlive

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.rentavan.melo.R

/**
 * The room's seat buttons beside the active menu: "apply" asks for a seat, "leave" leaves the one
 * held; what each does is given by the room screen.
 */
class LiveActiveMenuManagerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var applyBlock: (() -> Unit)? = null
    var leaveBlock: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_live_active_menu, this, true)
        findViewById<TextView>(R.id.active_menu_apply).setOnClickListener { applyBlock?.invoke() }
        findViewById<TextView>(R.id.active_menu_leave).setOnClickListener { leaveBlock?.invoke() }
    }
}
