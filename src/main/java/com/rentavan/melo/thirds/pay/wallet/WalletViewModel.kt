/*
 * Loads wallet balances, head-verification status and the wallet jump configuration over HTTP, and
 * publishes each result through its own LiveData for the activity to observe. Each fetch builds
 * the common request parameters and posts a value only when the response result is 1. postValue is
 * used so handler callbacks from any thread reach observers on the main thread. Only fetchCoinInfo
 * drives the dataLoading flag.
 */
package com.rentavan.melo.thirds.pay.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.viewmodel.LoadingViewModel
import com.rentavan.melo.data.bean.http.CoinResponse
import com.rentavan.melo.data.bean.http.my.MyHeadVerifyResponse
import com.rentavan.melo.data.bean.http.my.MyWalletJumpResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.zenroro.club.sv.common.net.HttpClient
import api.ApiUrls
import util.CommonUtils

class WalletViewModel(application: Application) : LoadingViewModel(application) {

    /**
     * Holds the last successful balance response; a later failure or a non-1 result leaves it
     * unchanged.
     */
    private val coinData = MutableLiveData<CoinResponse>()


    private val jumpData = MutableLiveData<MyWalletJumpResponse.JumpData>()

    private val headVerified = MutableLiveData<Boolean>()

    fun fetchCoinInfo() {

        // The loading flag is cleared on failure and on any answer.
        dataLoading.postValue(true)

        val params = CommonUtils.getCommonParams()
        HttpClient.request(ApiUrls.getUrl(ApiUrls.COIN_INFO), RequestParams(params), object : JSONHttpResponseHandler<Any>(CoinResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                dataLoading.postValue(false)
            }

            override fun onSuccess(response: HttpBaseResponse) {
                dataLoading.postValue(false)
                if (response.result == 1) {
                    // The handler was given CoinResponse::class.java, and this cast depends on
                    // that; any other runtime type would throw ClassCastException.
                    getCoinData().postValue(response as CoinResponse)

                }
            }
        })
    }

    fun getCoinData(): MutableLiveData<CoinResponse> {
        return coinData
    }


    fun fetchHeadVerify() {

        val params = CommonUtils.getCommonParams()
        // Does not touch dataLoading, so the progress indicator reflects only the coin request.
        HttpClient.request(ApiUrls.getUrl("/v1-1/user/isHeadVerify"), RequestParams(params), object : JSONHttpResponseHandler<Any>(MyHeadVerifyResponse::class.java) {

            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    val headVerifyData = (response as MyHeadVerifyResponse).data
                    if (headVerifyData != null) {
                        // Nothing is posted when data is null. The activity reacts only to a
                        // posted false.
                        getHeadVerified().postValue(headVerifyData.is_real_person_verify)
                    }
                }
            }


        })
    }

    fun getHeadVerified() = headVerified


    fun getJumpData(): MutableLiveData<MyWalletJumpResponse.JumpData> {
        return jumpData
    }

    fun fetchJumpConfig() {

        val params = CommonUtils.getCommonParams()
        HttpClient.request(ApiUrls.getUrl("/user/walletInsideJumpConfig"), RequestParams(params), object : JSONHttpResponseHandler<Any>(MyWalletJumpResponse::class.java) {

            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    // data itself may be null here, and the activity's observer skips that case.
                    getJumpData().postValue((response as MyWalletJumpResponse).data)
                }
            }


        })
    }

}
