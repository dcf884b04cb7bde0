package dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.rentavan.melo.R

/**
 * A one-off guide shown over the current screen. Type 0 is the poor-network guide of a call (the
 * other side sees a frozen picture: move closer to the Wi-Fi or switch networks).
 */
class GuideDialog(
    private val activity: Activity?,
    private val type: Int,
    private val dismissListener: DialogInterface.OnDismissListener?
) {
    /** Throws when there is no screen to show it on (the caller then tries again later). */
    fun showGuide() {
        val host = activity ?: throw IllegalStateException("no screen to show the guide on")
        if (host.isFinishing) {
            throw IllegalStateException("the screen is closing")
        }
        val message = when (type) {
            0 -> R.string.avchat_network_guide
            else -> throw IllegalArgumentException("unknown guide type $type")
        }
        AlertDialog.Builder(host)
            .setMessage(message)
            .setPositiveButton(R.string.avchat_network_guide_ok, null)
            .setOnDismissListener(dismissListener)
            .show()
    }
}
