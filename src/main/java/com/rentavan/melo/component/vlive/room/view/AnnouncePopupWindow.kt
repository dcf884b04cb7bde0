/*
 * Shows a room announcement's title and body in a full-width popup that takes focus and closes on
 * an outside touch.
 */
package com.rentavan.melo.component.vlive.room.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import app.databinding.AnnouncePopupBinding
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomAnnounceContent

class AnnouncePopupWindow(
    context: Context, private var content: LiveRoomAnnounceContent?,
    actionListener: RoomAnnounceListener?

) : PopupWindow() {

    private var binding: AnnouncePopupBinding? = null

    init {
        binding = AnnouncePopupBinding.inflate(LayoutInflater.from(context))
        contentView = binding?.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A zero animation style turns off the popup's show and dismiss animation.
        animationStyle = 0
        isFocusable = true
        // With clipping off, the popup can extend past the screen edges.
        isClippingEnabled = false
        isOutsideTouchable = true

        bindContent()
    }

    private fun bindContent() {
        binding?.let {
            // A null content leaves both text views empty.
            it.titleText.text = content?.title
            it.contentText.text = content?.content
        }
    }
}
