/*
 * Shows the outcome of a failed face check in one of four layouts chosen by pageType, and turns
 * the user's choice into one DialogListener result. Confirming reports onConfirm and the close
 * icon reports onCancel. Because the dialog is cancelable, any other dismissal, such as a back
 * press or an outside touch, reaches onDismissed and reports onCancel there. resultReported links
 * the button handlers to onDismissed, so a button press is not followed by a second callback. The
 * service button only opens the service page and reports nothing.
 */
package com.rentavan.melo.common.livedetection.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rentavan.melo.R
import app.dialog.BaseDialog
import launcher.LiveRoomLauncher
import listener.DialogListener
import util.CommonUtils

class FaceFailedDialog(
    context: Context,
    private val pageType: Int,
    private val dialogListener: DialogListener?
): BaseDialog(context) {

    /**
     * The constructor context is kept so it can be passed to LiveRoomLauncher.openService.
     */
    private val hostContext = context
    /**
     * A button handler sets this just before dismiss so that onDismissed skips its own onCancel;
     * onDismissed clears it again after each dismissal.
     */
    private var resultReported = false
    init {
        setContentView(R.layout.dialog_auth_face_failed)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // pageType values 1 to 4 pick the icon, title, content and confirm label, and only 4 hides
        // the placeholder and shows the service button. Any other value leaves the layout's own
        // contents unchanged.
        if (pageType == 1) {
            findViewById<ImageView>(R.id.dialog_auth_icon).setImageResource(R.drawable.ic_auth_state_failed)
            findViewById<TextView>(R.id.dialog_auth_title).setText(CommonUtils.getString(R.string.face_auth_check_failed))
            findViewById<TextView>(R.id.dialog_auth_content).setText(CommonUtils.getString(R.string.face_auth_check_noface))
            findViewById<TextView>(R.id.dialog_auth_face_failed_sure).setText(CommonUtils.getString(R.string.face_auth_check_again))
            findViewById<View>(R.id.dialog_auth_face_failed_bt_placeholder).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dialog_auth_face_failed_bt_service).visibility = View.GONE
        } else if (pageType == 2) {
            findViewById<ImageView>(R.id.dialog_auth_icon).setImageResource(R.drawable.ic_auth_state_ing)
            findViewById<TextView>(R.id.dialog_auth_title).setText(CommonUtils.getString(R.string.face_auth_check_failed_ing_title))
            findViewById<TextView>(R.id.dialog_auth_content).setText(CommonUtils.getString(R.string.face_auth_check_failed_ing_content))
            findViewById<TextView>(R.id.dialog_auth_face_failed_sure).setText(CommonUtils.getString(R.string.iknow))
            findViewById<View>(R.id.dialog_auth_face_failed_bt_placeholder).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dialog_auth_face_failed_bt_service).visibility = View.GONE
        } else if (pageType == 3) {
            findViewById<ImageView>(R.id.dialog_auth_icon).setImageResource(R.drawable.ic_auth_state_warn)
            findViewById<TextView>(R.id.dialog_auth_title).setText(CommonUtils.getString(R.string.face_auth_check_failed_error_title))
            findViewById<TextView>(R.id.dialog_auth_content).setText(CommonUtils.getString(R.string.face_auth_check_failed_error_content))
            findViewById<TextView>(R.id.dialog_auth_face_failed_sure).setText(CommonUtils.getString(R.string.face_auth_check_failed_error_bt))
            findViewById<View>(R.id.dialog_auth_face_failed_bt_placeholder).visibility = View.VISIBLE
            findViewById<TextView>(R.id.dialog_auth_face_failed_bt_service).visibility = View.GONE
        } else if (pageType == 4) {
            findViewById<ImageView>(R.id.dialog_auth_icon).setImageResource(R.drawable.ic_auth_state_failed)
            findViewById<TextView>(R.id.dialog_auth_title).setText(CommonUtils.getString(R.string.face_auth_check_failed_error2_title))
            findViewById<TextView>(R.id.dialog_auth_content).setText(CommonUtils.getString(R.string.face_auth_check_failed_error2_content))
            findViewById<TextView>(R.id.dialog_auth_face_failed_sure).setText(CommonUtils.getString(R.string.iknow))
            findViewById<View>(R.id.dialog_auth_face_failed_bt_placeholder).visibility = View.GONE
            findViewById<TextView>(R.id.dialog_auth_face_failed_bt_service).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.dialog_auth_face_failed_cancel).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.dialog_auth_face_failed_sure).setOnClickListener {
            onSureClick(it)
        }
        findViewById<TextView>(R.id.dialog_auth_face_failed_bt_service).setOnClickListener {
            onServiceClick(it)
        }
    }

    /**
     * Reports onCancel here, so onDismissed does not report it again.
     */
    private fun onCloseClick(v: View) {
        dialogListener?.onCancel()
        // Set before dismiss, so the flag is already true when onDismissed reads it.
        resultReported = true
        dismiss()
    }
    /**
     * Reports onConfirm only; onDismissed does not follow with onCancel.
     */
    private fun onSureClick(v: View) {
        // The confirm result always carries an empty string here.
        dialogListener?.onConfirm("")
        resultReported = true
        dismiss()
    }

    private fun onServiceClick(v: View) {
        // This neither dismisses the dialog nor reports a result, so the dialog stays open.
        LiveRoomLauncher.openService(hostContext)
    }

    /**
     * Runs for every dismissal path, so onCancel arrives for any close not already reported.
     */
    override fun onDismissed() {
        super.onDismissed()
        if (!resultReported) dialogListener?.onCancel()
        // Cleared so that a later show and dismissal of the same instance reports again.
        resultReported = false
    }
}
