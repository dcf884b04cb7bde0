// Stand-in for Drake Net (com.drake.net, not served): only what this app calls.
package com.drake.net.scope

import android.app.Dialog
import android.app.ProgressDialog
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A [NetCoroutineScope] tied to [activity] that shows a loading dialog while a block runs and
 * closes it at the end; cancelling the dialog cancels the scope.
 */
class DialogCoroutineScope(
    val activity: FragmentActivity,
    var dialog: Dialog? = null,
    val cancelable: Boolean? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.Main
) : NetCoroutineScope(activity, dispatcher = dispatcher) {

    override fun scopeStarted() {
        if (activity.isFinishing) return
        @Suppress("DEPRECATION")
        val d = dialog ?: ProgressDialog(activity).also { dialog = it }
        cancelable?.let { d.setCancelable(it) }
        d.setOnCancelListener { cancel() }
        d.show()
    }

    override fun scopeEnded(e: Throwable?) {
        dialog?.takeIf { it.isShowing }?.dismiss()
    }
}
