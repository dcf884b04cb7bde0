/*
 * Caps how many views may play SVGA animations at once by keeping registered views in a weakly
 * keyed set. register refuses new views at the cap, and unregister frees a slot.
 */
package app.svga

import android.content.Context
import android.view.View
import app.dranetec.DraneTec
import device.DeviceChecker
import java.util.Collections
import java.util.WeakHashMap

object SvgaConcurrencyGate {
    /**
     * Weak keys let a collected view drop out even if unregister is never called.
     */
    private val attachedViews = Collections.newSetFromMap(WeakHashMap<View, Boolean>())

    private fun maxConcurrent(): Int = DraneTec.getInt("live_svga_max_concurrent", 6)

    @JvmStatic
    fun canPlay(context: Context): Boolean {
        return DeviceChecker.isSupported(context)

    }

    @JvmStatic
    @JvmOverloads
    fun register(view: View, privileged: Boolean = false): Boolean {
        // 如果已经注册，返回 true
        if (attachedViews.contains(view)) return true
        // Privileged views skip the cap but still count, so the set can grow past it and block
        // later ordinary views.
        if (!privileged && attachedViews.size >= maxConcurrent()) return false
        attachedViews.add(view)
        return true
    }

    @JvmStatic
    fun unregister(view: View) {
        attachedViews.remove(view)
    }
}
