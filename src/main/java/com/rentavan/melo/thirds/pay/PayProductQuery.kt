/*
 * Runs each product lookup as its own coroutine on the IO dispatcher and hands the first result,
 * or null, to the Java callback from that background thread.
 */
package com.rentavan.melo.thirds.pay

import com.mt.libpay.billing.AppBillingClient
import com.mt.libpay.billing.service.onetime.OneTimeService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import util.AppLog

/** Asks the store (Google Play billing) for one product's details, for Java callers. */
object PayProductQuery {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun queryProductDetails(productId: String?, callback: ProductDetailsCallback) {
        scope.launch {
            // Any exception from the billing service is logged and becomes null, so the callback
            // still runs; a null productId is queried as an empty id.
            val product = try {
                AppBillingClient.getInstance().getService(OneTimeService::class.java)
                    .queryProductDetails(listOf(productId ?: "")).firstOrNull()
            } catch (e: Exception) {
                AppLog.e("Pay", "queryProductDetails failed", e)
                null
            }
            callback.onProductDetails(product)
        }
    }
}
