package com.rentavan.melo.thirds.pay;

import androidx.annotation.Nullable;

import com.mt.libpay.model.ProductDetails;

/** Gets the store's details of a product, or null when the store has none; called off the UI thread. */
public interface ProductDetailsCallback {
    void onProductDetails(@Nullable ProductDetails product);
}
