package request

import com.drake.net.convert.NetConverter
import converter.ResponseConverter
import okhttp3.Response
import java.lang.reflect.Type

/** The converter of the cfg requests: reads the JSON answer as the type the request asks for, as ResponseConverter does. */
class RequestExtras : NetConverter {

    private val json = ResponseConverter()

    override fun <R> onConvert(succeed: Type, response: Response): R = json.onConvert(succeed, response)
}
