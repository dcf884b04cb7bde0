/*
 * Test screen whose button sends the same topic-recommendation request three ways in a row: a
 * coroutine Post with the default converter, a Post with ResponseConverter, then the
 * callback-based HttpClient with ChatTopicResponseHandler. scopeDialog runs the sequence in one
 * coroutine while a dialog is shown, and one-second delays space the calls apart. The Post calls
 * go through the client that getData configures. The nested classes are the types the first two
 * calls decode into.
 */
package com.rentavan.melo.test

import api.ApiUrls
import com.rentavan.melo.base.activity.BaseActivityNew
import com.rentavan.melo.net.interceptor.CustomLogInterceptor
import com.drake.net.NetConfig
import com.drake.net.Post
import com.drake.net.utils.scopeDialog
import com.loopj.android.http.RequestParams
import app.databinding.TestNetBinding
import app.net.interceptor.HeaderInterceptor
import com.zenroro.club.sv.common.net.HttpClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.serialization.Serializable
import util.AppLog
import com.drake.net.okhttp.setDebug
import com.drake.net.okhttp.setErrorHandler
import com.drake.net.okhttp.setRequestInterceptor
import converter.ResponseConverter as ChatBodyParams
import netconfig.ThrowableInterceptor
import app.neterror.NetErrorHandler as GlobalErrorHandler
import netinterceptor.AppInterceptor
import util.CommonUtils

class TestNetActivity : BaseActivityNew<TestNetBinding>() {
    override fun initView() {
        mBinding.btnTest.setOnClickListener {
            scopeDialog {
                // The default converter must turn the body directly into a list of ChatTopicBean;
                // await suspends until it does, or throws.
                val result = Post<List<ChatTopicBean>>(ApiUrls.getAPIUrl("/social/topic/alRecommend")) {
                    // 如果需要，可以在此处添加其他参数
                    param("page", "1")
                }.await()

                AppLog.log("测试net", "返回Bean:${result?.toString()}")

                delay(1000)
                try {
                    // Inside this class, ChatTopicResponse resolves to the nested class below, not
                    // the data.bean.msg class used by the third call. Any exception from this call
                    // is swallowed, so the third request still runs.
                    val responseIgnore = Post<ChatTopicResponse?>(ApiUrls.getAPIUrl("/social/topic/alRecommend")) {
                        setConverter(ChatBodyParams())
                        // 如果需要，可以在此处添加其他参数
                        param("page", "1")
                    }.await()

                    val response = responseIgnore

                    AppLog.log("测试net", "返回Response:${response?.code.toString()}")

                    AppLog.log("测试net", "返回Response:${response?.toString()}")
                } catch (e: Exception) {

                }

                delay(1000)
                val params = CommonUtils.getParamsMap()
                val page = "1"
                // Throws NullPointerException if getParamsMap returns null, which ends the
                // coroutine before the third request.
                params!!.put("page", page)


                // The result reaches the anonymous handler's onSuccess or onFailure instead of
                // being returned here.
                HttpClient.get(
                    ApiUrls.getAPIUrl("/social/topic/alRecommend"), RequestParams(params),
                    object : ChatTopicResponseHandler(
                        com.rentavan.melo.data.bean.msg.ChatTopicResponse::class.java
                    ) {

                    })
            }
        }
    }

    override fun initListener() {
    }

    override fun getData(isRefresh: Boolean) {
        val httpLoggingInterceptor = CustomLogInterceptor(NetConfig.debug, true)
        httpLoggingInterceptor.setLevel(CustomLogInterceptor.Level.NONE)
        // With an empty host, no base address is prefixed, so each request depends on
        // ApiUrls.getAPIUrl for its address. Interceptors run in the order they are added, so
        // headers are set before the logger sees the request, and level NONE keeps the logger
        // silent.
        NetConfig.initialize("", this) {
            connectTimeout(15, TimeUnit.SECONDS)
            readTimeout(15, TimeUnit.SECONDS)
            writeTimeout(15, TimeUnit.SECONDS)
            addInterceptor(HeaderInterceptor())
            addInterceptor(AppInterceptor())
            addInterceptor(httpLoggingInterceptor)  // 添加自定义拦截器
            setRequestInterceptor(ThrowableInterceptor())
            setErrorHandler(GlobalErrorHandler())
            setDebug(false)
        }
    }

    override fun createViewBinding(): TestNetBinding {
        return TestNetBinding.inflate(layoutInflater)
    }

    /**
     * Defaults let fields missing from the JSON decode to 0, an empty string or null.
     */
    @Serializable
    class ChatTopicResponse(
        var result: Int? = 0,
        var code: Int? = 0,
        var msg: String? = "",
        var data: List<ChatTopicBean>? = null
    ) : java.io.Serializable

    @Serializable
    class ChatTopicBean(
        var title: String? = "",
        var title2: String? = "",
        var content: String? = ""
    ) : java.io.Serializable


}
