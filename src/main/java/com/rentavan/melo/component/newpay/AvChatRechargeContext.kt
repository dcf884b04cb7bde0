/*
 * Gathers what the coin top-up screen needs when an audio or video call cannot go ahead: the peer
 * uid, call type, source tag, coins required and the peer's display details. Instances are built
 * in one of three ways: from a call-check response through forCall, from a match mission record
 * through mission, or from the live call state through current. createPayIntent then packs the
 * instance into an Intent for AppPayDialogActivity. The class is an immutable Serializable data
 * class, so any change, such as to the coin figure, goes through copy.
 */
package com.rentavan.melo.component.newpay

import com.rentavan.melo.data.bean.http.ImCheckResponse
import com.rentavan.melo.data.bean.http.MissionGetResponse
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatManager
import com.rentavan.melo.thirds.rtc.avchat.helper.SessionConfig
import com.mt.http.bean.HttpBaseResponse

import java.io.Serializable

data class AvChatRechargeContext(
    val uid: String,
    val callType: Int,
    val source: String = "",
    val requiredCoins: Long = 0L,
    val sessionId: String = "",
    val nickname: String = "",
    val avatar: String = "",
    val sex: Int = 0
) : Serializable {
    /**
     * True only when the uid parses to a positive Long and the call type is 3 or 4, so "0", "" or
     * a non-numeric uid fails.
     */
    fun isValid(): Boolean {
        return uid.toLongOrNull()?.let { it > 0 } == true && callType in 3..4
    }

    fun withResponse(response: HttpBaseResponse): AvChatRechargeContext {
        val servicePrice = (response as? ImCheckResponse)?.data?.price ?: 0L
        // Result -10008 charges three times the price
        val multiplier = if (response.result == -10008) 3 else 1
        return copy(
            requiredCoins = (if (servicePrice > 0) servicePrice else requiredCoins) * multiplier
        )
    }

    companion object {
        const val EXTRA = "avchat_recharge_context"

        @JvmStatic
        fun forCall(
            uid: String?,
            type: Int,
            response: HttpBaseResponse?,
            source: String
        ): AvChatRechargeContext {
            val context = AvChatRechargeContext(
                uid = uid.orEmpty(),
                callType = type,
                source = source
            )
            // Without a response, requiredCoins stays at 0.
            return response?.let { context.withResponse(it) } ?: context
        }

        @JvmStatic
        fun mission(data: MissionGetResponse.MissionUserInfo): AvChatRechargeContext {
            return AvChatRechargeContext(
                uid = data.uid.toString(),
                callType = if (data.type in 3..4) data.type else data.avChatType,
                source = "ps_av_chat_match",
                sessionId = data.rt_id.orEmpty(),
                nickname = data.nickname.orEmpty(),
                avatar = data.appface?.takeIf { !it.isBlank() } ?: data.tappface ?: "",
                sex = data.sex
            )
        }

        @JvmStatic
        fun current(): AvChatRechargeContext {
            val manager = AvChatManager.getInstance()
            // Only use the session details when they belong to the current call
            val session = SessionConfig.instance.takeIf {
                it.channelId == manager.peerUid && it.token == manager.sessionId
            }
            return AvChatRechargeContext(
                uid = manager.peerUid.orEmpty(),
                callType = manager.callType,
                source = if (manager.isMatchCall) "ps_av_chat_match" else "",
                requiredCoins = manager.callPrice.coerceAtLeast(0L),
                sessionId = manager.sessionId.orEmpty(),
                nickname = session?.sessionId.orEmpty(),
                avatar = session?.requestId.orEmpty(),
                sex = session?.state ?: 0
            )
        }

        /**
         * The pay screen (AppPayDialogActivity) for a call with uid of type that lacks coins:
         * it carries the call's context (how many coins the call needs) and source.
         */
        @JvmStatic
        fun createPayIntent(uid: String?, type: Int, response: HttpBaseResponse?, source: String): android.content.Intent =
            createPayIntent(forCall(uid, type, response, source))

        @JvmStatic
        fun createPayIntent(context: AvChatRechargeContext): android.content.Intent =
            android.content.Intent(appcontext.AppContext.getContext(), AppPayDialogActivity::class.java)
                .putExtra(EXTRA, context)
                .putExtra("source", context.source)
                .putExtra("isAvchatTip", true)
                .putExtra("needCoin", context.requiredCoins.toInt())
    }
}
