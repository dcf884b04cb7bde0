/*
 * Names the scenes a call can start from, each with a string value. The companion helpers test a
 * value against one scene or turn a value back into a scene.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper

import kotlin.jvm.JvmStatic

enum class AVChatScene(val value: String) {
    NONE(""),
    AVCHAT("avchat"), // 动态私聊
    MATCH("yueliao"), // 视频匹配
    MATCH_DIALOG("match_dialog"), // 关注动态进行视频匹配弹窗
    SUPEI("supei"), // 速配
    YAOYUE("yaoyue"); // 邀约


    companion object {

        @JvmStatic
        fun isSupei(type: String?): Boolean = type == SUPEI.value

        @JvmStatic
        fun isYaoyue(type: String?): Boolean = type == YAOYUE.value

        @JvmStatic
        fun typeOfValue(value: String): AVChatScene {
            // Scans in declaration order and returns the first match; any value that matches no
            // scene gives NONE.
            values().forEach {
                if (it.value == value) return it
            }
            return NONE
        }

    }
}
