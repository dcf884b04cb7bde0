/*
 * Shows a dialog with the given profile image and a content text built from a string resource with
 * the nickname filled in. The confirm button passes an empty string to the optional listener and
 * closes the dialog. The close button only closes it, without notifying the listener.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.LayoutInflater
import app.databinding.DialogGuideNewInviteUpmikeBinding
import image.loader.ImageLoader
import com.mt.sdk.res.R
import listener.DialogListener

class MikeGuideDialog(private val hostContext: Context, private val profile: String, private val nickname: String , private val dialogListener: DialogListener?) : BaseDialog(hostContext) {

    private lateinit var viewBinding: DialogGuideNewInviteUpmikeBinding

    init {
        viewBinding = DialogGuideNewInviteUpmikeBinding.inflate(LayoutInflater.from(hostContext))
        setContentView(viewBinding.root)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.6f)
        window!!.setWindowAnimations(R.style.sdkr_animScale)

        ImageLoader.load(viewBinding.dialogProfile , profile)
        // The nickname is formatted into the resource string before HTML parsing, so any markup
        // inside the nickname is parsed as well.
        viewBinding.dialogContent.text = Html.fromHtml(context.getString(com.rentavan.melo.R.string.new_guide_mike_content, nickname))

        viewBinding.dialogSure.setOnClickListener {
            dialogListener?.onConfirm("")
            dismissIfShowing()
        }

        viewBinding.dialogClose.setOnClickListener {
            dismissIfShowing()
        }
    }

    /**
     * Calls dismiss only while the host activity is alive and the dialog is actually showing.
     */
    fun dismissIfShowing() {
        if (isActivityAlive() && isShowing) {
            dismiss()
        }
    }
}
