// Stand-in for Drake Net's request-type tag under the name this code calls it (netrequest.RequestTypes).
package netrequest

import com.drake.net.request.kType
import okhttp3.Request
import kotlin.reflect.KType

object RequestTypes {
    /** Tags [builder] with the result type a converter reads. */
    fun setKType(builder: Request.Builder, type: KType) {
        builder.kType = type
    }
}
