/*
 * Shows a full-screen achievement card filled from PersonalSuccessData, styled by noble level,
 * with buttons to save a screenshot of the card or post it as a picture dynamic. setSuccessData
 * stores the data and binds it to the views on a later pass of the root view's message queue.
 * Posting runs in this order: onPostClick shows a loading dialog, uploadImage captures layoutCard
 * and saves it to a file, ImageUploader uploads it, onUploaded calls publishDynamic, and the
 * server reply opens DynamicIdDialog or shows a toast. submitCount blocks repeat posts until the
 * dialog leaves the window.
 */
package com.rentavan.melo.component.noble

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.Spanned
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import androidx.core.graphics.toColorInt

import app.dialog.BaseDialog
import databinding.DialogNobleCustomBinding

import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.http.dynamic.DynamicDetailResponse
import com.rentavan.melo.data.bean.noble.PersonalSuccessData
import com.rentavan.melo.widget.view.GradientTextHelper
import com.common.other.view.LoadingDialog

import click.ThrottleClickListener

import kotlinx.coroutines.launch

import filter.NicknameInputFilter

import util.CommonUtils
import common.MediaSaver

import com.drake.net.Post

import db.ImageFileUtils
import graphics.BitmapUtils
import upload.ImageUploader
import request.RequestExtras
import api.ApiUrls
import image.loader.ImageLoader
import image.loadFlag
import bubble.BubbleCache
import util.AppLog

/**
 * A dialog that owns both the card views and a LoadingDialog it creates, shows and clears itself.
 */
class NobleCustomDialog(mContext: Context) : BaseDialog(mContext) {

    // ViewBinding
    private val binding =
        DialogNobleCustomBinding.inflate(LayoutInflater.from(context))

    private var authStatus: Int = 1
    /**
     * Passed to DynamicIdDialog after a successful post; it stays -1 unless bindData finds a
     * non-empty personal_auth, which sets it to 0.
     */
    private var nobleTypeId: Int = -1

    init {
        setContentView(binding.root)

        // A transparent background and MATCH_PARENT size let the bound layout cover the whole
        // screen without the default dialog frame.
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        }

        // 关闭按钮（只关 dialog）
        binding.btnClose.setOnClickListener { dismiss() }
        // Both actions go through ThrottleClickListener(800); posting is also guarded by
        // submitCount.
        binding.linSave.setOnClickListener(ThrottleClickListener(800) { this@NobleCustomDialog.onSaveClick() })
        binding.linPost.setOnClickListener(ThrottleClickListener(800) { this@NobleCustomDialog.onPostClick() })
    }

    /**
     * publishDynamic reads dynamic_text from here and sends an empty content when it is null.
     */
    private var successData: PersonalSuccessData? = null

    /**
     * 0 means no post has started; onPostClick raises it and onDetachedFromWindow resets it, so
     * posting runs at most once per attachment.
     */
    private var submitCount = 0

    //设置要高亮显示的文本
    private fun highlightText(originalText: String, searchText: String, color: Int): SpannableString {
        // 创建可变的 SpannableString
        val spannableString = SpannableString(originalText)

        // 用于匹配文本的正则表达式
        if (searchText.isEmpty()) {
            return spannableString
        }

        // Escaping makes characters such as '.' or '+' match literally, and IGNORE_CASE lets a
        // search for "VIP" also highlight "vip".
        val pattern = Regex(Regex.escape(searchText), RegexOption.IGNORE_CASE)

        pattern.findAll(originalText).forEach { matchResult ->
            // 使用 range 获取匹配位置
            val start = matchResult.range.first
            // range.last is inclusive, so a match of "ab" at index 3 has range 3..4 and gives end
            // 5 for the span.
            val end = matchResult.range.last + 1 // 转换为 exclusive
            spannableString.setSpan(
                ForegroundColorSpan(color),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Each match gets three spans over the same range: color, bold and a 15sp size.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // 设置字体大小为 15sp
            spannableString.setSpan(
                AbsoluteSizeSpan(15, true), // true 表示 SP
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannableString
    }

    private fun publishDynamic(fileKeys: String) {

        // The request runs in the dialog's coroutine scope, and await suspends until the response
        // arrives or throws.
        scope.launch {
            try {
                val url = ApiUrls.getAPIUrl(ApiUrls.PUBLISH_DYNAMIC)
                // Only type, imgs and content vary; visible and sub_type are always sent as the
                // same fixed strings.
                val resp = Post<DynamicDetailResponse>(url) {
                    setConverter(RequestExtras())
                    param("type", "pic")
                    param("imgs", fileKeys)
                    param("content", successData?.dynamic_text ?: "")
                    param("visible", "2")
                    param("sub_type", "1")
                }.await()
                // Only result == 1 counts as success. Every branch, including the catch, dismisses
                // both this dialog and the loading dialog, so a failure also closes the card.
                if (resp != null && resp.result == 1) {
                    // The new dialog is shown before this one is dismissed, using the context of
                    // this dialog.
                    DynamicIdDialog(context, nobleTypeId, resp.data.dynamic_id).show()
                    dismiss()
                    dismissLoadingDialog()
                } else {
                    CommonUtils.showToast(resp?.msg)
                    dismiss()
                    dismissLoadingDialog()
                }

            } catch (e: Exception) {
                CommonUtils.showToast(e.message)
                dismiss()
                dismissLoadingDialog()
                AppLog.logException(e)
            }
        }
    }

    private fun applyNobleStyle(nobleType: Int) {
        // Only types 2 to 5 change the background, center, tips, icon and auth text color; any
        // other value leaves the layout's own styling.
        when (nobleType) {

            2 -> {
                binding.layoutCard.setBackgroundResource(R.drawable.bg_dialog_noble_auth_lv2)
                binding.layoutCenter.setBackgroundResource(R.drawable.bg_dialog_noble_auth_center_lv2)
                binding.layoutTips.setBackgroundResource(R.drawable.bg_dialog_noble_auth_tips_lv2)
                binding.ivNobleIcon.setImageResource(R.drawable.bg_dialog_noble_auth_icon_lv2)
                binding.tvPersonalAuth.setTextColor("#00A551".toColorInt())
            }

            3 -> {
                binding.layoutCard.setBackgroundResource(R.drawable.bg_dialog_noble_auth_lv3)
                binding.layoutCenter.setBackgroundResource(R.drawable.bg_dialog_noble_auth_center_lv3)
                binding.layoutTips.setBackgroundResource(R.drawable.bg_dialog_noble_auth_tips_lv3)
                binding.ivNobleIcon.setImageResource(R.drawable.bg_dialog_noble_auth_icon_lv3)
                binding.tvPersonalAuth.setTextColor("#A46BFF".toColorInt())
            }

            4 -> {
                binding.layoutCard.setBackgroundResource(R.drawable.bg_dialog_noble_auth_lv4)
                binding.layoutCenter.setBackgroundResource(R.drawable.bg_dialog_noble_auth_center_lv4)
                binding.layoutTips.setBackgroundResource(R.drawable.bg_dialog_noble_auth_tips_lv4)
                binding.ivNobleIcon.setImageResource(R.drawable.bg_dialog_noble_auth_icon_lv4)
                binding.tvPersonalAuth.setTextColor("#FF6A6F".toColorInt())
            }

            5 -> {
                binding.layoutCard.setBackgroundResource(R.drawable.bg_dialog_noble_auth_lv5)
                binding.layoutCenter.setBackgroundResource(R.drawable.bg_dialog_noble_auth_center_lv5)
                binding.layoutTips.setBackgroundResource(R.drawable.bg_dialog_noble_auth_tips_lv5)
                binding.ivNobleIcon.setImageResource(R.drawable.bg_dialog_noble_auth_icon_lv5)
                binding.tvPersonalAuth.setTextColor("#00A1FE".toColorInt())
            }

        }
    }

    private fun playLottie(view: LottieAnimationView) {
        view.playAnimation()
    }

    private fun bindData(data: PersonalSuccessData) {


        // 荣耀时刻
        if (data.is_share != 1) {
            binding.lottieGlory.setAnimation(R.raw.glory_time)
            binding.lottieGlory.setImageAssetsFolder("images/glorytime")
            binding.lottieGlory.post {
                playLottie(binding.lottieGlory)
            }
        }

        // 勋章状态
        if (!TextUtils.isEmpty(data.personal_auth)) { // 勋章名称
            authStatus = 1
            nobleTypeId = 0
            binding.layoutAuth.visibility = View.VISIBLE
            binding.tvPersonalAuth.text = data.personal_auth
            binding.tvPersonalAuth.visibility = View.VISIBLE
            // 勋章样式
            applyNobleStyle(data.noble_type_id)
        }

        binding.tvNickname.text = data.nickname
        // 昵称渐变
        if (!TextUtils.isEmpty(data.nickname_colors)) {
            // The nickname filter and gradient are applied only when nickname_colors is non-empty;
            // otherwise the plain text set above stays.
            binding.tvNickname.filters =
                arrayOf<InputFilter>(NicknameInputFilter(16, 0, true))
            val nickColor: String = data.nickname_colors
            if (!TextUtils.isEmpty(nickColor)) {
                GradientTextHelper.applyColors(binding.tvNickname, nickColor)
            } else {
                GradientTextHelper.applyColors(binding.tvNickname, "#333333")
            }
        }

        // 头像
        ImageLoader.load(binding.userAppface, data.appface)
        AppLog.info("测试头像问题", "data.appface:${data.appface}")

        // 头像框
        if (data.head_id != "") {
            // A head_id that is not numeric becomes -1 before the bubble lookup.
            binding.headerView.visibility = View.VISIBLE
            binding.headerView.showImg(BubbleCache.getInstance().getBubble(data.head_id?.toIntOrNull() ?: -1,-1) )
        } else {
            binding.headerView.visibility = View.GONE
        }

        // 国旗
        try {
            // A failure while loading the flag is only logged, so the badge, uid and content below
            // are still bound.
            binding.ivArea.loadFlag(data.flag)
        } catch (e: Exception) {
            AppLog.info("测试头像问题", e.message)
        }

        // 贵族头衔
        if (data.noble_type.length!=0) {
            // Visibility depends on the length of noble_type, but the icon is chosen from
            // noble_type_id.
            binding.ivNobleBadge.visibility = View.VISIBLE
            CommonUtils.setNobleIcon(binding.ivNobleBadge, data.noble_type_id)
        } else {
            binding.ivNobleBadge.visibility = View.GONE
        }

        binding.tvUid.text = data.uid.toString()
        // content_highlight_text is marked inside content_text in orange; an empty search text
        // returns the text without spans.
        binding.tvContent.text =
            highlightText(data.content_text, data.content_highlight_text, "#FF8D30".toColorInt())
    }

    private var loadingDialog: LoadingDialog? = null

    fun showLoadingDialog(cancelable: Boolean) {

        // Any earlier loading dialog is dismissed and its dismiss listener cleared before it is
        // replaced, so only one is referenced at a time.
        loadingDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
            dialog.setOnDismissListener(null) // 清理监听
            loadingDialog = null
        }

        loadingDialog = LoadingDialog(context).apply {
            // 设置是否可取消
            setCancelable(cancelable)

            // 设置是否可通过点击外部取消
            setCanceledOnTouchOutside(cancelable)

            // 仅在当前弹窗显示时才显示 loading
            try {
                // The loading dialog is only shown while this dialog is showing; an exception from
                // show is caught and ignored.
                if (this@NobleCustomDialog.isShowing) {
                    show() // 启动弹窗
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The reference is cleared after the first call, so later calls do nothing until
     * showLoadingDialog runs again.
     */
    fun dismissLoadingDialog() {
        loadingDialog?.let { dialog ->
            try {
                if (dialog.isShowing) {
                    dialog.dismiss() // 安全关闭 Dialog
                }
            } catch (e: Throwable) {
                e.printStackTrace() // 防止非法操作导致崩溃
            }
            loadingDialog = null // 清理引用，防止后续误用
        }
    }

    fun setSuccessData(data: PersonalSuccessData) {
        // successData is set at once, so publishDynamic can read it even if the posted bindData
        // has not run yet.
        this.successData = data
        binding.root.post {
            bindData(data)
        }
    }

    private var uploader: ImageUploader? = null

    /**
     * The uploader is built on the first call and reused after that. onFail only closes the
     * loading dialog and leaves this dialog open, onUploaded publishes the key it receives, and
     * onSuccess does nothing.
     */
    private fun uploadImage() {
        // 1. 截图
        val bitmap = BitmapUtils.capture(binding.layoutCard)

        // 2. 初始化上传器（一次）
        if (uploader == null) {
            uploader = ImageUploader(object : ImageUploader.Callback {
                override fun onSuccess(fileKeys: List<String?>?) {}
                override fun onFail(code: Int) {
                    // 直接关闭 loading
                    dismissLoadingDialog()
                }

                override fun onUploaded(fileKey: String?) {
                    publishDynamic(fileKey ?: "")
                }
                override fun onUploadProcess(percent: Int) {}
            })
        }

        // 3. Bitmap → File
        val file = ImageFileUtils.save(context, bitmap)
        // An empty result from save counts as a failed capture: the loading dialog closes, a toast
        // is shown and nothing is uploaded.
        if (file.isEmpty()) {
            dismissLoadingDialog()
            CommonUtils.showToast(R.string.commit_fail)
        } else {
            uploader?.upload(file)
        }

        // 4. UI 收尾
        binding.root.post {
            binding.btnClose.visibility = View.VISIBLE
        }
    }


    private fun onPostClick() {
        // A second tap returns here once a post has started, even if that post failed.
        if (submitCount != 0) return
        binding.btnClose.visibility =
            View.GONE
        showLoadingDialog(false)
        uploadImage()
        submitCount++
    }

    private fun onSaveClick() {
        // The close button is hidden during capture and shown again in the same call. Both changes
        // and the capture happen synchronously, so the screen is not redrawn in between.
        binding.btnClose.visibility =
            View.GONE
        MediaSaver.save(BitmapUtils.capture(binding.layoutCard))
        binding.btnClose.visibility =
            View.VISIBLE

    }

    /**
     * Resetting the counter lets the same dialog instance post again the next time it is shown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 重置提交计数
        submitCount = 0
    }


}
