package com.mt.libpay.model

/** What the store reports about a purchase flow and the consuming of its purchase. */
sealed class BillingPayEvent {
    class PaySuccessful(val purchase: Purchase) : BillingPayEvent()
    class PayFailed(val message: String) : BillingPayEvent()
    class PayConsumeSuccessful(val purchase: Purchase) : BillingPayEvent()
    class PayConsumeFailed(val message: String) : BillingPayEvent()
}
