package com.mt.libpay.model

/**
 * A purchase the store reports: its order, the products bought, its token, and the account and
 * profile ids the app gave the purchase flow (the profile id carries the app's charge number).
 */
data class Purchase(
    val orderId: String,
    val products: List<String>,
    val purchaseToken: String,
    val obfuscatedAccountId: String?,
    val obfuscatedProfileId: String?
)
