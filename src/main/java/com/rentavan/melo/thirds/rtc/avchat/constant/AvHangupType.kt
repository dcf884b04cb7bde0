/*
 * Lists the reasons a call can be hung up, each carrying a string tag in hangupType. The tags
 * mostly follow the constant's name in lower case, but some differ in case or carry extra
 * suffixes. Code that needs the tag should therefore read hangupType rather than derive it from
 * the constant's name.
 */
package com.rentavan.melo.thirds.rtc.avchat.constant

enum class AvHangupType(val hangupType: String) {
    HANGUP_CALL_DIALOG("hangup_call_dialog"),
    HANGUP_INVITE_DIALOG("hangup_Invite_dialog"),
    HANGUP_NOT_PERMISSION("hangup_not_permission"),
    HANGUP_STOP_MISSION("hangup_stop_mission"),
    HANGUP_IM_203("hangup_im_203"),
    HANGUP_IM_222("hangup_im_222"),
    /**
     * The coin-related tags end in suffixes that do not appear in the constant's name, so the tag
     * is not the lower-cased name.
     */
    HANGUP_SPENT_COIN_LESS("hangup_spent_coin_less-5"),
    HANGUP_SPENT_COIN_1007("hangup_spent_coin_less-1007"),
    HANGUP_SPENT_ERROR("hangup_spent_coin_less_!=1"),
    HANGUP_RECEIVE_ERROR("hangup_receive_coin_less_!=1"),
    HANGUP_RECEIVE_COIN_1008("hangup_receive_coin_less-1008"),
    HANGUP_RECEIVE_COIN_LESS("hangup_receive_coin_less-5"),
    HANGUP_SHE_HUANG("hangup_she_huang"),
    HANGUP_JOIN_CHANNEL_FAIL("hangup_join_channel_fail"),
    HANGUP_USER_OFFLINE("hangup_user_offline"),
    HANGUP_JOIN_5S_USER_NOT_JOIN("hangup_join_5s_user_not_join"),
    HANGUP_RING_USER_NOT_RESPONSE("hangup_ring_user_not_response"),
    HANGUP_CLICK_TOP_CLOSE("hangup_click_top_close"),
    HANGUP_CLICK_RECEIVE_REJECT("hangup_click_receive_reject"),
    HANGUP_SUPEI_TIME_OUT("hangup_supei_time_out"),
    HANGUP_CLICK_VIDEO_NEXT("hangup_click_video_next")
}
