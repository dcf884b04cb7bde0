package converter

import com.drake.net.convert.NetConverter
import com.drake.net.exception.ConvertException
import com.drake.net.exception.ResponseException
import com.google.gson.JsonParser
import com.mt.http.bean.HttpBaseResponse
import okhttp3.Response
import util.JsonUtils
import java.lang.reflect.Type

/**
 * The app's default converter of API answers ({"result", "msg", "data"}): a type that is itself an
 * HttpBaseResponse gets the whole answer; any other type gets the data of a successful answer (result 1),
 * and a failed answer raises its msg.
 */
class EnvelopeConverter : NetConverter {

    @Suppress("UNCHECKED_CAST")
    override fun <R> onConvert(succeed: Type, response: Response): R {
        if (succeed is Class<*> && HttpBaseResponse::class.java.isAssignableFrom(succeed)) {
            return ResponseConverter().onConvert(succeed, response)
        }
        val body = response.use { if (it.isSuccessful) it.body?.string() else null }
            ?: return NetConverter.DEFAULT.onConvert(succeed, response)
        val json = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: RuntimeException) {
            throw ConvertException(response, e.message, e)
        }
        if (json.get("result")?.asInt != 1) {
            throw ResponseException(response, json.get("msg")?.takeIf { it.isJsonPrimitive }?.asString)
        }
        return JsonUtils.getGson().fromJson<R>(json.get("data"), succeed)
    }
}
