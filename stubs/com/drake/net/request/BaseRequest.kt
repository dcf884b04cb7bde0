// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.request

import com.drake.net.NetConfig
import com.drake.net.cache.CacheMode
import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.HttpFailureException
import com.drake.net.exception.NetConnectException
import com.drake.net.exception.NetException
import com.drake.net.exception.NetSocketTimeoutException
import com.drake.net.exception.URLParseException
import kotlinx.coroutines.CancellationException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** A request being built: URL, method, tags and params, sent with [okHttpClient]. */
abstract class BaseRequest {

    /** URL of the request, set by [setPath]. */
    var httpUrl: HttpUrl.Builder = HttpUrl.Builder()

    var method: Method = Method.GET

    /** The OkHttp builder that receives the tags (converter, group, kType...). */
    var okHttpRequest: Request.Builder = Request.Builder()

    var okHttpClient: OkHttpClient = NetConfig.okHttpClient

    /**
     * Converter of this request; [NetConfig.converter] unless one was set.
     * Assigning it is the same as [setConverter].
     */
    var converter: NetConverter
        get() = converterSet ?: NetConfig.converter
        @JvmName("assignConverter")
        set(value) = setConverter(value)

    private var converterSet: NetConverter? = null

    /** An absolute http(s) URL is used as it is; anything else is appended to [NetConfig.host]. */
    fun setPath(path: String?) {
        val p = path.orEmpty()
        val url = if (p.startsWith("http://", true) || p.startsWith("https://", true)) {
            p
        } else {
            val host = NetConfig.host
            when {
                host.isEmpty() -> p
                host.endsWith("/") && p.startsWith("/") -> host + p.substring(1)
                host.endsWith("/") || p.startsWith("/") -> host + p
                else -> "$host/$p"
            }
        }
        httpUrl = url.toHttpUrlOrNull()?.newBuilder() ?: throw URLParseException(url)
    }

    /** The group a scope cancels its requests by (the scope's exception handler). */
    fun setGroup(group: Any?) {
        okHttpRequest.tag(RequestGroup::class.java, if (group == null) null else RequestGroup(group))
    }

    /** Tag under the Any key (OkHttp's Request.tag()). */
    fun setTag(tag: Any?) {
        okHttpRequest.tag(tag)
    }

    /** Tag under the [type] key, read back with Request.tag(type). */
    fun <T> tag(type: Class<in T>, tag: T?) {
        okHttpRequest.tag(type, tag)
    }

    /** Same as [tag] with a type key. */
    fun <T> tagOf(type: Class<in T>, tag: T?) {
        okHttpRequest.tag(type, tag)
    }

    fun setConverter(converter: NetConverter) {
        converterSet = converter
        okHttpRequest.tag(NetConverter::class.java, converter)
    }

    /** Kept as a request tag; this stand-in keeps no response cache, so nothing reads it back. */
    fun setCacheMode(mode: CacheMode) {
        okHttpRequest.tag(CacheMode::class.java, mode)
    }

    /** Form field (body requests) or query parameter (URL requests); a null value is left out. */
    abstract fun param(name: String, value: String?)

    abstract fun param(name: String, value: Number?)

    /** Body sent with methods other than GET. */
    protected open fun body(): RequestBody? = null

    open fun buildRequest(): Request {
        val body = if (method == Method.GET) null else body() ?: ByteArray(0).toRequestBody()
        return okHttpRequest.url(httpUrl.build()).method(method.name, body).build()
    }

    /** Sends the request asynchronously; [block] gets the raw response. */
    fun enqueue(block: Callback): Call {
        NetConfig.requestInterceptor?.interceptor(this)
        val call = okHttpClient.newCall(buildRequest())
        call.enqueue(block)
        return call
    }

    /**
     * Sends the request on this thread and converts the response to [type] with the request's
     * converter. Network failures become NetException subclasses (an unknown host stays
     * UnknownHostException); a converter failure that is not a NetException becomes ConvertException.
     */
    fun <R> execute(type: Type): R {
        val request = buildRequest()
        val call = okHttpClient.newCall(request)
        val ref = WeakReference(call)
        NetConfig.runningCalls.add(ref)
        val response = try {
            call.execute()
        } catch (e: NetException) {
            throw e
        } catch (e: UnknownHostException) {
            throw e
        } catch (e: SocketTimeoutException) {
            throw NetSocketTimeoutException(request, e.message, e)
        } catch (e: ConnectException) {
            throw NetConnectException(request, e.message, e)
        } catch (e: IOException) {
            throw HttpFailureException(request, e.message, e)
        } finally {
            NetConfig.runningCalls.remove(ref)
        }
        try {
            return response.request.converter().onConvert<R>(type, response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: NetException) {
            throw e
        } catch (e: Throwable) {
            throw ConvertException(response, "An unexpected error occurred in the converter", e)
        }
    }

    /** Key of the group tag. */
    internal class RequestGroup(val value: Any)
}
