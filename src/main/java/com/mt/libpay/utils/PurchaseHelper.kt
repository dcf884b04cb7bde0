package com.mt.libpay.utils

import com.mt.libpay.model.Purchase

/** Reads back what the app put into a purchase. */
object PurchaseHelper {

    /** The charge number of the app's order that a purchase pays. */
    data class ProfileIdInfo(val changeNo: String)

    /** Null when the purchase carries no profile id (it was not started by the app). */
    @JvmStatic
    fun getProfileIdInfo(purchase: Purchase): ProfileIdInfo? {
        val profileId = purchase.obfuscatedProfileId
        return if (profileId.isNullOrBlank()) null else ProfileIdInfo(profileId)
    }
}
