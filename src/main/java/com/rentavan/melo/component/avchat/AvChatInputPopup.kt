/*
 * Bottom popup with a text field for sending chat messages during a call, plus a button that
 * toggles sound. The init block inflates the layout, sets the window parameters and then wires the
 * views in initViews. showAt displays the popup, appends the AvChatManager uuid if there is one,
 * and opens the keyboard after 225 ms. The send button and the Enter key both go through
 * submitInput and dispatchMessage to the listener, which clears the field and closes the popup.
 * Closing the keyboard after the popup has fully opened also dismisses it.
 */
package com.rentavan.melo.component.avchat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import com.rentavan.melo.R
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.common.other.view.SmoothInputLayout
import util.CommonUtils
import com.netease.nim.uikit.common.util.string.StringUtil

/**
 * A null context throws at the !! before anything else runs; a null listener is accepted here but
 * makes sending throw in dispatchMessage.
 */
class AvChatInputPopup(context: Context?, listener: InputListener?) : PopupWindow(context!!),
    View.OnClickListener {
    private var listener: InputListener? = null
    private var rootView: View? = null
    private var inputEdit: EditText? = null
    private var keyboardLayout: SmoothInputLayout? = null
    /**
     * Becomes true only when the delayed step in showAt runs, and false again in dismiss, so
     * keyboard changes outside that window never dismiss the popup.
     */
    private var isInputShown = false
    private var context: Context? = null
    private var topView: View? = null
    private var sendButton: TextView? = null
    private var sendLayout: View? = null
    private var transitionButton: ImageView? = null
    /**
     * Starts true in init; the transition button flips it and reports each new value to the
     * listener.
     */
    private var isSoundOn = false
    private var isCustomSend = false

    /**
     * onSend has an empty default body, so an implementer need only provide onSoundToggled.
     */
    interface InputListener {
        /**
         * 切换通话开关时触发
         */
        fun onSoundToggled(currentState: Boolean)

        /**
         * 发送消息时触发
         */
        fun onSend(inputStr: String) {

        }
    }

    private fun initViews() {
        keyboardLayout = rootView!!.findViewById(R.id.smooth_input_layout)
        keyboardLayout?.setOnKeyboardChangeListener({ open -> onKeyboardChanged(open) })
        topView = rootView!!.findViewById(R.id.live_conversation_top)
        topView?.setOnClickListener(this)
        transitionButton = rootView?.findViewById(R.id.bt_transition)
        transitionButton?.setOnClickListener(this)
        sendButton = rootView!!.findViewById(R.id.live_conversation_send_btn)
        sendButton?.setOnClickListener(this)
        sendLayout = rootView!!.findViewById(R.id.live_conversation_send_layout)
        inputEdit = rootView!!.findViewById(R.id.live_conversation_send_input)
        // ORs in the no-suggestions flag so the layout's existing input type bits are kept.
        inputEdit?.inputType = inputEdit!!.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        inputEdit?.setOnClickListener(this)
        inputEdit?.addTextChangedListener(object : TextWatcher {
            private var selectionEnd = 0
            private var selectionStart = 0
            private var lastText: CharSequence? = null
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                lastText = s
            }

            override fun afterTextChanged(s: Editable) {
                selectionStart = inputEdit?.selectionStart ?: 0
                selectionEnd = inputEdit?.selectionEnd ?: 0
                updateSendButton(inputEdit)
                // Above 80 characters with the cursor not at the start, one character before the
                // cursor is removed, plus any selection. For example, typing an 81st character
                // leaves the cursor at 81, so delete(80, 81) cuts the text back to 80.
                if (lastText.toString().length > 80 && selectionStart > 0) {
                    CommonUtils.showToast(context!!.resources.getString(R.string.live_input_tips))
                    s.delete(selectionStart - 1, selectionEnd)
                    inputEdit?.setText(s)
                    // setText leaves the cursor elsewhere, so it is moved back to the end of the
                    // trimmed text.
                    inputEdit?.setSelection(s.length)
                }
            }
        })
        inputEdit?.setOnEditorActionListener(OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            onEditorAction(
                v, actionId, event
            )
        })
    }

    private fun dismissIfShowing() {
        if (isShowing) {
            this.dismiss()
        }
    }


    private fun updateSendButton(input: EditText?) {
        // The send button is clickable only while the field has focus and its text is non-empty
        // after StringUtil.clean; otherwise it shows the disabled style.
        if (!TextUtils.isEmpty(StringUtil.clean(input!!.text.toString())) && input.hasFocus()) {
            sendButton!!.setBackgroundResource(R.drawable.btn_circle_bg_selector)
            sendButton!!.setTextColor(CommonUtils.getColor(R.color.main_primary_text_color))
            sendButton!!.setClickable(true)
        } else {
            sendButton!!.setBackgroundResource(R.drawable.shape_live_chart_send_nos_bg)
            sendButton!!.setTextColor(CommonUtils.getColor(R.color.white))
            sendButton!!.setClickable(false)
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.live_conversation_send_btn -> submitInput()
            R.id.live_conversation_top -> dismiss()
            // Tapping the field reopens the keyboard through the SmoothInputLayout.
            R.id.live_conversation_send_input -> keyboardLayout!!.showKeyboard()
            R.id.bt_transition -> {
                isSoundOn = !isSoundOn
                if (isSoundOn) {
                    transitionButton?.setBackgroundResource(R.drawable.icon_call_on)
                } else {
                    transitionButton?.setBackgroundResource(R.drawable.icon_call_off)
                }
                listener?.onSoundToggled(isSoundOn)
            }
        }
    }


    private fun submitInput() {
        // Strip leading and trailing whitespace and control characters
        val text = inputEdit!!.text.toString().trim { it <= ' ' }
        dispatchMessage(text)
    }

    private fun onKeyboardChanged(open: Boolean) {
        // Dismisses only when the popup has finished opening, the keyboard has just closed, and
        // the layout's input pane is not open, so switching from the keyboard to a pane keeps the
        // popup visible.
        if (!isInputShown || open || keyboardLayout != null && keyboardLayout!!.isInputPaneOpen) {
            return
        }
        dismissIfShowing()
    }

    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Null events and keys other than Enter return false, so default editor handling still
        // runs.
        if (event == null) {
            return false
        }
        if (event.keyCode != KeyEvent.KEYCODE_ENTER) {
            return false
        }
        // Both the down and up Enter events are consumed, but submission happens only on
        // ACTION_UP, so one press sends once.
        if (event.action == KeyEvent.ACTION_UP) {
            submitInput()
        }
        return true
    }


    private fun dispatchMessage(msg: String) {
        // Text that is empty after trimming only shows a toast; the field and the popup stay as
        // they are.
        if (TextUtils.isEmpty(msg)) {
            CommonUtils.showToast("消息内容不能为空")
            return
        }
        if (isCustomSend) {
            listener!!.onSend(msg)
        } else {
            listener!!.onSend(msg)
        }
        // Clearing the field comes before dismissal, so the text is gone when the popup is next
        // shown.
        clearInput()
        dismissIfShowing()
    }

    fun clearInput() {
        inputEdit!!.setText("")
    }

    override fun dismiss() {
        try {
            // Resetting the flag first means the keyboard close started just below makes
            // onKeyboardChanged return early instead of dismissing again; any exception is printed
            // and swallowed.
            isInputShown = false
            keyboardLayout?.closeKeyboard(true)
            inputEdit?.clearFocus()
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showAt(parent: View?, gravity: Int, x: Int, y: Int, name: String?) {
        showAtLocation(parent, gravity, x, y)
        var uuid = AvChatManager.getInstance().uuid
        if (!TextUtils.isEmpty(uuid)) {
            // append keeps any text already in the field and adds the uuid after it.
            inputEdit!!.append(uuid)
        }
        // isInputShown is set together with the keyboard opening, so keyboard events during the
        // 225 ms delay cannot dismiss the popup.
        rootView!!.postDelayed({
            isInputShown = true
            keyboardLayout!!.showKeyboard()
        }, 225)
    }


    init {
        this.context = context
        this.listener = listener
        isSoundOn = true
        // Inflating with a null parent drops the root's layout params, which is why the width and
        // height are set explicitly below.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_room_input_avchat, null)
        contentView = rootView
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The window must be focusable for the EditText to take keyboard input.
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.FlowerAnimBottom
        // Runs last, because every lookup in initViews reads from rootView.
        this.initViews()
    }
}
