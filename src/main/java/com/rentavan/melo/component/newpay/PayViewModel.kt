/*
 * Backs a payment screen by posting requests for the user's coin balance, the priced product list
 * and the charge history, then publishing each parsed result through observable live-data fields.
 * Before the product list is published, it is matched against store product details from the
 * billing client, so only products the store recognizes reach observers. initialize() opens the
 * billing connection and makes the first list load, which feeds payProducts. refresh() reloads the
 * coins and the list but publishes to refreshPayProducts, so observers can tell a first load from
 * a reload. Both list requests share the loading flag.
 */
package com.rentavan.melo.component.newpay

import androidx.lifecycle.viewModelScope
import api.ApiUrls
import app.viewmodel.BaseViewModel
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.login.helper.LoginHelper
import com.rentavan.melo.data.bean.http.ChargeLogResponse
import com.rentavan.melo.data.bean.http.CoinResponse
import com.rentavan.melo.data.bean.http.pay.PayListResponse
import com.rentavan.melo.data.bean.http.pay.WebPayCountryConfig
import com.rentavan.melo.data.bean.http.pay.WebPayItem
import com.rentavan.melo.data.bean.pay.Pay
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.libpay.billing.AppBillingClient
import com.mt.libpay.billing.service.onetime.OneTimeService
import params.ApiParams
import kotlinx.coroutines.launch
import livedata.EventLiveData
import livedata.StateLiveData
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

class PayViewModel : BaseViewModel() {

    private val countryConfig = EventLiveData<WebPayCountryConfig>()
    private val payItems = EventLiveData<List<WebPayItem>>()
    /**
     * Holds the raw list response from fetchPayList only; refreshPayList never updates it.
     */
    val payListData = StateLiveData<PayListResponse.DataBean>()
    val payProducts = EventLiveData<List<Pay>>()

    val coinData = EventLiveData<CoinResponse.CoinData>()
    val chargeLog = EventLiveData<ChargeLogResponse.LogData>()
    private val toastMessage = EventLiveData<String>()

    val refreshPayProducts = EventLiveData<List<Pay>>()
    val statusMessage = EventLiveData<String>()

    // Marks coin data as requested from the dialog
    var fromDialog = false

    fun initialize() {
        // The connection is started before the first list load because product prices are later
        // queried through this same billing client.
        AppBillingClient.getInstance().startConnection()
        fetchPayList()
        fetchCoinData()
    }

    fun refresh() {
        fetchCoinData()
        refreshPayList()
    }

    fun fetchCoinData() {
        val params = CommonUtils.getCommonParams()
        // Only a result of 1 with non-null data is published; any other result or a failure leaves
        // coinData and the cached config unchanged.
        HttpClient.post(ApiUrls.getUrl(ApiUrls.COIN_INFO), RequestParams(params), object : JSONHttpResponseHandler<Any>(CoinResponse::class.java) {
            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    val data = (response as CoinResponse).data
                    if (data != null) {
                        // fromDialog is read when the response arrives, not when the request is
                        // sent, so its value at callback time decides the mark.
                        if (fromDialog) {
                            data.isFromDialog = 1
                        }
                        coinData.update(data)
                        // Besides publishing, the coin and bean values are cached in the app-wide
                        // config manager for code outside this view model.
                        AppConfigManager.getInstance().coin = data.coin
                        AppConfigManager.getInstance().setBean(data.bean)
                    }
                }
            }

            override fun onFailure(error: Throwable) {}
        })
    }

    fun fetchPayList() {
        // Every path through the callback below sets loading back to false, so the flag cannot
        // stay stuck after a response or a failure.
        loading.update(true)
        val params = CommonUtils.getCommonParams().apply {
            put(ApiParams.CHANNEL_ID, LoginHelper.getInstance().channelId)
        }
        HttpClient.post(ApiUrls.getUrl("/pay/price_list_V2"), RequestParams(params), object : JSONHttpResponseHandler<Any>(PayListResponse::class.java) {
            override fun onSuccess(response: HttpBaseResponse) {
                loading.update(false)
                val payListResponse = response as PayListResponse
                if (payListResponse.result == 1 && payListResponse.data != null) {
                    payListData.update(payListResponse.data)
                    // false routes the priced products to payProducts rather than
                    // refreshPayProducts.
                    fillProductPrices(payListResponse.data, false)
                }
            }

            override fun onFailure(error: Throwable) {
                loading.update(false)
            }
        })
    }

    /**
     * Sends the same request as fetchPayList, but skips payListData and passes true so results
     * land in refreshPayProducts.
     */
    private fun refreshPayList() {
        loading.update(true)
        val params = CommonUtils.getCommonParams().apply {
            put(ApiParams.CHANNEL_ID, LoginHelper.getInstance().channelId)
        }
        HttpClient.post(ApiUrls.getUrl("/pay/price_list_V2"), RequestParams(params), object : JSONHttpResponseHandler<Any>(PayListResponse::class.java) {
            override fun onSuccess(response: HttpBaseResponse) {
                loading.update(false)
                val payListResponse = response as PayListResponse
                if (payListResponse.result == 1 && payListResponse.data != null) {
                    fillProductPrices(payListResponse.data, true)
                }
            }

            override fun onFailure(error: Throwable) {
                loading.update(false)
            }
        })
    }

    private fun fillProductPrices(bean: PayListResponse.DataBean, isRefresh: Boolean) {
        // Query store details for the listed products and keep only those the store knows
        viewModelScope.launch {
            val products = mutableListOf<Pay>()
            val allItems = bean.list.map { it.product_id }
            val productList = ArrayList(allItems)
            val oneTimeService = AppBillingClient.getInstance().getService(OneTimeService::class.java)
            val productDetails = oneTimeService.queryProductDetails(productList)
            // If the store returns two details with the same productId, associateBy keeps the last
            // one.
            val productDetailsMap = productDetails.associateBy { it.productId }

            // Items keep the server's order and are changed in place, so the objects already in
            // payListData also gain prices. For example, with ids A, B, C and store details for A
            // and C only, the result is [A, C] and B is dropped.
            bean.list.forEach { item ->
                val productDetails = productDetailsMap[item.product_id]
                if (productDetails != null) {
                    item.price = productDetails.formattedPrice
                    item.priceAmountMicros = productDetails.priceAmountMicros
                    item.priceCurrencyCode = productDetails.priceCurrencyCode
                    products.add(item)
                }
            }

            if (isRefresh) {
                refreshPayProducts.update(products)
            } else {
                payProducts.update(products)
            }
        }
    }

    fun fetchChargeLog() {
        val params = CommonUtils.getCommonParams()
        // Only a result of 1 with non-null data updates chargeLog; this handler overrides no
        // failure callback.
        HttpClient.post(ApiUrls.getUrl("/pay/pay_record"), RequestParams(params), object : JSONHttpResponseHandler<Any>(ChargeLogResponse::class.java) {
            override fun onSuccess(response: HttpBaseResponse) {
                val logResponse = response as ChargeLogResponse
                if (logResponse.result == 1 && logResponse.data != null) {
                    chargeLog.update(logResponse.data)
                }
            }
        })
    }
}
