package com.rentavan.melo.thirds.rtc.avchat.helper

/**
 * Where a one-to-one call stands: ringing out (the caller waits for an answer), ringing in (the
 * callee is asked), talking, or over.
 */
enum class AgoraAVChatState {
    OUTGOING_VIDEO_CALLING,
    INCOMING_VIDEO_CALLING,
    CHATTING,
    ENDED
}
