// Stand-in for Drake Net's converter look-up under the name this code calls it (netrequest.RequestConverters).
package netrequest

import com.drake.net.convert.NetConverter
import com.drake.net.request.converter
import okhttp3.Request

object RequestConverters {
    /** The converter [request] carries, else NetConfig's. */
    fun converterOf(request: Request): NetConverter = request.converter()
}
