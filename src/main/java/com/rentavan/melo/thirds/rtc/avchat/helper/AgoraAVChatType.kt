/*
 * Maps call media kinds to integer codes. The companion methods test a code or resolve it, with
 * UNKNOWN for any code not listed.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper

import kotlin.jvm.JvmStatic

enum class AgoraAVChatType(val value: Int) {
    UNKNOWN(-1),
    AUDIO(3),
    VIDEO(4),
    /**
     * isAudio and isVideo both return false for ALL's code; only typeOfValue resolves it.
     */
    ALL(5);


    companion object {

        @JvmStatic
        fun isAudio(type: Int): Boolean = type == AUDIO.value

        @JvmStatic
        fun isVideo(type: Int): Boolean = type == VIDEO.value

        @JvmStatic
        fun typeOfValue(value: Int): AgoraAVChatType {
            // Linear scan over the four constants; -1 or any unlisted code returns UNKNOWN.
            values().forEach {
                if (it.value == value) return it
            }
            return UNKNOWN
        }

    }
}
