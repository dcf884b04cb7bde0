package com.rentavan.melo.component.msg.session.extension

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

/** The app's custom IM message: its text (HTML) shown in the chat and the conversation list. */
class IMCustomAttachment : MsgAttachment {
    var msg: String? = null
}
