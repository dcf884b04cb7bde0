/*
 * Shows a portrait-authorization guide dialog in a transparent window with the background dimmed
 * to 0.6, a scale animation and one confirm button. On confirm, if a listener was given, it opens
 * the "appface_auth" route through LiveRoomLauncher, holding the host context by weak reference,
 * and then calls the listener with an empty string. The dialog dismisses either way. The show and
 * dismiss helpers act only while the activity is alive and only if the showing state needs to
 * change.
 */
package dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import com.rentavan.melo.R

import launcher.LiveRoomLauncher

import java.lang.ref.WeakReference

import app.dialog.BaseDialog

import listener.DialogListener

/**
 * 肖像授权弹窗
 */
class PortraitAuthDialog(context: Context,
                         dialogListener: DialogListener?
) : BaseDialog(context) {
    private val hostContext: Context
    private val listener: DialogListener?

    init {
        this.hostContext = context
        this.listener = dialogListener
        setContentView(R.layout.dialog_portrait_auth_guide)
        getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        getWindow()!!.setDimAmount(0.6f)
        getWindow()!!.setWindowAnimations(com.mt.sdk.res.R.style.sdkr_animScale)
        findViewById<View>(R.id.dialog_bt).setOnClickListener(View.OnClickListener { view: View? ->
            this.onConfirmClicked(
                view
            )
        })
    }

    private fun onConfirmClicked(view: View?) {
        if (this.listener != null) {
            // The launch comes before the callback, and without a listener nothing is launched.
            LiveRoomLauncher.open(WeakReference<Context>(this.hostContext), "appface_auth", null)
            this.listener.onConfirm("")
        }
        dismissIfShowing()
    }

    fun dismissIfShowing() {
        if (isActivityAlive() && isShowing()) {
            dismiss()
        }
    }

    fun showIfNotShowing() {
        if (isActivityAlive() && !isShowing()) {
            show()
        }
    }
}
