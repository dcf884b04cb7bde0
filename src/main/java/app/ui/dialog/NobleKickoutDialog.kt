/*
 * Offers a dialog with a close button and a noble entry that opens the room anti-kick page through
 * NobleJumpHelper, logs the click and dismisses. The entry is shown or hidden according to the
 * user's isNobleHidden value.
 */
package app.ui.dialog

import android.app.Activity
import android.view.View
import analytics.NobilityTracker
import app.databinding.DialogNobleKickoutBinding
import app.dialog.BindingDialog
import com.rentavan.melo.component.noble.NobleJumpHelper
import com.rentavan.melo.data.bean.UserLoginInfo
import click.ClickListenerWrapper

class NobleKickoutDialog(private val activity: Activity) : BindingDialog<DialogNobleKickoutBinding>(activity) {

    private fun initWindow() {
        window?.let {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(2)
        }
    }

    override fun initViews() {
        initWindow()

        binding.dialogClose.setOnClickListener(ClickListenerWrapper {
            dismiss()
        })

        // The jump and tracking happen before dismiss, so both run while the dialog is still
        // showing.
        binding.dialogKickoutNobleLayout.setOnClickListener(ClickListenerWrapper {
            activity?.let { act ->
                NobleJumpHelper.jumpRoomAntiKick(act)
            }
            NobilityTracker.clickViewStealthRight()

            dismiss()
        })

        // 是否隐藏贵族信息：1-隐藏
        val isNobleHidden = UserLoginInfo.getInstance().isNobleHidden
        // Any value other than 1, including 0, leaves the entry visible.
        if (isNobleHidden != 1) {
            binding.dialogKickoutNobleLayout.visibility = View.VISIBLE
        } else {
            binding.dialogKickoutNobleLayout.visibility = View.GONE
        }
    }

    /**
     * Supplies the binding that initViews reads through binding.
     */
    override fun createBinding(): DialogNobleKickoutBinding {
        return DialogNobleKickoutBinding.inflate(layoutInflater)
    }
}
