package com.common.other.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.rentavan.melo.R
import java.lang.ref.WeakReference

/**
 * The quick-call entry that lets viewers call a host at once. Whether quick calls are on is one
 * switch for the whole app (the host turns it on or off from the room menu): every entry shows
 * while it is on and hides while it is off.
 */
class AvChatGirlQuickCallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    init {
        setText(R.string.live_quick_call)
        follow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        views.add(WeakReference(this))
        follow()
    }

    override fun onDetachedFromWindow() {
        views.removeAll { it.get() == null || it.get() === this }
        super.onDetachedFromWindow()
    }

    private fun follow() {
        visibility = if (enabled) View.VISIBLE else View.GONE
    }

    companion object {
        private var enabled = false
        private val views = mutableListOf<WeakReference<AvChatGirlQuickCallView>>()

        fun isQuickCallEnabled(): Boolean = enabled

        fun enableQuickCall() = set(true)

        fun disableQuickCall() = set(false)

        private fun set(on: Boolean) {
            enabled = on
            views.removeAll { it.get() == null }
            views.forEach { it.get()?.follow() }
        }
    }
}
