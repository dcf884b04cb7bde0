/*
 * Fetches a list of dialog type codes from the server, keeps them in a FIFO queue and shows them
 * one at a time on a FragmentActivity. initDialog fills the queue and calls showNextDialog, which
 * polls one code and routes it to a show method. The show methods chain back through
 * onDialogDismissed, either from a dialog's dismiss listener or directly when there is nothing to
 * show, and that call runs showNextDialog again so the queue drains one dialog after another. The
 * queue is state of the single instance returned by getInstance, and clear empties it.
 */
package com.rentavan.melo.component.dialog.manager

import ui.dialog.NightTipsDialog
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import api.ApiUrls
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityUtils
import com.rentavan.melo.component.home.dialog.SignInDialog
import com.rentavan.melo.component.home.dialog.SignInNewDialog
import com.zenroro.club.sv.my.activity.UserDefaultAreaActivity
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.guid.GuidImgsBean
import com.rentavan.melo.data.bean.guid.GuidResonpse
import com.rentavan.melo.data.bean.guid.SimpleGuidBean
import com.rentavan.melo.data.bean.http.DialogAlertResponse
import com.rentavan.melo.data.bean.http.DialogResponse
import com.rentavan.melo.data.bean.http.NewRewardResponse
import com.rentavan.melo.data.bean.http.sign.SignBeans
import com.rentavan.melo.thirds.av.old.mission.MissionDispatcher
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.mt.http.bean.HttpBaseResponse
import app.ui.dialog.TwoButtonDialog
import home.guid.dialog.MatchGuidDialog as GuidImgsDialog
import home.guid.dialog.HomeGuidDialog as SimpleGuidDialog
import request.RequestExtras
import util.GsonHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.AppLog
import util.CommonUtils
import java.util.LinkedList

/**
 * 弹窗管理类，按服务端返回的类型队列依次展示弹窗。
 */
class DialogManager2 private constructor() {

    // Use LinkedList for FIFO queue operations
    private val taskQueue = LinkedList<Int>()

    companion object {
        // Kotlin's lazy defaults to synchronized initialization, so the first getInstance call
        // builds the one instance and later calls return it; the private constructor leaves create
        // as the only way to build it.
        private val instanceHolder: Lazy<DialogManager2> = lazy { create() }

        fun getInstance(): DialogManager2 {
            return instanceHolder.value
        }

        private fun create(): DialogManager2 {
            return DialogManager2()
        }
    }

    /**
     * Initialize the dialog queue.
     */
    fun initDialog(activity: FragmentActivity) {
        // Launched in the activity's scopeNetLife. Codes are appended after whatever is already
        // queued rather than replacing it; for example, a queue of [14] plus a response of [8, 99]
        // gives [14, 8, 99].
        activity.scopeNetLife {
            try {
                val url = ApiUrls.getAPIUrl(ApiUrls.DIALOG_LIST)
                val response = Post<DialogResponse>(url) {
                    setConverter(RequestExtras())
                }.await()

                response.data?.let { dialogs ->
                    dialogs.forEach { taskQueue.offer(it) }
                }

                // Runs even when data is null, so codes left over from before still get shown.
                showNextDialog(activity)
            } catch (e: Exception) {
                // A failed request or parse is only logged; nothing is queued or shown.
                AppLog.logException(e)
            }
        }
    }

    /** Drops the codes still queued: at log-out, so the next account's first screen shows only its own. */
    fun clear() {
        taskQueue.clear()
    }

    /**
     * Each dialog's dismiss listener, and each show method that has nothing to show, calls this to
     * move on. It passes its own activity so the next dialog opens on the same screen.
     */
    fun onDialogDismissed(activity: FragmentActivity?) {
        showNextDialog(activity)
    }

    /**
     * Shows at most one dialog per call. When activity is null and the top activity is not a
     * FragmentActivity, it returns and leaves the queue as it is.
     */
    fun showNextDialog(activity: FragmentActivity? = null) {
        if (taskQueue.isNotEmpty()) {

            // 1. Use the activity passed from the previous dialog's dismiss callback.
            // 2. Otherwise use the top activity if it is a FragmentActivity.
            // 3. If everything fails, return.
            val currentActivity: FragmentActivity = activity
                ?: ActivityUtils.getTopActivity() as? FragmentActivity
                ?: return

            // Lifecycle check
            if (!isActivityValid(currentActivity)) {
                // poll takes the head and offerFirst puts it back at the front, so the queue order
                // is unchanged and the same code is tried first on the next call.
                taskQueue.offerFirst(taskQueue.poll()) // Push back
                return
            }

            val missionDispatcher = MissionDispatcher.instance
            // While MissionDispatcher reports a dialog showing, nothing is polled and the code
            // waits for a later call.
            if (!missionDispatcher.isDialogShowing()) {

                // Dialog type codes from the server; unknown codes are skipped
                when (taskQueue.poll()) {
                    // Polling removes the code before its dialog appears, so each code is handled
                    // at most once. For a code with no branch the recursion tries the next code
                    // right away; for example, [5, 14] goes straight to the sign-in flow.
                    8 -> showActivityDialog(currentActivity)
                    10 -> showLocationPrompt(currentActivity)
                    14 -> showSignInDialog(currentActivity)
                    99 -> showGuideDialog(currentActivity)
                    else -> showNextDialog(currentActivity)
                }
            }
        }
    }

    // Safety helper
    private fun isActivityValid(activity: Activity?): Boolean {
        // Null, finishing and destroyed activities all count as invalid.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * 配置地址
     */
    private fun requestSetLocation(activity: FragmentActivity) {
        // Sends the default location code stored in the user's preferences, or an empty string
        // when none is stored; errors are dropped. The queue does not wait on this request,
        // because the prompt dismisses right after starting it.
        activity.scopeNetLife {
            try {
                var url: String = ApiUrls.getAPIUrl(ApiUrls.SET_DEFAULT_LOCATION)

                Post<HttpBaseResponse>(url) {
                    setConverter(RequestExtras())
                    var location: String = UserLoginInfo.getInstance().getSpUtils()
                        .get("user_default_location_code", "") as String
                    param("default_location", location)

                }.await()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Called from the sign-in dialog's listener with the chosen task id. With data in the
     * response, the dialog switches to showing the reward and the sign-in icon flag is cleared.
     * With no data or an error, the dialog is dismissed, and its dismiss listener advances the
     * queue.
     */
    private fun claimReward(
        activity: FragmentActivity,
        dialog: SignInDialog,
        taskId: Int
    ) {
        activity.scopeNetLife {
            try {
                val url: String = ApiUrls.getAPIUrl("/task-v1/Task/signIn")
                val response: NewRewardResponse = Post<NewRewardResponse>(url) {
                    setConverter(RequestExtras())
                    param("task_id", taskId.toString())
                }.await()

                val signInStatus = response.data
                if (signInStatus != null) {
                    dialog.showReward(signInStatus)
                    UserLoginInfo.getInstance().setShowSigninIcon(false)
                } else {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
                dialog.dismiss()
            }
        }
    }

    // --- 弹窗展示 ---
    private fun showActivityDialog(activity: FragmentActivity) {
        // Asks the server for the alert text; a missing alert or a failed request advances the
        // queue right away instead of showing anything.
        activity.scopeNetLife {
            try {
                val url: String = ApiUrls.getAPIUrl(ApiUrls.DIALOG_ALERT)

                val response = Post<DialogAlertResponse>(url) {
                    setConverter(RequestExtras())
                }.await()

                val tips = response.data?.alert

                if (tips != null) {
                    val dialog = NightTipsDialog(activity, tips)
                    // The next queued dialog waits until this one closes.
                    dialog.setOnDismissListener { _ -> onDialogDismissed(activity) }
                    dialog.show()
                } else {
                    onDialogDismissed(activity)
                }
            } catch (e: Exception) {
                onDialogDismissed(activity)
            }
        }
    }

    private fun showLocationPrompt(activity: FragmentActivity) {
        // Logged-out users skip this code.
        if (!UserLoginInfo.getInstance().isLogin()) {
            onDialogDismissed(activity)
            return
        }

        activity.scopeNetLife {
            // Waits 15 seconds before prompting.
            delay(15000)

            // Re-check validity after delay
            if (!isActivityValid(activity)) {
                // With the activity gone, showNextDialog finds it invalid as well, puts the next
                // code back and stops, so the rest of the queue waits for a later call.
                onDialogDismissed(activity)
                return@scopeNetLife
            }

            val defaultLocation: String = UserLoginInfo.getInstance().getSpUtils()
                .get("user_default_location_name", "") as String

            val dialog = TwoButtonDialog(activity)
            // The stored location name, empty when none is saved, is formatted into the title
            // string.
            dialog.setMessage(String.format(CommonUtils.getStringFromRes(R.string.dialog_default_title), defaultLocation))
            // Opening the area screen also dismisses the prompt, whose listener requests the next
            // queued dialog on this same activity.
            dialog.setSecondaryButton(CommonUtils.getStringFromRes(R.string.dialog_go_set)) { v ->
                activity.startActivity(Intent(activity, UserDefaultAreaActivity::class.java))
                dialog.dismiss()
            }
            // Confirming keeps the stored default and sends it to the server.
            dialog.setPrimaryButton(CommonUtils.getStringFromRes(R.string.ok)) { v ->
                requestSetLocation(activity)
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.setOnDismissListener { _ -> onDialogDismissed(activity) }
            dialog.show()
        }
    }

    private fun showGuideDialog(activity: FragmentActivity) {
        // MainScope runs the 2-second wait, which is not tied to the activity; only after it does
        // the request run in the activity's scopeNetLife.
        MainScope().launch {
            delay(2000)

            activity.scopeNetLife {
                try {
                    val url: String = ApiUrls.getAPIUrl("/dialog/checkLeadDialog")
                    val response: GuidResonpse = Post<GuidResonpse>(url) {
                        setConverter(RequestExtras())
                    }.await()
                    var beans = response.data
                    if (beans != null) {
                        // The queue advances once, when the last guide shown closes.
                        var shown = 0
                        // Each guide that opens adds one to shown, and its dismiss listener takes
                        // one away. With two guides shown, the count goes 1, 2, then 1 and 0 as
                        // they close.
                        for (guid in beans) {
                            // An entry with empty data shows nothing and is skipped.
                            if (TextUtils.isEmpty(guid.data)) {
                                continue
                            }
                            when (guid.type) {
                                // Types 1 and 2 open a dialog only when the user's sex value is 2;
                                // otherwise the entry shows nothing.
                                1, 2 -> if (UserLoginInfo.getInstance().sex == 2) {
                                    val bean = GsonHolder.gson.fromJson(
                                        guid.data,
                                        SimpleGuidBean::class.java
                                    )
                                    val guideDialog =
                                        SimpleGuidDialog(
                                            activity,
                                            guid.type,
                                            bean
                                        )
                                    guideDialog.setOnDismissListener { _ ->
                                        if (--shown == 0) onDialogDismissed(activity)
                                    }
                                    guideDialog.show()
                                    shown++
                                }

                                3, 4 -> {
                                    // Types 3 and 4 show only when the sex value is 1.
                                    if (UserLoginInfo.getInstance().sex
                                        != 1
                                    ) continue
                                    // The data string is parsed as JSON into GuidImgsBean.
                                    val imgs = GsonHolder.gson.fromJson(
                                        guid.data,
                                        GuidImgsBean::class.java
                                    )
                                    // The image guide needs at least three images
                                    if (imgs.imgs == null || imgs
                                            .imgs!!.size < 3
                                    ) {
                                        continue
                                    }
                                    val imgsDialog =
                                        GuidImgsDialog(activity, imgs)
                                    imgsDialog.setOnDismissListener { _ ->
                                        if (--shown == 0) onDialogDismissed(activity)
                                    }
                                    imgsDialog.show()
                                    shown++
                                }

                                else -> continue
                            }
                        }
                        // When nothing was shown, for example because every entry was skipped, no
                        // listener will fire, so the queue moves on here.
                        if (shown == 0) onDialogDismissed(activity)
                    } else {
                        onDialogDismissed(activity)
                    }
                } catch (e: Exception) {
                    onDialogDismissed(activity)
                }
            }
        }
    }

    private fun showSignInDialog(activity: FragmentActivity) {
        // Fetches the sign-in tasks; whether merged_reward_list has entries decides which dialog
        // opens.
        activity.scopeNetLife {
            try {
                val url: String = ApiUrls.getAPIUrl("/task-v1/Task/signTasks")
                val response: SignBeans = Post<SignBeans>(url) {
                    setConverter(RequestExtras())
                }.await()
                val signList = response.data
                if (signList != null) {
                    // A non-empty merged_reward_list opens SignInNewDialog with a
                    // SignInDialogListener. Otherwise SignInDialog opens, with reward claiming
                    // through claimReward and the queue advancing when it is dismissed.
                    if (signList.merged_reward_list != null && signList.merged_reward_list!!
                            .isNotEmpty()
                    ) {
                        val signInDialog = SignInNewDialog(
                            activity,
                            signList,
                            SignInDialogListener()
                        )
                        signInDialog.show()
                    } else {
                        val dialog = SignInDialog(activity, signList)
                        dialog.setListener { taskId: Int ->
                            claimReward(
                                activity,
                                dialog,
                                taskId
                            )
                        }
                        dialog.setOnDismissListener { _ ->
                            onDialogDismissed(
                                activity
                            )
                        }
                        dialog.show()
                        // Stores the show time in milliseconds under show_singed_dialog_time, in
                        // this branch only.
                        UserLoginInfo.getInstance().spUtils.put(
                            "show_singed_dialog_time",
                            System.currentTimeMillis()
                        )
                    }
                } else {
                    onDialogDismissed(activity)
                }
            } catch (e: Exception) {
                // Errors advance the queue first, then are logged under the tag CTS_NET.
                onDialogDismissed(activity)
                AppLog.e("CTS_NET", "", e)
            }
        }
    }
}
