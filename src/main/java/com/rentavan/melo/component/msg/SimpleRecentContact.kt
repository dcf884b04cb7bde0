package com.rentavan.melo.component.msg

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact

/**
 * A fixed entry of the messages list that stands for one of the app's screens (cupid, want to
 * know you, match history, the helpers, the official inbox) while no real conversation with its
 * account exists: a P2P row with no message, nothing unread and time 0. Subclasses name it.
 */
abstract class SimpleRecentContact : RecentContact {
    private var tag = 0L
    private var status: MsgStatusEnum? = null

    abstract override fun getContactId(): String

    override fun getFromAccount(): String = contactId

    override fun getFromNick(): String = contactId

    override fun getSessionType(): SessionTypeEnum = SessionTypeEnum.P2P

    override fun getRecentMessageId(): String? = null

    override fun getMsgType(): MsgTypeEnum = MsgTypeEnum.text

    override fun getMsgStatus(): MsgStatusEnum? = status

    override fun setMsgStatus(status: MsgStatusEnum?) {
        this.status = status
    }

    override fun getUnreadCount(): Int = 0

    override fun getAttachment(): MsgAttachment? = null

    override fun getTime(): Long = 0

    override fun getTag(): Long = tag

    override fun setTag(tag: Long) {
        this.tag = tag
    }

    override fun getContent(): String = ""
}
