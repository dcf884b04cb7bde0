/*
 * Explains the anti-blocking privilege and offers a route to it. createBinding supplies the
 * layout, and initViews styles the window and wires the close and privilege buttons; each tap ends
 * by dismissing the dialog.
 */
package com.rentavan.melo.component.noble

import android.app.Activity
import android.view.View
import analytics.NobilityTracker
import databinding.KickoutNobleBinding
import app.dialog.BindingDialog
import click.ClickListenerWrapper

/**
 * 防拉黑特权提示弹框
 */
class KickoutNobleDialog(
    private var activity: Activity
) : BindingDialog<KickoutNobleBinding>(activity) {

    override fun createBinding(): KickoutNobleBinding {
        return KickoutNobleBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // 配置窗口样式
        setupWindow()

        // 关闭按钮
        binding.dialogClose.setOnClickListener(ClickListenerWrapper { v ->
            onCloseClick(v)
        })

        // 查看特权
        binding.dialogKickoutNobleLayout.setOnClickListener(ClickListenerWrapper { v ->
            onPreventBlockedClick(v)
        })
    }

    private fun setupWindow() {
        if (window != null) {
            // 使用标准样式配置
            applyWindowStyle()
            // 可取消（点击外部可关闭）
            setCancelableAll(true)
            // 设置样式模式
            applyStyleMode(2)
        }
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 不被拉黑按钮点击
     */
    private fun onPreventBlockedClick(view: View) {
        if (null != activity) {
            // The privilege lookup runs asynchronously and does nothing unless activity is a
            // FragmentActivity, so the dialog is dismissed without waiting for the jump. The
            // tracker records the tap either way.
            NobleJumpHelper.requestPrivilegeAndJump(activity, "prevent_being_blocked")
            NobilityTracker.clickViewBlacklistRight()
        }
        dismiss()
    }
}
