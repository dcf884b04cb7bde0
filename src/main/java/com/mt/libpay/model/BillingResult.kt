package com.mt.libpay.model

/** The outcome of a store call: code 0 is success, message says why not. */
data class BillingResult(val code: Int, val message: String) {
    companion object {
        const val OK = 0
        /** The store can't be reached on this device. */
        const val BILLING_UNAVAILABLE = 3
    }
}
