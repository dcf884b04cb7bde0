/*
 * Names every entry point from which a private call can be opened. Each entry pairs a string value
 * with an integer trackCode. The string values are all distinct, but the trackCodes are not. Many
 * sources share trackCode 0, including UNKNOWN and every MATCH_ entry. Codes 1 to 9 each belong to
 * one source, except 4, which both LIVE_ROOM and LIVE_ROOM_FREE use. A trackCode therefore cannot
 * identify a source on its own; only the value can.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper

enum class AvChatSource(val value: String, val trackCode: Int) {
    UNKNOWN("unknown", 0),
    PROFILE("profile", 5), // 私聊升级
    PROFILE_COVER_VIDEO("profile_cover_video", 8), // 主页封面视频
    SHORT_VIDEO("short_video", 9), // 主页滑动短视频
    FIND_LOVE_LIST("find_love_list", 3), // 发现-认识新的人
    DISCOVER_EXPLORE("discover_explore", 1), // 发现-探索
    LIVE_USER_CARD("live_user_card", 6), // 直播间用户卡片
    MSG_RECOMMEND_CARD("msg_recommend_card", 0), // IM消息页-新的关注推荐卡
    AV_RETENTION_DIALOG("av_retention_dialog", 0), // 视频挽留弹窗
    JUMP_IM_CHAT("jump_im_chat", 0), // 从IM消息列表进入
    AV_END_GUIDE("av_end_guide", 0), // 私聊挂断弹窗-匹配一下
    MISSION_LOGS("mission_logs", 0), // 任务中心-视频匹配记录
    IM_INPUT("im_input", 2), // IM输入框打开私聊
    IM_CALL_RECORD("im_call_record", 0), // IM通话记录打开私聊
    IM_INTIMACY_DIALOG("im_intimacy_dialog", 0), // IM亲密度弹窗
    IM_VIDEO_COUPON("im_video_coupon", 0), // IM视频匹配优惠券
    IM_ACTION_PANEL("im_action_panel", 0), // IM-更多菜单-开麦克
    IM_1V1_GUIDE("im_1v1_guide", 0), // 1v1私聊挂断弹窗
    /**
     * Shares trackCode 4 with LIVE_ROOM_FREE; only the value tells the two apart.
     */
    LIVE_ROOM("live_room", 4), // 直播间
    LIVE_PK("live_pk", 7), // 直播间连麦
    LIVE_ROOM_FREE("live_room_free", 4), // 直播间-1v1免费体验
    JUMP("jump", 0), // 其他入口进入私聊
    MISSION_DIALOG("mission_dialog", 0), // 每日任务弹窗

    /**
     * From here to the end every entry's value begins with "match_" and every trackCode is 0.
     */
    MATCH_FIND_BOY("match_find_boy", 0), // 找对象/找Ta速配-+号弹窗
    MATCH_FILTER_CARD("match_filter_card", 0), // 速配/OPPO广告卡
    MATCH_SIGN_IN("match_sign_in", 0), // IM消息-速配签到
    MATCH_SIGN_IN_RESULT("match_sign_in_result", 0), // 速配签到挂断弹窗
    MATCH_MEET_LOVE("match_meet_love", 0), // 速配挂断后去认识
    MATCH_AV_END_DIALOG("match_av_end_dialog", 0), // 速配挂断弹窗
    MATCH_MSG_FRIEND("match_msg_friend", 0), // IM速配列表加好友
    MATCH_FIRST_RECHARGE("match_first_recharge", 0), // 速配首充
    MATCH_JUMP("match_jump", 0), // 速配其他入口
    MATCH_IM_COUPON("match_im_coupon", 0), // 速配IM免费券
    MATCH_FIND_REFER("match_find_refer", 0), // 找推荐速配
    MATCH_GUIDE_DIALOG("match_guide_dialog", 0), // 速配关注引导弹窗
    MATCH_WANT_TO_KNOW("match_want_to_know", 0), // 想了解TA
    MATCH_AV_HANGUP_AUTO("match_av_hangup_auto", 0), // 匹配提示语
    MATCH_AV_END_GUIDE2("match_av_end_guide2",0), // 速配挂断弹窗-如何与TA聊天
}
