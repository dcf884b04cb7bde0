package com.common.other.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout

/**
 * An input bar that opens and closes the soft keyboard for the text field it holds and tells its
 * listener each time the keyboard opens or closes. A pane shown in the keyboard's place (the view
 * tagged "input_pane") keeps the bar open while it shows.
 */
class SmoothInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface OnKeyboardChangeListener {
        fun onKeyboardChanged(open: Boolean)
    }

    private var keyboardListener: OnKeyboardChangeListener? = null
    private var keyboardOpen = false

    fun setOnKeyboardChangeListener(listener: OnKeyboardChangeListener?) {
        keyboardListener = listener
    }

    val isInputPaneOpen: Boolean
        get() = findViewWithTag<View>("input_pane")?.visibility == View.VISIBLE

    fun showKeyboard() {
        val edit = findEdit(this) ?: return
        edit.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT)
        setKeyboardOpen(true)
    }

    /** Hides the keyboard; clearFocus also takes the focus off the text field. */
    fun closeKeyboard(clearFocus: Boolean) {
        val edit = findEdit(this)
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
        if (clearFocus) {
            edit?.clearFocus()
        }
        setKeyboardOpen(false)
    }

    private fun setKeyboardOpen(open: Boolean) {
        if (keyboardOpen == open) return
        keyboardOpen = open
        keyboardListener?.onKeyboardChanged(open)
    }

    private fun findEdit(group: ViewGroup): EditText? {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is EditText) return child
            if (child is ViewGroup) findEdit(child)?.let { return it }
        }
        return null
    }
}
