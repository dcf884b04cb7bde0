package com.rentavan.melo.component.mission

import android.app.Activity

/**
 * The call screen as the call's presenter sees it: the activity it draws in and which kind of
 * call screen it is (a quick-match call keeps its own profile layout).
 */
interface IAgoraAVChatUI {
    enum class AgoChatUIType {
        /** A call placed from a profile or a chat. */
        NORMAL,

        /** A call that a quick match started. */
        MATCHING
    }

    fun getActivity(): Activity

    fun agoAvUIType(): AgoChatUIType
}
