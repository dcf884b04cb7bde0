/*
 * Validates email and password input and sends email verification codes, keeping per scene and
 * email the send time, the returned challenge id and the cooldown in shared in-memory maps.
 * sendCode fills these maps after a successful request, while getRemainingCooldown,
 * hasSentRecently and getChallengeId read them. CountdownButton polls getRemainingCooldown to show
 * the seconds left on a button. Keys are built from the email exactly as passed, so writers and
 * readers must use the same normalized form.
 */
package com.rentavan.melo.component.login.helper

import analytics.RegisterTracker
import android.os.SystemClock
import android.util.Patterns
import android.widget.TextView
import api.ApiUrls
import com.rentavan.melo.R
import com.zenroro.club.sv.LoveClubApplication
import com.rentavan.melo.data.bean.http.login.EmailCodeResponse
import com.drake.net.Post
import com.drake.net.exception.ResponseException
import com.drake.net.utils.scopeNet
import params.ApiParams
import java.util.Locale
import util.CommonUtils

/**
 * 邮箱认证辅助类，提供邮箱验证码发送、邮箱/密码校验等通用能力。
 */
object EmailAuthHelper {

    /**
     * Lookaheads need at least one ASCII letter and one digit anywhere; other characters are
     * allowed. "abc12345" matches, "abcdefgh" does not.
     */
    private val PASSWORD_REGEX = Regex("^(?=.*[A-Za-z])(?=.*\\d).+$")

    fun isValidEmail(email: String?): Boolean {
        if (email.isNullOrEmpty()) return false
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    // 需同时包含字母和数字，且 UTF-8 字节长度为 8~16。
    fun isValidPassword(pwd: String?): Boolean {
        if (pwd == null || !PASSWORD_REGEX.matches(pwd)) return false
        // Counts bytes, not characters: "密码abc123" is 2×3+6 = 12 bytes, so it passes.
        val byteLen = pwd.toByteArray(Charsets.UTF_8).size
        return byteLen in 8..16
    }

    // 统一邮箱格式，避免大小写/空白导致同一邮箱被当成不同键。
    fun normalizeEmail(email: String?): String {
        // Null input yields an empty string.
        return email?.trim()?.lowercase(Locale.ROOT).orEmpty()
    }

    private fun buildKey(scene: String, email: String): String = "$scene:$email"

    // 不同场景复用同一邮箱时需独立计时，避免冷却互相覆盖。
    private val sendTimes = HashMap<String, Long>()
    private val challengeIds = HashMap<String, String>()
    // 记录每个邮箱的冷却时间（默认60秒，可被后端覆盖）
    private val cooldownMap = HashMap<String, Long>()

    // 获取最近一次发送返回的 challengeId。
    fun getChallengeId(scene: String, email: String): String? {
        return challengeIds[buildKey(scene, email)]
    }

    fun getRemainingCooldown(scene: String, email: String): Int {
        val last = sendTimes[buildKey(scene, email)] ?: return 0
        // Without a stored cooldown, 60000 ms applies.
        val cd = cooldownMap[buildKey(scene, email)] ?: (60 * 1000L)
        // elapsedRealtime counts from boot, so wall-clock changes do not shorten the wait.
        val remain = cd - (SystemClock.elapsedRealtime() - last)
        if (remain <= 0) return 0
        // Rounds up, so 1500 ms left shows as 2 seconds.
        return Math.ceil(remain / 1000.0).toInt()
    }

    fun hasSentRecently(scene: String, email: String): Boolean {
        // Entries are never removed, so this stays true after the cooldown ends.
        return sendTimes.containsKey(buildKey(scene, email))
    }

    fun sendCode(scene: String, email: String, onSuccess: () -> Unit, onFail: (String?) -> Unit) {
        scopeNet {
            val deviceId = LoveClubApplication.getApplication().shuMeiDeviceId
            val response = Post<EmailCodeResponse?>(ApiUrls.getUrl("/passport/email_code")) {
                param("email", email)
                param("purpose", scene)
                param(ApiParams.PARAM_DEVICE_SHUMEI_NAME, deviceId)
                param("deviceid", deviceId)
            }.await()

            // Runs only after await succeeds, so a failed request starts no cooldown.
            sendTimes[buildKey(scene, email)] = SystemClock.elapsedRealtime()
            // A missing challenge_id is stored as an empty string.
            challengeIds[buildKey(scene, email)] = response?.challenge_id.orEmpty()
            // 读取后端返回的 retry_after，如不存在或不大于0则默认60秒
            val cooldownSeconds = response?.retry_after?.takeIf { it > 0 } ?: 60
            // retry_after 90 gives 90000 ms; null or 0 gives 60000 ms.
            cooldownMap[buildKey(scene, email)] = cooldownSeconds * 1000L
            onSuccess()
            // Tracker errors are swallowed so they cannot reach catch and call onFail after
            // onSuccess.
            try {
                RegisterTracker.sendEmailCodeSuccess(scene)
            } catch (_: Exception) {}
        }.catch { error ->
            when (error) {
                is ResponseException -> {
                    // Server-side errors pass their own message; other failures get a localized
                    // network message.
                    onFail(error.message)
                    try {
                        RegisterTracker.sendEmailCodeFailed(scene, "${error.tag}/${error.message}")
                    } catch (_: Exception) {}
                }
                else -> {
                    onFail(CommonUtils.getString(R.string.email_err_send_net))
                    try {
                        RegisterTracker.sendEmailCodeFailed(scene, "网络异常：${error.message ?: ""}")
                    } catch (_: Exception) {}
                }
            }
        }
    }

    class CountdownButton(
        private val button: TextView,
        private val scene: String,
        private val emailProvider: () -> String
    ) : Runnable {
        private var sending = false
        private var ticking = false

        /**
         * Sending overrides the countdown display until it is set false.
         */
        fun setSending(value: Boolean) {
            sending = value
            refresh()
        }

        fun isSending(): Boolean = sending

        fun refresh() {
            if (sending) {
                button.isEnabled = false
                button.setText(R.string.email_code_sending)
                return
            }
            // Normalizes the live input, so a cooldown shows only if sendCode received the
            // normalized email.
            val current = normalizeEmail(emailProvider())
            val remaining = getRemainingCooldown(scene, current)
            if (remaining > 0) {
                button.isEnabled = false
                button.text = "${remaining}s"
            } else {
                button.isEnabled = true
                button.setText(R.string.email_code_send)
            }
        }

        fun start() {
            // Prevents a second polling loop.
            if (ticking) return
            ticking = true
            button.post(this)
        }

        fun stop() {
            ticking = false
            // Clears the pending post; a run already dispatched exits on the ticking check.
            button.removeCallbacks(this)
        }

        override fun run() {
            if (!ticking) return
            refresh()
            // Repolls every 500 ms, so the seconds label lags by at most half a second.
            button.postDelayed(this, 500L)
        }

        companion object
    }
}
