// Stand-in for the maker's billing library (com.mt.libpay over Google Play billing, which can't be had here): only what this app
// calls. The store never connects (it answers unavailable) and starts no purchase flow: nothing can be bought.
package com.mt.libpay.billing.service.onetime

import android.app.Activity
import com.mt.libpay.model.BillingParams
import com.mt.libpay.model.BillingResult
import com.mt.libpay.model.ProductDetails

/**
 * One-time products of the store. Google Play billing can't be had here: the store lists only the
 * products put in [listedProducts] (none unless a test lists some) and refuses to start a purchase
 * flow: nothing can be bought.
 */
class OneTimeService internal constructor(private val connected: () -> Boolean) {

    /** The products the store lists (its catalogue), by product id. */
    val listedProducts: MutableMap<String, ProductDetails> = java.util.concurrent.ConcurrentHashMap()

    /** The details of the products the store lists among productIds, in the order asked. */
    suspend fun queryProductDetails(productIds: List<String>): List<ProductDetails> {
        return productIds.mapNotNull { listedProducts[it] }
    }

    /** Starts the store's purchase flow for params; without Google Play it answers BILLING_UNAVAILABLE. */
    suspend fun launchBillingFlow(activity: Activity, params: BillingParams): BillingResult {
        return BillingResult(BillingResult.BILLING_UNAVAILABLE, "Google Play billing is not available")
    }
}
