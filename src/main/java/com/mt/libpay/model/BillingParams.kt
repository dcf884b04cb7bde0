package com.mt.libpay.model

/** What a purchase flow is started with: who buys, which product, and the app's charge number of the order. */
class BillingParams private constructor(
    val accountId: String,
    val productId: String,
    val chargeNo: String
) {
    class Builder {
        private var accountId = ""
        private var productId = ""
        private var chargeNo = ""

        fun setAccountId(accountId: String) = apply { this.accountId = accountId }
        fun setProductId(productId: String) = apply { this.productId = productId }
        fun setChargeNo(chargeNo: String) = apply { this.chargeNo = chargeNo }
        fun build() = BillingParams(accountId, productId, chargeNo)
    }
}
