/*
 * Wraps Android's Dialog so that showing and closing happen only while the owning Activity is
 * alive, and errors are logged and reported instead of thrown. show() checks the login rule and
 * the Activity before calling onShown(). dismiss() closes only a showing dialog of a live
 * Activity, cancels the shared main-thread scope and then calls onDismissed(). Subclasses shape
 * the window with applyWindowStyle() and applyStyleMode(), which do nothing while there is no
 * window.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.RelativeLayout

import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.UserLoginInfo
import com.mt.sdk.res.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

import util.CommonUtils
import util.AppLog

/**
 * A themeResId of 0 selects sdkr_BaseDialogStyle; isLoginOutShow true lets show() work even when
 * no user is logged in.
 */
open class BaseDialog(
    context: Context,
    isLoginOutShow: Boolean = false,
    themeResId: Int = 0
) : Dialog(
    context,
    if (themeResId == 0) R.style.sdkr_BaseDialogStyle else themeResId
) {
    open var tag = "BaseDialogNew"
    private val context: Context = context
    private val loginOutShow = isLoginOutShow
    private val themeResId = themeResId

    /*
        作用域 (主线程)
        弹窗关闭或从窗口分离时取消
     */
    protected val scope: CoroutineScope by lazy {
        // SupervisorJob keeps one failed child from cancelling the others. Main.immediate runs
        // work at once when already on the main thread. Because the scope is lazy and made once,
        // after it is cancelled it stays cancelled for this dialog object.
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    }

    /*
        取消协程 (如果存在)
     */
    protected fun cancelScope() {
        // This call creates the lazy scope if nothing has used it yet; the isActive check makes
        // repeat calls from dismiss and detach do nothing.
        if (scope.isActive) {
            scope.cancel()
        }
    }

    /*
        查找 Activity (穿透 ContextWrapper)
     */
    private fun findActivity(context: Context?): Activity? {
        var currentContext = context
        // Activity is itself a ContextWrapper, so it is tested inside the loop; the walk returns
        // null once the base context is no longer a wrapper.
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                return currentContext
            }
            // 安全转型读取 baseContext
            currentContext = currentContext.baseContext
        }
        return null
    }

    override fun dismiss() {
        // The dialog closes only when an Activity is found that is not destroyed and the dialog is
        // showing. A context with no Activity behind it gives null, which is not equal to false,
        // so the dialog stays open while the scope is still cancelled.
        try {
            // 弹窗关闭安全销毁逻辑：Activity 未销毁且弹窗正在显示时才执行关闭
            if (findActivity(getContext())?.isDestroyed == false && isShowing) {
                super.dismiss()
            }
            // 强制清除协程
            cancelScope()
        } catch (e: Exception) {
            AppLog.e(tag, "弹窗关闭异常")
        } catch (t: Throwable) {
            AppLog.e(tag, "弹窗关闭异常", t)
            // 上报
            CommonUtils.report("BaseDialogNew-dismiss Throwable")

        }
        // Runs on every dismiss call, even when nothing was closed or an exception was caught.
        onDismissed()
    }

    /*
        关闭弹窗后回调, 子类可重写
     */
    open fun onDismissed() {

    }

    /*
        设置弹窗 可被启动外部取消
        isCancelable true:可取消           false:不可取消
     */
    fun setCancelableAll(isCancelable: Boolean) {
        // 返回键可关闭
        setCancelable(isCancelable)
        // 点击外部可关闭
        setCanceledOnTouchOutside(isCancelable)
    }

    /** Centred on the screen, sized to its content (style mode 2). */
    fun setupModeCenter() {
        applyStyleMode(2)
    }

    /** Whether a touch outside the dialog closes it. */
    fun setTouchOutsideDismiss(dismiss: Boolean) {
        setCanceledOnTouchOutside(dismiss)
    }

    /** 1: the back key closes the dialog; any other value: it does not. */
    fun setCancelable(flag: Int) {
        setCancelable(flag == 1)
    }

    protected fun isActivityAlive(): Boolean {
        val activity = findActivity(getContext())
        // show() needs the Activity to be neither finishing nor destroyed; dismiss() checks only
        // isDestroyed.
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    protected fun applyWindowStyle() {
        window?.run {
            //移除背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setBackgroundDrawableResource(R.color.sdkr_color_transparent)
            setDimAmount(0.6f)
            decorView.setPadding(0, 0, 0, 0)
            try {
                DimenUtils.adaptScreen(this@BaseDialog.getContext().resources)
            } catch (e: Exception) {
                AppLog.e(tag, "应用屏幕适配失败", e)
            }
        }
    }

    protected fun applyStyleMode(styleMode: Int) {
        window?.run {
            // Any value other than 1 or 2 leaves the animation, size and gravity unchanged.
            when (styleMode) {
                1 -> {
                    // 1: 底部显示
                    setWindowAnimations(R.style.sdkr_animBottomWithDecelerate)
                    setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                    setGravity(Gravity.BOTTOM)
                }

                2 -> {
                    // 2: 中部显示
                    setWindowAnimations(R.style.sdkr_animScale2)
                    setLayout(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    setGravity(Gravity.CENTER)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelling here as well ends coroutines even when the window goes away without
        // dismiss().
        super.onDetachedFromWindow()
        // 确保协程被清理
        cancelScope()
    }


    /*
        弹窗显示后回调, 子类可重写
     */
    open fun onShown() {

    }

    override fun show() {
        try {
            // With isLoginOutShow false, the dialog shows only to a logged-in user whose Activity
            // is alive; for example, a logged-out user gets false and nothing appears.
            val condition = if (loginOutShow) {
                isActivityAlive()
            } else {
                if (UserLoginInfo.getInstance().isLogin) {
                    isActivityAlive()
                } else {
                    false
                }
            }

            // Activity 存活检查
            if (condition) {
                // super.show() and onShown() run only when the dialog is not already showing.
                if (!isShowing) {
                    super.show()
                    onShown()
                }
            }
        } catch (e: WindowManager.BadTokenException) {
            // A stale window token is only logged; other exceptions and errors are also reported.
            AppLog.e(tag, "显示弹窗失败：窗口令牌失效", e)
        } catch (e: Exception) {
            AppLog.e(tag, "显示弹窗未知异常", e)
            // 上报
            CommonUtils.report("BaseDialogNew Error")
        } catch (t: Throwable) {
            AppLog.e(tag, "显示弹窗未知异常", t)
            // 上报
            CommonUtils.report("BaseDialogNew Throwable")
        }
    }

    /** The window spans the screen's width. */
    fun setWidthMatchParent() {
        window?.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
