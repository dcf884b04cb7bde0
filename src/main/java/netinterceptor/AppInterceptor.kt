package netinterceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The app's own step in the client's chain, after the headers (HeaderInterceptor). The requests here are sent
 * as they are (no payload encryption: ApiUrls.encryptionMode is off), so it passes each request on.
 */
class AppInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
