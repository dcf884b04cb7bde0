// Stand-in for the maker's billing library (com.mt.libpay over Google Play billing, which can't be had here): only what this app
// calls. The store never connects (it answers unavailable) and starts no purchase flow: nothing can be bought.
package com.mt.libpay.billing

import com.mt.libpay.billing.service.onetime.OneTimeService

/** The connection to the store and its services (one-time products). */
class AppBillingClient private constructor() {

    @Volatile
    private var connected = false

    private val oneTimeService = OneTimeService { connected }

    /** Connects to the store; without Google Play the connection stays unavailable. */
    fun startConnection() {
        connected = false
    }

    fun isReady(): Boolean = connected

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(type: Class<T>): T {
        if (type == OneTimeService::class.java) return oneTimeService as T
        throw IllegalArgumentException("No billing service " + type.name)
    }

    companion object {
        private val instance = AppBillingClient()

        @JvmStatic
        fun getInstance(): AppBillingClient = instance
    }
}
