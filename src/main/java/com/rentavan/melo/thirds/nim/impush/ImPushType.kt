package com.rentavan.melo.thirds.nim.impush

/**
 * The kinds of the server's IM broadcasts (ImAllBroadcastBean.type) and, for those handed on inside the app, the
 * EventBusHolder channel they are posted on.
 */
enum class ImPushType(val type: Int, val eventKey: String) {
    /** The RTC sign configuration (Agora's app id) changed. */
    G_PUSH_AGO_APPID_UPDATE(1001, "im_push_ago_appid_update"),

    /** A user lit up a medal: a marquee for everyone. */
    IM_PUSH_LIGHT_MEDAL(1002, "im_push_light_medal"),

    /** A user won a wheel gift: a marquee for everyone. */
    IM_PUSH_WHEEL_GIFT(1003, "im_push_wheel_gift"),

    /** The high gift animations changed: fetch them again. */
    IM_GIFT_ANIM_UPDATE_MSG(1004, "im_gift_anim_update_msg")
}
