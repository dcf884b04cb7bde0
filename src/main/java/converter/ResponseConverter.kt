/*
 * Turns a response into the requested type. A request for Response gets the raw response, and a
 * request for String gets the body text. Any other type is parsed from the JSON body with the
 * app's Gson. An unsuccessful response or a missing body goes to the library's default converter.
 */
package converter

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import okhttp3.Response
import util.JsonUtils
import java.lang.reflect.Type

/** Reads an API answer's JSON body as the type the request asks for. */
class ResponseConverter : NetConverter {

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R {
        if (succeed == Response::class.java) return response as R
        // The body is read inside use, so the response is closed before parsing.
        val body = response.use { if (it.isSuccessful) it.body?.string() else null }
            ?: return NetConverter.DEFAULT.onConvert(succeed, response)
        if (succeed == String::class.java) return body as R
        return try {
            JsonUtils.getGson().fromJson<R>(body, succeed)
        } catch (e: RuntimeException) {
            // A parse error is rethrown as ConvertException that carries the response.
            throw ConvertException(response, e.message, e)
        }
    }
}
