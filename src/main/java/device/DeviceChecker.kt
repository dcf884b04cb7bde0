package device

import android.app.ActivityManager
import android.content.Context

/** Whether this device can afford the heavier media paths (big live video, many SVGA players at once). */
object DeviceChecker {

    @JvmStatic
    fun isSupported(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return !am.isLowRamDevice
    }
}
