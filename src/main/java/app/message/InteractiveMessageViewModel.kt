/*
 * Loads the paged interactive-message feed and the follow recommendations over HTTP, and exposes
 * both as single-delivery live events. loadInteractiveMessages sends the current filter and read
 * settings together with a cursor kept in lastId. Each successful page moves that cursor to its
 * last item's id, so pages must be requested in order, and a reset call starts again from the
 * first page. Results are wrapped in a Resource with code 0 for a reset load and 1 for a further
 * page, so the observer knows whether to replace or append. A failed feed load posts an ErrorMsg
 * and shows a network toast.
 */
package app.message

import android.app.Application
import api.ApiUrls
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import app.viewmodel.ErrorMsg
import app.viewmodel.ErrorViewModel
import app.viewmodel.Resource
import app.viewmodel.SingleLiveEvent
import com.rentavan.melo.data.bean.home.IMFollowRecommendModel
import com.rentavan.melo.data.bean.home.IMFollowRecommendResponse
import com.rentavan.melo.data.bean.home.IMInteractiveMessageModel
import com.rentavan.melo.data.bean.home.IMInteractiveMessageResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.httpclient.R

class InteractiveMessageViewModel(context: Application) : ErrorViewModel(context) {
    private val context: Application = context
    private val interactiveMessages: SingleLiveEvent<Resource<IMInteractiveMessageModel>> =
        SingleLiveEvent()
    private val followRecommends: SingleLiveEvent<List<IMFollowRecommendModel>> = SingleLiveEvent()
    /**
     * Paging cursor. The empty string means the first page; a reset clears it, and each non-empty
     * page advances it.
     */
    private var lastId: String = ""

    /**
     * Callers set filter and read before loading. Both are sent unchanged, and a read value of 0
     * also marks the returned items unread on the client.
     */
    var filter: Int = 0
    var read: Int = 0

    val interactiveMessagesLiveData: SingleLiveEvent<Resource<IMInteractiveMessageModel>>
        get() = this.interactiveMessages

    val followRecommendsLiveData: SingleLiveEvent<List<IMFollowRecommendModel>>
        get() = this.followRecommends

    /**
     * When reset is true, the cursor is cleared and the result is delivered with code 0. Otherwise
     * the next page after lastId is fetched and delivered with code 1. The type argument is passed
     * through as a request parameter.
     */
    fun loadInteractiveMessages(reset: Boolean, type: Int) {
        if (reset) {
            this.lastId = ""
        }
        val params = CommonUtils.getCommonParams()!!
        params["type"] = type.toString()
        params["filter"] = this.filter.toString()
        params["read"] = this.read.toString()
        // Example: the first call sends id "". If that page ends with an item whose id is "57",
        // the next non-reset call sends id "57".
        params["id"] = this.lastId
        HttpClient.get(
            ApiUrls.getUrl("/feed/social/getInteractiveMsgV2"),
            RequestParams(params),
            object :
                JSONHttpResponseHandler<Any?>(IMInteractiveMessageResponse::class.java as Class<Any>?) {
                override fun onSuccess(response: HttpBaseResponse?) {
                    if (response != null) {
                        val model: IMInteractiveMessageModel? =
                            (response as IMInteractiveMessageResponse).data
                        if (model != null) {
                            val messageItems = model.list
                            // The last item's id is the cursor for the next page
                            if (!(messageItems == null || messageItems.isEmpty())) {
                                var lastItemId =
                                    messageItems.get(messageItems.size - 1).id
                                if (lastItemId == null) {
                                    lastItemId = ""
                                }
                                lastId = lastItemId
                            }
                            // When the request asked for read state 0, every returned item is
                            // flagged unread locally as well.
                            if (this@InteractiveMessageViewModel.read == 0 && messageItems != null && !messageItems.isEmpty()) {
                                for (item in messageItems) {
                                    item.set_read(false)
                                }
                            }
                            // The result is posted even when the list is empty, so the observer
                            // can see that the end of the feed was reached.
                            if (reset) {
                                this@InteractiveMessageViewModel.interactiveMessages.setValue(
                                    Resource(
                                        0,
                                        model
                                    )
                                )
                                return
                            } else
                                this@InteractiveMessageViewModel.interactiveMessages.setValue(
                                    Resource(
                                        1,
                                        model
                                    )
                                )
                        }
                    }
                }

                // Reports the failure through the errorMsg event inherited from ErrorViewModel and
                // shows a toast. The cursor does not change.
                override fun onFailure(throwable: Throwable) {
                    super.onFailure(throwable)
                    this@InteractiveMessageViewModel.errorMsg.setValue(ErrorMsg())
                    CommonUtils.showToast(CommonUtils.getString(R.string.fail_to_net))
                }
            })
    }

    /**
     * Sends only the common parameters. A null response or null data is dropped, and no failure
     * handler is added here.
     */
    fun loadFollowRecommends() {
        val params = CommonUtils.getCommonParams()
        HttpClient.get(
            ApiUrls.getUrl("/feed/social/getFollowRecommend"),
            RequestParams(params!!),
            object :
                JSONHttpResponseHandler<Any?>(IMFollowRecommendResponse::class.java as Class<Any>?) {
                override fun onSuccess(response: HttpBaseResponse?) {
                    if (response != null) {
                        val model =
                            (response as IMFollowRecommendResponse).data
                        if (model != null) {
                            this@InteractiveMessageViewModel.followRecommends.setValue(
                                model
                            )
                        }
                    }
                }
            })
    }
}
