/*
 * Loads a list of recommended users and sends greetings over HTTP. The list is published through
 * an ObservableData that callers see only through recommendUsersLd. loadBoyList posts null on a
 * network failure or a missing list, and the list otherwise, so observers treat null as no result.
 * greetUser marks the target as greeted in MessageTracker before sending the request.
 * GreetResponseHandler removes that mark when the server's result is anything but 1.
 */
package com.rentavan.melo.component.find.fragment.boys

import androidx.lifecycle.ViewModel
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.RecommendUser
import com.rentavan.melo.data.bean.http.MatchCountryResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import util.CommonUtils
import com.zenroro.club.sv.common.net.HttpClient
import livedata.ObservableData
import api.ApiUrls
import params.ApiParams
import analytics.MessageTracker

class RecommendBoysViewModel : ViewModel() {

    private val recommendUsers = ObservableData<List<RecommendUser>?>()

    private val greetPosition = ObservableData<Int>()
    val recommendUsersLd: ObservableData<List<RecommendUser>?>
        get() = recommendUsers

    val greetPositionLd: ObservableData<Int>
        get() = greetPosition

    fun loadBoyList() {
        // The !! throws if CommonUtils.getCommonParams returns null, so the request is never sent
        // in that case.
        val params = CommonUtils.getCommonParams()
        HttpClient.request(
            ApiUrls.getUrl("/social/recommend/getBoyList"),
            RequestParams(params!!),
            object : JSONHttpResponseHandler<Any?>(MatchCountryResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    CommonUtils.showToast(R.string.fail_to_net)
                    recommendUsers.setData(null)
                }

                override fun onSuccess(httpResponse: HttpBaseResponse) {
                    val response = httpResponse as MatchCountryResponse
                    val list = response.data
                    if (list != null) {
                        recommendUsers.setData(list)
                    } else {
                        recommendUsers.setData(null)
                    }
                }
            })
    }

    fun greetUser(tuid: String, position: Int) {
        val tracker = MessageTracker.instance
        // The greeted mark is recorded before the request is sent, so it is in place while the
        // response is still pending.
        tracker.addGreeted(tuid)
        val param = CommonUtils.getCommonParams()
        param!![ApiParams.TUID] = "" + tuid
        HttpClient.request(
            ApiUrls.getUrl("/social/autoreply/greetOnly"), RequestParams(param), GreetResponseHandler(
                tuid, HttpBaseResponse::class.java
            )
        )
    }

    /**
     * This is a nested class, not an inner one, so the handler holds only the tuid and no
     * reference to the view model.
     */
    class GreetResponseHandler(private val tuid: String, clazz: Class<HttpBaseResponse>) :
        JSONHttpResponseHandler<HttpBaseResponse>(clazz) {
        /**
         * A failed request leaves the greeted mark in place. Only a response whose result is not 1
         * removes it.
         */
        override fun onFailure(throwable: Throwable) {
        }

        override fun onSuccess(httpResponse: HttpBaseResponse) {
            // With result 1, a success toast is shown and the mark stays. With any other value,
            // for example 0, no toast is shown and the tuid is removed from MessageTracker.
            val result = httpResponse.result
            if (result == 1) {
                CommonUtils.showToast(R.string.send_hi_success)
            }
            if (result != 1) {
                MessageTracker.instance.removeGreeted(tuid)
            }

        }
    }
}
