/*
 * Holds the mutable fields of one call session and shares a single lazily created instance across
 * the process. reset puts every field back to the default it was declared with.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper

class SessionConfig {
    var channelId: String = ""
    var token: String = ""
    var state: Int = 0
    var requestId: String = ""
    var sessionId: String = ""
    /**
     * Defaults to 22 both here and in reset; change the two together.
     */
    var profile: Int = 22
    var extra: String = ""
    var status: Int = 0

    fun reset() {
        channelId = ""
        token = ""
        state = 0
        requestId = ""
        sessionId = ""
        profile = 22
        extra = ""
        status = 0
    }

    companion object {
        /**
         * Created on first access; Kotlin's default lazy mode is synchronized, so threads racing
         * on that first access all get the same instance.
         */
        val instance: SessionConfig by lazy {
            SessionConfig()
        }
    }
}
