package filter

import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.data.bean.http.FilterResponse
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils

/**
 * The find tab's filter options (age ranges and areas) as the server last gave them. The filter
 * dialog edits the chosen sids in place; the find list asks with them.
 */
class FilterCache private constructor() {

    /** Null until the server has answered once. */
    var filterData: FilterResponse.FilterData? = null
        private set

    /** The sid of the chosen age range, "" for any. */
    val selectedAge: String
        get() = filterData?.age?.selected ?: ""

    /** The sid of the chosen area, "" for any. */
    val selectedArea: String
        get() = filterData?.find_area?.selected ?: ""

    /** Fetches the options; [onLoaded] runs on success only, after filterData is replaced. */
    fun load(onLoaded: (() -> Unit)?) {
        HttpClient.request(
            ApiUrls.getUrl(ApiUrls.FIND_FILTER),
            RequestParams(CommonUtils.getCommonParams()),
            object : JSONHttpResponseHandler<Any?>(FilterResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                }

                override fun onSuccess(httpResponse: HttpBaseResponse) {
                    val data = (httpResponse as FilterResponse).data ?: return
                    filterData = data
                    onLoaded?.invoke()
                }
            })
    }

    companion object {
        @JvmStatic
        val instance: FilterCache by lazy { FilterCache() }
    }
}
