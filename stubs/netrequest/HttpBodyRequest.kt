// Stand-in for Drake Net's body request under the name this code calls it (netrequest.HttpBodyRequest):
// only the members called, passed on to the Drake Net stand-in's BodyRequest.
package netrequest

import com.drake.net.request.BodyRequest
import com.drake.net.request.Method
import kotlinx.coroutines.CoroutineExceptionHandler
import okhttp3.OkHttpClient
import okhttp3.Request

/** A POST-able request: path, method, group (the scope's exception handler) and tag, sent with its client. */
class HttpBodyRequest {
    /** The Drake Net request it stands for (which NetConfig's request interceptor takes). */
    val request = BodyRequest()

    fun setPath(path: String?) = request.setPath(path)

    fun setMethod(method: Method) {
        request.method = method
    }

    fun setExceptionHandler(handler: CoroutineExceptionHandler?) = request.setGroup(handler)

    fun setTag(tag: Any?) = request.setTag(tag)

    fun getOkHttpRequest(): Request.Builder = request.okHttpRequest

    fun getOkHttpClient(): OkHttpClient = request.okHttpClient

    fun buildRequest(): Request = request.buildRequest()
}
