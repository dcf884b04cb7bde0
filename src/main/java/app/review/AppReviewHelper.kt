/*
 * Shows a rating prompt dialog and, on confirm, asks the Play in-app review API for review info
 * and then launches the review flow. The only shared state is a weak reference to the last dialog
 * created. It stops a second prompt while one is already showing on the same activity, and it is
 * cleared when that dialog is dismissed or fails to show. Analytics records show, cancel and
 * confirm events tagged with the caller's fromType.
 */
package app.review

import analytics.Analytics
import android.app.Activity
import android.content.DialogInterface
import com.rentavan.melo.R
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.lang.ref.WeakReference
import dialog.RatingDialog
import listener.DialogListener
import util.CommonUtils
import util.AppLog

object AppReviewHelper {

    private const val TAG = "AppReviewHelper"
    /**
     * Held weakly so this singleton does not keep a dismissed dialog, and its activity, alive.
     */
    private var dialogRef: WeakReference<RatingDialog>? = null

    fun showRatingDialog(activity: Activity?, fromType: String?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppLog.log(TAG, "Activity 为 null 或已销毁，无法显示评分弹窗")
            return
        }

        // 防止重复显示
        dialogRef?.get()?.let { existing ->
            if (existing.isShowing && existing.ownerActivity == activity) {
                AppLog.log(TAG, "已有评分提示弹窗正在显示，忽略此次调用")
                return
            }
        }

        val tips: String = CommonUtils.getStringFromRes(R.string.app_rating_tips)
        val buttonText: String = CommonUtils.getStringFromRes(R.string.app_rating_bt)
        val listener = ReviewRequestCallback(activity, fromType)
        val dialog = RatingDialog(activity, tips, buttonText, listener)

        // The listener is attached before show so that any dismissal resets dialogRef and a later
        // call can prompt again.
        dialog.setOnDismissListener { onDialogDismissed(it) }
        dialogRef = WeakReference(dialog)

        try {
            dialog.show()
            Analytics.reportShow(fromType)
        } catch (e: Exception) {
            AppLog.e(TAG, "显示评分弹窗失败", e)
            dialogRef = null
        }
    }

    private fun onDialogDismissed(dialogInterface: DialogInterface) {
        dialogRef = null
    }

    private class ReviewRequestCallback(
        private val activity: Activity,
        private val fromType: String?
    ) : DialogListener {

        override fun onCancel() {
            Analytics.reportCancel(fromType)
        }

        override fun onConfirm(inputStr: String) {
            if (activity.isFinishing || activity.isDestroyed) {
                AppLog.log(TAG, "Activity 已销毁，取消评分流程")
                return
            }

            // Confirm only starts the request. The review flow launches later in
            // onReviewTaskComplete, and the confirm event is reported without waiting for that
            // result.
            val reviewManager = ReviewManagerFactory.create(activity)
            val requestTask = reviewManager.requestReviewFlow()

            requestTask.addOnCompleteListener { task ->
                onReviewTaskComplete(reviewManager, activity, task)
            }

            Analytics.reportConfirm(fromType)
        }
    }

    private fun onReviewTaskComplete(
        reviewManager: ReviewManager,
        activity: Activity,
        task: Task<ReviewInfo>
    ) {
        // When the request fails, the user sees nothing; only the exception is logged.
        if (task.isSuccessful) {
            val reviewInfo = task.result
            reviewManager.launchReviewFlow(activity, reviewInfo)
        } else {
            AppLog.log(TAG, "评分api调用失败：${task.exception}")
        }
    }
}
