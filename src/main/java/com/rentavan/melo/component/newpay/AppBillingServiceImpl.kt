package com.rentavan.melo.component.newpay

import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import util.CommonUtils
import kotlin.coroutines.resume

/** The app's side of a store purchase: the order on the app's server that a purchase pays. */
class AppBillingServiceImpl private constructor() {

    /** code 0 with the order's charge number as message, or the server's result and message. */
    data class OrderResult(val code: Int, val message: String)

    class CreateOrderResponse : HttpBaseResponse() {
        var data: OrderData? = null
    }

    class OrderData {
        var charge_no: String? = null
    }

    /** Creates the order for productId on the server (POST /pay/create). */
    suspend fun createGoogleOrder(productId: String): OrderResult = suspendCancellableCoroutine { cont ->
        val params = CommonUtils.getCommonParams()
        params["product_id"] = productId
        params["pay_type"] = "google"
        HttpClient.post(ApiUrls.getUrl("/pay/create"), RequestParams(params),
            object : JSONHttpResponseHandler<CreateOrderResponse>(CreateOrderResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    val chargeNo = (response as CreateOrderResponse).data?.charge_no
                    val result = if (response.result == 1 && !chargeNo.isNullOrBlank()) {
                        OrderResult(0, chargeNo)
                    } else {
                        OrderResult(if (response.result == 1) -1 else response.result, response.msg ?: "")
                    }
                    if (cont.isActive) cont.resume(result)
                }

                override fun onFailure(throwable: Throwable) {
                    if (cont.isActive) cont.resume(OrderResult(-1, throwable.message ?: ""))
                }
            })
    }

    companion object {
        private val instance = AppBillingServiceImpl()

        @JvmStatic
        fun getInstance(): AppBillingServiceImpl = instance
    }
}
