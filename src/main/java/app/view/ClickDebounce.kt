/*
 * Wraps a click listener so a click reaches it only if more than 300 ms have passed since the last
 * accepted click.
 */
@file:JvmName("ClickDebounce")

package app.view

import android.view.View

fun View.setDebouncedClickListener(listener: View.OnClickListener) {
    setOnClickListener(object : View.OnClickListener {
        // Each wrapper keeps its own timestamp, and it starts at 0, so the first click always
        // passes.
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = System.currentTimeMillis()
            // 300ms 内的重复点击被忽略
            if (now - lastClickTime > 300L) {
                listener.onClick(v)
                // The timestamp moves only on accepted clicks, after the listener has run.
                lastClickTime = now
            }
        }
    })
}
