/*
 * Picks the live video resolution: unsupported devices get a fixed 1280x720, and others get the
 * largest width and height among stored config values, floored at 856x480.
 */
package live.resolution

import android.content.Context
import com.rentavan.melo.component.common.AppConfigManager
import device.DeviceChecker
import kotlin.math.max

object VideoResolutionProvider {
    /**
     * Immutable width and height pair with value equality, so two instances with equal sides
     * compare equal and hash alike.
     */
    class VideoResolution(w: Int, h: Int) {

        val width: Int = w
            get() {
                return field
            }

        val height: Int = h
            get() {
                return field
            }

        override fun toString(): String {
            return "Resolution(width=$width, height=$height)"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoResolution) return false


            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        override fun hashCode(): Int {
            var result = width.hashCode()
            result = 31 * result + height.hashCode()
            return result
        }
    }

    @JvmStatic
    fun getResolution(context: Context): VideoResolution {
        if (!DeviceChecker.isSupported(context)) {
            return VideoResolution(1280, 720)
        }
        val mmkv = AppConfigManager.getInstance().mmkv
        // Each key read falls back to its default when missing, so with nothing stored the width
        // is max(856, 360, 480) = 856 and the height below is max(480, 360, 270) = 480.
        val masterWidth = max(mmkv.getInt("LIVE_MASTER_PX_WIDTH", 856), max(mmkv.getInt("LIVE_ROOM_PX_WIDTH", 360), mmkv.getInt("LIVE_MASTER_PX_WIDTH_PK", 480)))
        val masterHeight = max(mmkv.getInt("LIVE_MASTER_PX_HEIGHT", 480), max(mmkv.getInt("LIVE_ROOM_PX_HEIGHT", 360), mmkv.getInt("LIVE_MASTER_PX_HEIGHT_PK", 270)))

        // 需要最小设备配置要求
        val minWidth = 856
        val minHeight = 480

        // Example: stored widths 720, 640 and 480 give 720, which is raised here to 856.
        return VideoResolution(max(minWidth, masterWidth), max(minHeight, masterHeight))
    }
}
