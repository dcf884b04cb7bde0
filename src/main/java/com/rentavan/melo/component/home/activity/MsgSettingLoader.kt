/*
 * Fetches the message push settings on an IO coroutine and copies them into the logged-in user's
 * preference store under fixed keys. load() awaits postMsgPush, which builds the POST, sends it
 * with OkHttp and converts the body into a MsgPushResponse.MsgPush. Most integer fields become
 * booleans that are true when the server sends 0, a few are stored as received, and
 * wallet_floating alone is read the other way round and also turns on the wallet float.
 */
package com.rentavan.melo.component.home.activity

import api.ApiUrls
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.MsgPushResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import com.drake.net.request.converter
import com.drake.net.request.kType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import app.wallet.WalletFloatManager
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Loads the message push settings and writes each flag into the user's
 * preference store; shows the wallet float when `wallet_floating` is 1.
 */
internal class MsgSettingLoader {
    /**
     * A network or conversion failure in postMsgPush is rethrown by await(), so no preference is
     * written in that case.
     */
    suspend fun load() {
        val ret = coroutineScope {
            val api = ApiUrls.getAPIUrl(ApiUrls.MSG_PUSH_SETTING)

            // The async's context includes a fresh SupervisorJob, which replaces the scope's job
            // as its parent; await() still hands back its result or failure. The IO dispatcher
            // keeps the blocking execute() off the caller's thread.
            com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
                postMsgPush(api, null) { }
            }).await()
        }

        // A null body writes nothing, so every stored setting keeps its previous value.
        if (ret != null) {
            val sp = UserLoginInfo.getInstance().getSpUtils()

            // Here 1 means on: wallet_floating 1 stores true and any other value stores false.
            sp.put(
                "setting_wallet_dialog",
                ret.wallet_floating == 1
            )
            // The float is only switched on here; a value other than 1 does not hide a float that
            // is already visible.
            if (ret.wallet_floating == 1) {
                WalletFloatManager.instance.setFloatVisible(true)
            }

            // From here most flags are inverted: strange 0 stores true, while 1 or any other value
            // stores false.
            sp.put(
                "setting_stranger",
                ret.strange == 0
            )

            sp.put(
                "setting_preview",
                ret.preview == 0
            )

            sp.put(
                "setting_sweet",
                ret.sweet == 0
            )

            sp.put(
                "setting_cupid_mes",
                ret.fate_bell == 0
            )

            sp.put(
                "setting_dynamic_push",
                ret.dynamic_switch == 0
            )

            sp.put(
                "setting_fee",
                ret.tips == 0
            )

            sp.put(
                "setting_popularize",
                ret.popularize == 0
            )

            sp.put(
                "setting_begin",
                ret.live == 0
            )

            sp.put(
                "setting_prevent",
                ret.imdnd == 0
            )

            sp.put(
                "setting_price",
                ret.price_switch == 0
            )

            // These imdnd_* values and strange_realtime are stored exactly as received, with no
            // conversion to a boolean.
            sp.put(
                "setting_imdnd_sex",
                ret.imdnd_sex
            )

            sp.put(
                "setting_imdnd_approve",
                ret.imdnd_approve
            )

            sp.put(
                "setting_imdnd_level",
                ret.imdnd_level
            )

            sp.put(
                "setting_imdnd_location",
                ret.imdnd_location
            )

            sp.put(
                "strange_realtime",
                ret.strange_realtime
            )

            // The remaining keys return to the 0-means-true rule; for example, imdnd_night 0
            // stores true.
            sp.put(
                "setting_imdnd_night",
                ret.imdnd_night == 0
            )

            sp.put(
                "setting_sppedaudio",
                ret.fast_chat_voice == 0
            )

            sp.put(
                "setting_sppedviedo",
                ret.fast_chat_video == 0
            )

            sp.put(
                "setting_matchviedo",
                ret.match_chat_video == 0
            )

            sp.put(
                "hidden_location",
                ret.hidden_location == 0
            )

            sp.put(
                "shield_contact",
                ret.shield_contact == 0
            )

            sp.put(
                "hidden_wtop1",
                ret.hidden_wtop1 == 0
            )

            sp.put(
                "showInvisible_Flag",
                ret.invisible == 0
            )

            sp.put(
                "showSterious_Flag",
                ret.mystery == 0
            )

            sp.put(
                "setting_link_mis",
                ret.linkmic == 0
            )

            sp.put(
                "setting_pk_invite",
                ret.pk_invite_set == 0
            )

            sp.put(
                "setting_vip_invisible",
                ret.minvisible == 0
            )

            sp.put(
                "setting_refuse_coupons",
                ret.refuse_match_coupons == 0
            )
        }
    }
}

/** Posts [path] and converts the response into a [MsgPushResponse.MsgPush]. */
@OptIn(ExperimentalStdlibApi::class)
private suspend fun postMsgPush(
    path: String,
    tag: Any?,
    block: ((BodyRequest) -> Unit)?,
): MsgPushResponse.MsgPush? {
    coroutineContext.ensureActive()
    val request = BodyRequest()
    request.setPath(path)
    request.method = Method.POST
    // The caller's CoroutineExceptionHandler, which may be null, becomes the request's group.
    request.setGroup(coroutineContext[CoroutineExceptionHandler])
    request.setTag(tag)
    block?.invoke(request)
    // The global interceptor runs after block, so it sees, and may override, what the caller set.
    com.drake.net.NetConfig.requestInterceptor?.interceptor(request)
    // The type must be attached before buildRequest() so that the built request carries it.
    request.okHttpRequest.kType = typeOf<MsgPushResponse.MsgPush>()
    val okRequest = request.buildRequest()
    // This is a blocking call, which load() runs on Dispatchers.IO. Exceptions from execute() are
    // outside the try and are not wrapped.
    val okResponse = request.okHttpClient.newCall(okRequest).execute()
    try {
        return okResponse.request.converter()
            .onConvert(typeOf<MsgPushResponse.MsgPush>().javaType, okResponse) as MsgPushResponse.MsgPush?
    } catch (e: CancellationException) {
        throw e
    } catch (e: NetException) {
        throw e
    } catch (e: Throwable) {
        throw ConvertException(okResponse, "An unexpected error occurred in the converter", e)
    }
}
