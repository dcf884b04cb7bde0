/*
 * Renders a noble progress notice from a NobleNoticeMsgBean: title, styled content, icon, current
 * and total progress, an optional struck-through original value, and two actions. initViews fills
 * every view from the bean once, wires the close, privileges and bottom buttons, and logs a show
 * event. Each handler dismisses the dialog, jumps to its jump bean's URI when present, and logs a
 * matching event. A bean.type of 1 selects the upcoming tracker events; any other value, null
 * included, selects the nobility ones. Content text is built by buildStyledText, which replaces
 * ${key} placeholders and styles the inserted values.
 */
package com.rentavan.melo.component.noble

import android.app.Activity
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import databinding.NobleNoticeBinding
import app.dialog.BindingDialog
import analytics.VipDialogTracker
import image.loader.ImageLoader
import com.rentavan.melo.data.bean.common.StyleTextBean
import com.rentavan.melo.data.bean.noble.NobleNoticeMsgBean
import click.ClickListenerWrapper
import launcher.LiveRoomLauncher
import java.lang.ref.WeakReference

/**
 * 贵族通知弹框，展示进度与特权入口
 */
class NobleNoticeDialog(
    private var activity: Activity,
    private var bean: NobleNoticeMsgBean
) : BindingDialog<NobleNoticeBinding>(activity) {

    override fun createBinding(): NobleNoticeBinding {
        return NobleNoticeBinding.inflate(layoutInflater)
    }

    /**
     * Nullable fields are treated unevenly. Title and current progress fall back to an empty
     * string. Content, icon and total progress leave their views untouched when null. Progress,
     * privilege and button titles are assigned as they are.
     */
    override fun initViews() {
        // 配置窗口样式
        setupWindow()

        // 设置标题
        binding.dialogNoticeTitle.text = bean.title ?: ""

        // 设置内容（带样式）
        bean.content?.let { content ->
            binding.dialogNoticeContent.text = buildStyledText(content)
        }

        // 设置图标
        bean.icon?.let { iconUrl ->
            ImageLoader.loadImage(binding.dialogNoticeIcon, iconUrl)
        }

        // 设置进度条标题
        binding.dialogNoticeProgressTitle.text = bean.progress_title

        // 设置当前进度
        binding.dialogNoticeCurrentProgress.text = bean.current_progress ?: ""

        // 设置总进度
        bean.total_progress?.let { total ->
            binding.dialogNoticeTotalProgress.text = "/$total"
        }

        // 设置原价
        if (bean.original_progress != null && bean.original_progress!!.isNotEmpty()) {
            // The original value and its label are shown or hidden together, and only when the
            // value is non-empty. The strike-through flag is OR-ed onto the existing paint flags
            // so the other flags are kept.
            binding.dialogNoticeOriginalProgress.visibility = View.VISIBLE
            binding.dialogNoticeOriginalLabel.visibility = View.VISIBLE
            binding.dialogNoticeOriginalProgress.text = bean.original_progress
            binding.dialogNoticeOriginalProgress.paintFlags =
                binding.dialogNoticeOriginalProgress.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.dialogNoticeOriginalProgress.visibility = View.GONE
            binding.dialogNoticeOriginalLabel.visibility = View.GONE
        }

        // 设置特权标题
        binding.dialogNoticePrivilegeTitle.text = bean.privilege_title

        // 设置按钮文字
        binding.dialogNoticeBt.text = bean.btn_title

        // 关闭按钮
        binding.dialogVipChatClose.setOnClickListener(ClickListenerWrapper { v ->
            onVipChatCloseClick(v)
        })

        // 查看特权按钮
        binding.dialogNoticePrivileges.setOnClickListener(ClickListenerWrapper { v ->
            onPrivilegesClick(v)
        })

        // 底部按钮点击
        binding.dialogNoticeBt.setOnClickListener(ClickListenerWrapper { v ->
            onButtonClick(v)
        })

        // app打点
        try {
            // A tracking exception is printed and swallowed, so it cannot abort initViews after
            // the views are filled.
            if (bean.type != null && bean.type == 1) {
                VipDialogTracker.showUpcomingDialog(bean.progress_flag)
            } else {
                VipDialogTracker.showNobilityDialog(bean.progress_flag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closing by any route other than the close button skips onVipChatCloseClick, so no close
     * event is logged for it.
     */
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
    private fun onVipChatCloseClick(view: View) {
        dismiss()
        // app打点
        try {
            if (bean.type != null && bean.type == 1) {
                VipDialogTracker.closeUpcomingDialog(bean.progress_flag)
            } else {
                VipDialogTracker.closeNobilityDialog(bean.progress_flag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 查看特权按钮点击
     */
    private fun onPrivilegesClick(view: View) {
        // Without a privilegesJumpBean the tap still logs the unlock event and dismisses, only
        // without navigating.
        if (null != activity && bean.privilegesJumpBean != null) {
            LiveRoomLauncher.jumpByUri(
                WeakReference(activity),
                bean.privilegesJumpBean!!.uri_type,
                bean.privilegesJumpBean!!.uri_param
            )
        }

        // app打点
        try {
            if (bean.type != null && bean.type == 1) {
                VipDialogTracker.clickUpcomingUnlock(bean.progress_flag)
            } else {
                VipDialogTracker.clickNobilityUnlock(bean.progress_flag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismiss()
    }

    /**
     * 底部按钮点击
     */
    private fun onButtonClick(view: View) {
        // This follows the same flow as the privileges button, but uses btJumpBean and the
        // recharge events.
        if (null != activity && bean.btJumpBean != null) {
            LiveRoomLauncher.jumpByUri(
                WeakReference(activity),
                bean.btJumpBean!!.uri_type,
                bean.btJumpBean!!.uri_param
            )
        }

        // app打点
        try {
            if (bean.type != null && bean.type == 1) {
                VipDialogTracker.clickUpcomingRecharge(bean.progress_flag)
            } else {
                VipDialogTracker.clickNobilityRecharge(bean.progress_flag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dismiss()
    }

    /**
     * 构建带样式的文本
     */
    private fun buildStyledText(styledTextBean: StyleTextBean): android.text.SpannableString {
        // Missing text or params become empty, so a bean without text yields an empty
        // SpannableString with no spans.
        val text = styledTextBean.text ?: ""
        val params = styledTextBean.params ?: emptyMap()
        var replacedText = text
        val placeholderRanges: MutableMap<String, IntRange> = LinkedHashMap()

        // 第一步：替换所有参数
        for ((key, value) in params) {
            // The backslash keeps Kotlin from treating ${key} as a template, so the placeholder is
            // that literal text.
            val placeholder = "\${$key}"
            // Only the first occurrence gets a range, though replace swaps every occurrence.
            // Recorded positions are shifted when later replacements change the text before them.
            val startIndex = replacedText.indexOf(placeholder)
            // A key whose placeholder is absent from the text gets no range, so any style for that
            // key is skipped later.
            if (startIndex != -1) {
                // Before the replacement, ranges already recorded shift by delta for each
                // occurrence of this placeholder that lies before them. For example, take text
                // "${a} and ${b}" with params b="Bob" then a="Hi". Replacing b first records
                // 9..11. For a, delta is -2 and one occurrence precedes 9, so b moves to 7..9 in
                // "Hi and Bob", and a gets 0..1.
                val delta = value.length - placeholder.length
                val occurrences = Regex(Regex.escape(placeholder)).findAll(replacedText).toList()
                placeholderRanges.entries.forEach { entry ->
                    val shift = occurrences.count { it.range.first < entry.value.first } * delta
                    // The length is kept and only the position moves; last + 1 turns the inclusive
                    // end back into an exclusive bound for until.
                    entry.setValue((entry.value.first + shift) until (entry.value.last + 1 + shift))
                }
                // 记录占位符位置
                placeholderRanges[key] = startIndex until (startIndex + value.length)
                // 替换占位符
                replacedText = replacedText.replace(placeholder, value)
            }
        }

        // 第二步：应用样式
        val spannableString = android.text.SpannableString(replacedText)
        // Styles are matched to placeholders by key. A style with no key, or with a key that
        // produced no range, is skipped, so only inserted values are styled.
        styledTextBean.styles?.forEach { styleInfo ->
            val key = styleInfo.key ?: return@forEach
            val range = placeholderRanges[key] ?: return@forEach
            val start = range.first
            // range.last is inclusive, so every setSpan below uses end + 1 as the exclusive end;
            // range 7..9 styles characters 7 through 9.
            val end = range.last

            // 设置颜色
            styleInfo.color?.let { colorStr ->
                try {
                    // An unparseable colour string makes parseColor throw. The error is printed
                    // and only the colour is skipped; size and weight still apply.
                    val color = Color.parseColor(colorStr)
                    spannableString.setSpan(
                        ForegroundColorSpan(color),
                        start,
                        end + 1,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // 设置字号
            styleInfo.size?.let { size ->
                if (size > 0) {
                    // The true argument makes the size dp rather than pixels, and zero or negative
                    // sizes are ignored.
                    spannableString.setSpan(
                        android.text.style.AbsoluteSizeSpan(size, true),
                        start,
                        end + 1,
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // 设置字重
            styleInfo.boldType?.let { boldType ->
                when (boldType) {
                    // A boldType of 1 means weight 500 on API 28 and up, where Typeface.create
                    // takes a weight and TypefaceSpan takes a Typeface. Older versions fall back
                    // to plain bold.
                    1 -> {
                        // 半粗
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            val typeface = Typeface.create(Typeface.DEFAULT, 500, false)
                            spannableString.setSpan(
                                TypefaceSpan(typeface),
                                start,
                                end + 1,
                                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        } else {
                            spannableString.setSpan(
                                android.text.style.StyleSpan(Typeface.BOLD),
                                start,
                                end + 1,
                                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }

                    // A boldType of 2 always gives plain bold, and any other value adds no weight
                    // span.
                    2 -> {
                        // 加粗
                        spannableString.setSpan(
                            android.text.style.StyleSpan(Typeface.BOLD),
                            start,
                            end + 1,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // 其他值不设置
                }
            }
        }

        return spannableString
    }
}
