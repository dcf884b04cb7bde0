/*
 * Shows a notice with a close button and a confirm button, and both only dismiss the dialog. Its
 * window setup matches the other noble dialogs: standard style, cancelable, and style mode 2,
 * applied only when a window exists.
 */
package com.rentavan.melo.component.noble

import android.content.Context
import android.view.View
import databinding.NobleKickBinding
import app.dialog.BindingDialog
import click.ClickListenerWrapper

class NobleKickDialog(
    private val hostContext: Context
) : BindingDialog<NobleKickBinding>(hostContext) {

    override fun createBinding(): NobleKickBinding {
        return NobleKickBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // 配置窗口样式
        setupWindow()

        // 关闭按钮
        binding.dialogClose.setOnClickListener(ClickListenerWrapper { v ->
            onCloseClick(v)
        })

        // 确认按钮
        binding.dialogKickBt.setOnClickListener(ClickListenerWrapper { v ->
            onKickClick(v)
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
     * 确认按钮点击
     */
    private fun onKickClick(view: View) {
        // Confirming does nothing beyond closing, so this behaves the same as the close button.
        dismiss()
    }
}
