package loading

import android.app.Activity
import android.app.Dialog
import com.common.other.view.LoadingDialog

/** Makes the app's dialogs. */
object DialogFactory {
    /** A spinner with message under it; cancelable says whether back dismisses it. Not shown yet. */
    @JvmStatic
    fun createLoadingDialog(activity: Activity, message: String?, cancelable: Boolean): Dialog {
        val dialog = LoadingDialog(activity)
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable)
        dialog.setTitle(message)
        return dialog
    }

    /** The spinner of createLoadingDialog, as its own type. */
    @JvmStatic
    fun createLoading(activity: Activity, message: String?, cancelable: Boolean): LoadingDialog =
        createLoadingDialog(activity, message, cancelable) as LoadingDialog
}
