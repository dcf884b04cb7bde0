/*
 * Claims a daily VIP reward and shows what came of it. The request runs like the VIP center fetch,
 * on an IO async job, with vip_type and award_type queries, and is converted to
 * DailyRewardResultResponse. With result 1 and data present, a non-empty combined reward list
 * opens the sign-in result dialog and refreshes VIP state. Otherwise a RewardResultDialog is
 * shown, whose callback may open the upgrade dialog. A failed claim or missing data shows the
 * server message as a toast.
 */
package com.rentavan.melo.component.vip

import api.ApiUrls
import com.rentavan.melo.component.home.dialog.SignInNewResultDialog
import com.rentavan.melo.data.bean.http.NewRewardResponse
import com.rentavan.melo.data.bean.vip.DailyRewardResultBean
import com.rentavan.melo.data.bean.vip.DailyRewardResultResponse
import com.drake.net.exception.ConvertException
import com.drake.net.exception.NetException
import com.drake.net.request.Method
import request.RequestExtras
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import net.Converter
import net.RequestBuilder
import net.RequestTypes
import okhttp3.Request
import util.CommonUtils
import java.util.concurrent.CancellationException
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun CoroutineScope.rewardDaily(activity: VipSubscriptionActivity2, vipType: Int, awardType: String) {
    val path = ApiUrls.getUrl("/u/Vip/signDailyVipReward")
    val block: (RequestBuilder) -> Unit = { b: RequestBuilder ->
        configureRewardRequest(vipType, awardType, b)
    }
    val deferred = com.drake.net.internal.NetDeferred(async(Dispatchers.IO + SupervisorJob()) {
        coroutineContext.ensureActive()
        val b = RequestBuilder()
        b.setUrl(path)
        b.method = Method.POST
        b.setJob(coroutineContext[Job])
        b.setTag(null)
        block?.invoke(b)
        com.drake.net.NetConfig.requestInterceptor
        RequestTypes.register(b.config, typeOf<DailyRewardResultResponse>())
        val request: Request = b.build()
        val response = b.getClient().newCall(request).execute()
        try {
            val converter: Converter = Converter.from(response.request)
            @Suppress("UNCHECKED_CAST")
            val result = converter.onConvert(typeOf<DailyRewardResultResponse>().javaType, response) as DailyRewardResultResponse?
            result
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    })
    val lastValue = deferred.await()
    // A null response and any result other than 1 both go to the else branch; for a null response
    // the toast gets null.
    if (lastValue != null && lastValue.result == 1) {
        lastValue.data?.let {
            val list = it.combined_rewards
            // This is true only for a non-null, non-empty list; a null or empty list falls through
            // to the RewardResultDialog path.
            if (list?.isEmpty() == false) {
                // NewReward is an inner class, so it needs a NewRewardResponse instance; the
                // bean's fields are copied over so the sign-in dialog can show them.
                var reward: NewRewardResponse.NewReward = NewRewardResponse().NewReward()
                reward.icon = it.icon
                reward.reward_desc = it.reward_desc
                reward.desc = it.desc
                reward.version = it.version
                reward.day = it.day
                reward.reward_status = it.reward_status
                reward.combined_rewards = it.combined_rewards
                reward.total_value = it.total_value
                reward.recharge = it.recharge
                SignInNewResultDialog(activity, reward).show()
                activity.refreshVipState()
                // This leaves only the let block, skipping the dialog below; let then yields Unit,
                // which is non-null, so the toast does not run.
                return@let
            }
            // Type 1 refreshes VIP state before the result dialog appears; other types show it
            // with no refresh.
            if (it.type == 1) {
                activity.refreshVipState()
            }
            var resultDialog: RewardResultDialog = RewardResultDialog(activity, it)
            // The callback is attached before show so a result from the dialog always finds it
            // set.
            resultDialog.setOnResult(handleDialogResult(activity))
            resultDialog.show()
        } ?: CommonUtils.showToast(lastValue.msg)
    } else {
        CommonUtils.showToast(lastValue?.msg)
    }
}

/**
 * awardType is sent unchanged, after vip_type.
 */
private fun configureRewardRequest(vipType: Int, awardType: String, b: RequestBuilder) {
    b.setExtras(RequestExtras())
    b.addQuery("vip_type", vipType.toString())
    b.addQuery("award_type", awardType)
}

/**
 * The returned callback opens the VIP upgrade dialog only for a non-null bean with type 0; a null
 * bean, a null type or a type such as 1 does nothing.
 */
private fun handleDialogResult(activity: VipSubscriptionActivity2): (DailyRewardResultBean?) -> Unit {
    return { rdata ->
        rdata?.let {
            if (it.type != null) {
                val num: Int? = it.type
                if (num != null && num == 0) {
                    activity.showVipUpgradeDialog()
                }
            }
        }
    }
}
