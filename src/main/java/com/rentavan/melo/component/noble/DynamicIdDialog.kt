/*
 * Shows a full-screen dialog whose confirm button opens the detail page for the given dynamicId
 * and whose close button only dismisses it. The binding is inflated as the object is built. The
 * init block then installs it, makes the window transparent and full-size, and wires both buttons.
 * The confirm button sits behind a 500 ms throttle, so a quick double tap opens the page only
 * once.
 */
package com.rentavan.melo.component.noble

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import databinding.DynamicIdBinding
import app.dialog.BaseDialog
import click.ThrottleClickListener
import launcher.LiveRoomLauncher

/**
 * 按 dynamic_id 跳转的弹框
 */
class DynamicIdDialog(
    private var mContext: Context,
    private var type: Int,
    private var dynamicId: String
) : BaseDialog(mContext) {

    // ========== ViewBinding ==========
    private var binding: DynamicIdBinding =
        DynamicIdBinding.inflate(LayoutInflater.from(context))

    init {
        // 设置布局
        setContentView(binding.root)

        // 配置窗口样式
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // 设置点击监听
        setupClickListeners()
    }

    // ========== 事件处理 ==========

    /**
     * 设置点击监听
     */
    private fun setupClickListeners() {
        // 关闭按钮
        binding.btnClose.setOnClickListener { v ->
            onCloseClick(v)
        }

        // 确定按钮（带防抖）
        binding.tvBtn.setOnClickListener(
            ThrottleClickListener(500L) { v ->
                onConfirmClick(v)
            }
        )
    }

    /**
     * 关闭按钮点击
     */
    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * 确定按钮点击
     */
    private fun onConfirmClick(view: View) {
        // The detail page is requested before the dialog is dismissed, and dynamicId is passed
        // through without any check.
        LiveRoomLauncher.openDynamicDetail(dynamicId)
        dismiss()
    }
}
