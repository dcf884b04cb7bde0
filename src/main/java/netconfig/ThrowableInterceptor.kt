package netconfig

import com.drake.net.interceptor.RequestInterceptor
import com.drake.net.request.BaseRequest
import util.CommonUtils

/** Runs on every request of the Kotlin screens before it is sent: adds the parameters every API request carries. */
class ThrowableInterceptor : RequestInterceptor {

    override fun interceptor(request: BaseRequest) {
        CommonUtils.getCommonParams().forEach { (name, value) -> request.param(name, value) }
    }
}
