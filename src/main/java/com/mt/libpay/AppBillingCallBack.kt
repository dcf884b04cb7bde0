/*
 * Declares a generic callback that reports an integer result code with a typed result.
 */
package com.mt.libpay

interface AppBillingCallBack<T> {
    fun onResult(resultCode: Int, result: T)
}
