/*
 * Shows a game compensation notice filled from a GameCompensationBean: title, body, image,
 * description and button label go into the bound views. The action button opens the bean's URI on
 * the current activity when a URI type is present and then dismisses. The close view only
 * dismisses. When the bean is null, the views keep their layout defaults and neither click
 * listener is attached.
 */
package app.game.dialog

import android.app.Activity
import android.content.Context
import app.databinding.DialogGameCompensationBinding
import app.dialog.BindingDialog
import click.ClickListenerWrapper
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.data.bean.game.GameCompensationBean
import image.loadImage
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference

class CompensationDialog(
    context: Context,
    private val compensation: GameCompensationBean?
) : BindingDialog<DialogGameCompensationBinding>(context) {

    override fun createBinding(): DialogGameCompensationBinding {
        return DialogGameCompensationBinding.inflate(layoutInflater)
    }

    /**
     * Window styling is applied only when the dialog has a window.
     */
    override fun initViews() {
        window?.run {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(2)
            setDimAmount(0f)
        }

        // Every binding assignment and both listeners sit inside this block, so a null
        // compensation leaves the views unfilled and unclickable.
        compensation?.let { data ->
            binding.dialogGameCompensationTitle.text = data.title
            binding.dialogGameCompensationContent.text = data.content
            binding.dialogGameCompensationImg.loadImage(data.compensation_img)
            binding.dialogGameCompensationDesc.text = data.compensation_content
            binding.dialogGameCompensationBt.text = data.btn_str

            binding.dialogGameCompensationBt.setOnClickListener(ClickListenerWrapper {
                // Navigate to the URI
                if (!data.btn_uri_type.isNullOrEmpty()) {
                    // The launcher gets only a weak hold on the activity. If no activity is
                    // current, the reference holds null.
                    val activityRef = WeakReference<Activity>(ActivityStack.getCurrentActivityRef())
                    LiveRoomLauncher.openUri(activityRef, data.btn_uri_type, data.btn_uri_params)
                }
                // The dialog is dismissed whether or not a URI was opened.
                dismiss()
            })

            binding.dialogGameCompensationClose.setOnClickListener(ClickListenerWrapper {
                dismiss()
            })
        }
    }
}
