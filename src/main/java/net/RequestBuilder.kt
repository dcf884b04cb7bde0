package net

import com.drake.net.NetConfig
import com.drake.net.convert.NetConverter
import com.drake.net.request.BodyRequest
import kotlinx.coroutines.Job
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * A POST request of the Kotlin screens, built step by step: the address, the query, the converter that
 * reads the answer, and the Job it belongs to. build() runs the request interceptor (the parameters every
 * API request carries) before the request is made.
 */
class RequestBuilder : BodyRequest() {

    /** The OkHttp request being built; RequestTypes keeps the answer's type on it. */
    val config: Request.Builder
        get() = okHttpRequest

    fun setUrl(url: String) {
        setPath(url)
    }

    /** The coroutine Job of the request, kept as a tag so the call can be found from its Job. */
    fun setJob(job: Job?) {
        tagOf(Job::class.java, job)
    }

    /** The converter the answer is read with. */
    fun setExtras(converter: NetConverter) {
        setConverter(converter)
    }

    fun addQuery(name: String, value: String?) {
        if (value != null) {
            httpUrl.addQueryParameter(name, value)
        }
    }

    fun build(): Request {
        NetConfig.requestInterceptor?.interceptor(this)
        return buildRequest()
    }

    fun getClient(): OkHttpClient = okHttpClient
}
