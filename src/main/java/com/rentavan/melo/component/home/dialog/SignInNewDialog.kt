/*
 * Builds one text row per merged_reward_list entry when the dialog is made, then waits for the
 * button. The button looks up today's task id in reward_list and posts it, disabling itself until
 * the answer comes. A network failure or a refused answer turns the button back on for another
 * try. Success clears the user's sign-in icon flag, dismisses this dialog, which runs the dismiss
 * listener, and opens the result dialog. The host context is kept apart from the dialog so that
 * the result dialog can still be built after this one is gone.
 */
package com.rentavan.melo.component.home.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import api.ApiUrls
import app.dialog.BaseDialog
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.NewRewardResponse
import com.rentavan.melo.data.bean.http.sign.SignListBean
import com.zenroro.club.sv.common.net.HttpClient
import listener.DialogDismissListener
import util.CommonUtils

/**
 * The newer daily sign-in: the merged reward rows (one line a day, claimed days marked) and one
 * button that claims today's reward (/task-v1/Task/signIn with today's task id), then shows what
 * was won in SignInNewResultDialog. A refusal is shown as a toast and the dialog stays.
 */
class SignInNewDialog(
    private val hostContext: Context,
    private val signList: SignListBean,
    private val listener: DialogDismissListener?
) : BaseDialog(hostContext, false, R.style.msDialogTheme) {

    /**
     * Kept as a field so the response callbacks can turn it off while a claim is in flight and
     * back on when the claim fails, which blocks a second post from quick taps.
     */
    private val signButton: TextView

    init {
        val root = LayoutInflater.from(hostContext).inflate(R.layout.dialog_signin_new, null)
        setContentView(root)
        window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val rows = root.findViewById<LinearLayout>(R.id.dialog_signin_new_rows)
        // A missing today falls back to 0, so the first entry of reward_list is the one claimed.
        val today = signList.today ?: 0
        // A null merged list adds no rows but leaves the button working, since the claim reads
        // reward_list instead.
        signList.merged_reward_list?.forEach { reward ->
            val row = LayoutInflater.from(hostContext).inflate(R.layout.item_signin_new_row, rows, false) as TextView
            // Values with descriptions "10 coins" and "1 frame" give "10 coins + 1 frame"; a null
            // description adds an empty part, and a null value list gives an empty text.
            val desc = reward.value?.joinToString(" + ") { it.desc ?: "" } ?: ""
            // A day counts as claimed when any of its values has status 1; a null value list
            // counts as not claimed.
            val claimed = reward.value?.any { it.status == 1 } == true
            row.text = hostContext.getString(R.string.home_sign_in_new_day, reward.day ?: 0) + "  " + desc
            row.isSelected = claimed
            row.alpha = if (claimed) 0.5f else 1f
            rows.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        signButton = root.findViewById(R.id.dialog_signin_new_btn)
        // Today's index is read once, at construction, and the same index is used for every tap.
        signButton.setOnClickListener { claimToday(today) }
        root.findViewById<View>(R.id.dialog_signin_new_close).setOnClickListener { dismiss() }
        // Runs on each way out: the close button, a successful claim and a missing task id.
        setOnDismissListener { listener?.onDismiss() }
    }

    /** Claims the reward of day index [today] (its task id), as SignInDialog's button does. */
    private fun claimToday(today: Int) {
        // Today is an index into reward_list, not into the merged rows; a null list or an index
        // out of range gives null.
        val taskId = signList.reward_list?.getOrNull(today)?.id
        // Without a task id there is nothing to claim, so the dialog just closes without a
        // request.
        if (taskId == null) {
            dismiss()
            return
        }
        signButton.isEnabled = false
        val params = CommonUtils.getCommonParams()
        params["task_id"] = taskId.toString()
        HttpClient.post(ApiUrls.getAPIUrl("/task-v1/Task/signIn"), RequestParams(params),
            object : JSONHttpResponseHandler<NewRewardResponse>(NewRewardResponse::class.java) {
                override fun onFailure(throwable: Throwable) {
                    signButton.isEnabled = true
                    CommonUtils.showToast(R.string.fail_to_net)
                }

                override fun onSuccess(response: HttpBaseResponse) {
                    val reward = (response as NewRewardResponse).data
                    // Both checks are needed: a result of 1 with no reward data is handled like a
                    // refusal and shows the server's message.
                    if (response.result == 1 && reward != null) {
                        UserLoginInfo.getInstance().setShowSigninIcon(false)
                        dismiss()
                        // Uses the host context because this dialog has just been dismissed.
                        SignInNewResultDialog(hostContext, reward).show()
                    } else {
                        signButton.isEnabled = true
                        CommonUtils.showToastText(response.msg)
                    }
                }
            })
    }
}
