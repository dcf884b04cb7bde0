package com.mt.libpay.model

/** A product as the store sells it: its price for display, in micros and its currency. */
data class ProductDetails(
    val productId: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
