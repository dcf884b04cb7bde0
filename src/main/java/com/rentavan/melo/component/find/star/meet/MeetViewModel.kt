/*
 * Fetches recommended stars one page at a time and publishes each result on two one-shot live
 * events: the star data wrapped in a Resource, and a title bean built from the same response.
 * loadStars moves the shared page counter before each request. Only the network-failure path moves
 * it back. Both network failures and a result other than 1 go out on the inherited errorMsg, with
 * code 0 for a refresh and -999 for a load-more.
 */
package com.rentavan.melo.component.find.star.meet

import android.app.Application
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.DiscoverMatchResponse
import com.rentavan.melo.data.bean.http.MeetTitleBean
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import api.ApiUrls
import com.zenroro.club.sv.common.net.HttpClient
import app.viewmodel.ErrorMsg
import app.viewmodel.ErrorViewModel
import app.viewmodel.Resource
import app.viewmodel.SingleLiveEvent
import util.CommonUtils

class MeetViewModel(context: Application) : ErrorViewModel(context) {
    private var application: Application = context

    private val tag = "MeetViewModel"

    /**
     * Next page to request. A refresh resets it to 1 and each load-more adds one, so a refresh
     * followed by two load-mores asks for pages 1, 2 and 3.
     */
    private var page = 1

    private var pageSize = 10

    private val starData = SingleLiveEvent<Resource<DiscoverMatchResponse.StarData>>()
    private val titleData = SingleLiveEvent<MeetTitleBean>()

    /**
     * Loads a page of stars; a refresh starts again from the first page.
     */
    fun loadStars(refresh: Boolean, current_uid: String? = "") {
        if (refresh) {
            page = 1
        } else {
            page++
        }
        val params = CommonUtils.getCommonParams()
        params!!["page"] = page.toString()
        val url = ApiUrls.getUrl("/social/star/recommend_new")
        HttpClient.get(url, RequestParams(params), object : JSONHttpResponseHandler<Any>(DiscoverMatchResponse::class.java) {
            override fun onFailure(throwable: Throwable) {
                val code = if (refresh) 0 else -999
                val msg = CommonUtils.getStringFromRes(R.string.fail_to_net)
                // Undoes the increment so that retrying a load-more asks for the same page again.
                // After a refresh the page is already 1, so there is nothing to undo.
                if (!refresh) page--

                errorMsg.postValue(ErrorMsg(code, msg))
            }

            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    val res = response as DiscoverMatchResponse
                    val starData = res.data
                    starData?.let {
                        // The first Resource argument is 0 for a refresh and 1 for a load-more,
                        // which lets observers tell the two apart.
                        val skip = if (refresh) 0 else 1
                        getStarData().postValue(Resource(skip, res.data))
                        getTitleData().postValue(MeetTitleBean(it.title, it.online_content))
                    }
                } else {
                    val code = if (refresh) 0 else -999
                    val msg = response.msg
                    errorMsg.postValue(ErrorMsg(code, msg))
                }
            }
        })
    }

    fun getStarData(): SingleLiveEvent<Resource<DiscoverMatchResponse.StarData>> {
        return starData
    }

    fun getTitleData(): SingleLiveEvent<MeetTitleBean> {
        return titleData
    }
}
