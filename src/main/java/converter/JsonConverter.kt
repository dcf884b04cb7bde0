package converter

import com.drake.net.convert.NetConverter
import okhttp3.Response
import java.lang.reflect.Type

/** Reads a request's JSON answer as the type it asks for (the live list's converter): as ResponseConverter does. */
class JsonConverter : NetConverter {

    private val json = ResponseConverter()

    override fun <R> onConvert(succeed: Type, response: Response): R = json.onConvert(succeed, response)
}
