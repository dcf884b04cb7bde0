/*
 * Shows a limit prompt made of a server-supplied image, up to two configurable buttons and a close
 * button. `initViews` styles the window, binds the `LimitModel` if one was given, and reports a
 * show event. Show, close and button-click events all go to the reporter chosen by `eventScene`. A
 * button click may open the VIP subscription page or a `LiveRoomLauncher` target, then calls the
 * listener's left or right callback, reports the click and dismisses. `onDismissed` forwards to
 * the listener's `onDismiss`.
 */
package com.rentavan.melo.component.home.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import databinding.DialogLiveLimitBinding
import app.dialog.BindingDialog
import com.rentavan.melo.component.vip.VipSubscriptionActivity2
import com.rentavan.melo.data.bean.http.init.LimitBtConfigModel
import com.rentavan.melo.data.bean.http.init.LimitModel
import com.rentavan.melo.widget.view.CustomButtonView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import click.ClickListenerWrapper
import launcher.LiveRoomLauncher
import com.bumptech.glide.request.target.Target
import java.lang.ref.WeakReference
import listener.DialogDismissListener
import balance.BalanceManager
import tracking.ConfigSource
import limitreport.LimitReporter

/**
 * 直播限制弹窗.
 */
class LiveLimitDialog @JvmOverloads constructor(
    private val hostContext: Context,
    private val bean: LimitModel? = null,
    private val onDialogBtOnClickListener: DialogDismissListener? = null,
    private val eventScene: LimitEventScene = LimitEventScene.LIVE,
) : BindingDialog<DialogLiveLimitBinding>(hostContext) {

    /**
     * 场景类型
     */
    enum class LimitEventScene {
        /** 直播限制 */
        LIVE,
        /** 明星主页动态限制 */
        STAR_PROFILE_DYNAMIC,
        /** 小视频限制 */
        SMALL_VIDEO
    }

    /**
     * Inflates the view binding that `initViews` and the bind helpers read through `binding`.
     */
    override fun createBinding(): DialogLiveLimitBinding {
        return DialogLiveLimitBinding.inflate(layoutInflater)
    }

    /**
     * Window styling is applied only when a window exists; mode 1 is passed to the base dialog
     * unchanged.
     */
    private fun setupWindow() {
        if (window != null) {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(1)
        }
    }

    /**
     * Loads the image and lays out the buttons; this is skipped entirely when no `LimitModel` was
     * supplied.
     */
    private fun bindLimitData(data: LimitModel) {
        val imageView = binding.dialogLiveLimitImg
        imageView.setAdjustViewBounds(false)
        Glide.with(hostContext).load(data.img)
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The image is resized to full screen width while keeping its aspect ratio.
                    // For example, a 750x1000 drawable on a 1080px-wide screen gets a height of
                    // 1080*1000/750 = 1440px.
                    val intrinsicWidth = resource.intrinsicWidth
                    val intrinsicHeight = resource.intrinsicHeight
                    // Drawables without an intrinsic size report a width of zero or less; the
                    // guard skips resizing for them and avoids dividing by zero.
                    if (intrinsicWidth > 0) {
                        val screenWidth = hostContext.resources.displayMetrics.widthPixels.toFloat()
                        val screenHeight = (screenWidth * intrinsicHeight / intrinsicWidth).toInt()
                        val params = imageView.layoutParams
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT
                        params.height = screenHeight
                        imageView.layoutParams = params
                    }
                    // Returning false lets Glide still place the drawable into the view after the
                    // layout params are changed.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide's normal path.
                    return false
                }
            })
            .into(imageView)
        // A null button config list is treated the same as an empty one.
        val buttons = data.bt_cfg ?: emptyList()
        // With 0 configs both buttons are hidden; with 1 only the left button is shown. With 2 or
        // more, the first two fill left and right, and any further configs are ignored.
        when (buttons.size) {
            0 -> {
                binding.dialogLiveLimitBtLeft.visibility = View.GONE
                binding.dialogLiveLimitBtRight.visibility = View.GONE
            }

            1 -> {
                binding.dialogLiveLimitBtRight.visibility = View.GONE
                bindButton(binding.dialogLiveLimitBtLeft, buttons[0], 0)
            }

            else -> {
                bindButton(binding.dialogLiveLimitBtLeft, buttons[0], 0)
                bindButton(binding.dialogLiveLimitBtRight, buttons[1], 1)
            }
        }
    }

    /**
     * The listener's `onDismiss` runs after the base class handles the dismissal.
     */
    override fun onDismissed() {
        super.onDismissed()
        onDialogBtOnClickListener?.onDismiss()
    }

    override fun initViews() {
        setupWindow()
        bean?.let { bindLimitData(it) }
        // Closing dismisses the dialog and then reports a close event for the current scene.
        binding.dialogLiveLimitClose.setOnClickListener(ClickListenerWrapper {
            dismiss()
            trackDismiss()
        })
        // The show event is reported once the views are bound.
        trackShow()
    }

    /**
     * 按钮点击埋点
     */
    private fun handleUriType(uriType: String) {
        // Sends the button's URI type to the reporter for the current scene; a null type arrives
        // here as an empty string.
        when (eventScene) {
            LimitEventScene.LIVE -> {
                ConfigSource.reportClick(uriType)
            }
            LimitEventScene.STAR_PROFILE_DYNAMIC -> {
                LimitReporter.reportProfileClick(uriType)
            }
            LimitEventScene.SMALL_VIDEO -> {
                LimitReporter.reportVideoClick(uriType)
            }
        }
    }

    /**
     * 关闭弹窗埋点
     */
    private fun trackDismiss() {
        when (eventScene) {
            LimitEventScene.LIVE -> {
                ConfigSource.reportClose()
            }
            LimitEventScene.STAR_PROFILE_DYNAMIC -> {
                LimitReporter.reportProfileClose()
            }
            LimitEventScene.SMALL_VIDEO -> {
                LimitReporter.reportVideoClose()
            }
        }
    }

    /**
     * 展示弹窗时埋点
     */
    private fun trackShow() {
        when (eventScene) {
            LimitEventScene.LIVE -> {
                ConfigSource.reportShow()
            }
            LimitEventScene.STAR_PROFILE_DYNAMIC -> {
                LimitReporter.reportProfileShow()
            }
            LimitEventScene.SMALL_VIDEO -> {
                LimitReporter.reportVideoShow()
            }
        }
    }

    /**
     * Makes the button visible and sets its label, using empty text when `bt_str` is null.
     * `indexForCallback` picks which listener callback the click fires.
     */
    private fun bindButton(btn: CustomButtonView, cfg: LimitBtConfigModel, indexForCallback: Int) {
        btn.visibility = View.VISIBLE
        btn.text = cfg.bt_str ?: ""
        btn.setOnClickListener(ClickListenerWrapper {
            // Navigation happens only for a non-blank URI type. Any type containing "user_vip_pay"
            // opens the VIP subscription page with source "16", which is also stored in
            // `BalanceManager`. Every other type is handed to `LiveRoomLauncher` with its param,
            // through a weak reference to the host context.
            if (cfg.uri_type.isNullOrBlank().not()) {
                if (cfg.uri_type!!.contains("user_vip_pay")) {
                    hostContext.startActivity(
                        Intent(hostContext, VipSubscriptionActivity2::class.java).apply {
                            putExtra("vip_from_source", "16")
                        }
                    )
                    BalanceManager.getInstance().setVipFromSource("16")
                } else {
                    LiveRoomLauncher.open(WeakReference(hostContext), cfg.uri_type, cfg.uri_param)
                }
            }
            // The left or right callback fires even when no navigation happened; the right
            // callback always receives an empty string.
            if (indexForCallback == 0) {
                onDialogBtOnClickListener?.onLeftClick()
            } else {
                onDialogBtOnClickListener?.onRightClick("")
            }
            handleUriType(cfg.uri_type ?: "")
            // The dialog is dismissed only after navigation, the callback and the click report
            // have all run.
            dismiss()
        })
    }
}
