/*
 * Pairs each message kind with a distinct integer code held in type, which differs from the
 * constant's ordinal.
 */
package com.rentavan.melo.component.dynamic.comment.model

enum class DynamicMsgType(val type: Int) {
    COMMENT_DYNAMIC(3),
    REPLY_SELF_COMMENT(4),
    REPLY_OTHER_COMMENT(5),
    ZAN_DYNAMIC(1),
    ZAN_COMMENT(2),
    DYNAMIC_MSG_TYPE(0),
    EMPTY_TYPE(-1),
}
