package com.mt.libpay.billing.service.onetime

import android.app.Activity
import com.mt.libpay.model.BillingParams
import com.mt.libpay.model.BillingResult
import com.mt.libpay.model.ProductDetails

/**
 * One-time products of the store. Google Play billing can't be had here, so the store knows no
 * product and refuses to start a purchase flow: nothing can be bought.
 */
class OneTimeService internal constructor(private val connected: () -> Boolean) {

    /** The details of the products the store knows among productIds: none without Google Play. */
    suspend fun queryProductDetails(productIds: List<String>): List<ProductDetails> {
        return emptyList()
    }

    /** Starts the store's purchase flow for params; without Google Play it answers BILLING_UNAVAILABLE. */
    suspend fun launchBillingFlow(activity: Activity, params: BillingParams): BillingResult {
        return BillingResult(BillingResult.BILLING_UNAVAILABLE, "Google Play billing is not available")
    }
}
