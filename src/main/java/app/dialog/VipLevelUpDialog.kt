/*
 * Shows a cancelable level-up dialog built from a LevelUpBean. It has a title carrying the new
 * level, up to three benefit rows with HTML subtitles, and a button that closes the dialog and
 * opens the bean's link. initViews wires both buttons and picks how many rows to show from the
 * size of vip_acce_list. It hands each subtitle to setHtmlText for rendering.
 */
package app.dialog

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import analytics.StatisticsUtil
import app.databinding.LevelUpDialogBinding
import balance.BalanceManager
import launcher.LiveRoomLauncher
import util.CommonUtils
import click.ClickListenerWrapper
import com.rentavan.melo.R
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.data.bean.vip.LevelUpBean
import java.lang.ref.WeakReference

/**
 * Every read of levelUpBean is null-safe. A null bean therefore yields a single blank row and a
 * button that only closes the dialog.
 */
class VipLevelUpDialog(private val hostContext: Context, private val levelUpBean: LevelUpBean?) : BindingDialog<LevelUpDialogBinding>(
    hostContext
) {
    override fun createBinding(): LevelUpDialogBinding {
        return LevelUpDialogBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        if (window != null) {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(2)
        }
        binding!!.dialogClose.setOnClickListener(ClickListenerWrapper(View.OnClickListener { v: View ->
            dismiss()
        }))
        binding!!.dialogLevelUpTitle.text = String.format(CommonUtils.getStringFromRes(R.string.boy_upgrade_title), levelUpBean?.level)
        // The dialog is dismissed before anything else, so it closes even when uri_type is empty
        // and no navigation happens.
        binding!!.vipLockBt.setOnClickListener(ClickListenerWrapper(View.OnClickListener { v: View ->
            dismiss()
            if (levelUpBean?.uri_type.isNullOrEmpty()) {
                return@OnClickListener
            }
            LiveRoomLauncher.launch(
                WeakReference<Context?>(hostContext),
                levelUpBean?.uri_type,
                levelUpBean?.uri_param
            )
            // The event and the statistics call run only after a launch. A missing cached vip info
            // tracks the string "null". Any exception from tracking is swallowed so it cannot
            // break the click.
            BalanceManager.getInstance().recordEvent("10")
            try {
                StatisticsUtil.getInstance()
                    .track(VipManager.getCachedVipInfo()?.vip_type.toString() + "")
            } catch (e: Exception) {
            }
        }))

        // The row count follows the list size exactly. A size of 3 shows all rows and both
        // dividers, and 2 shows two rows and the first divider. Anything else (null, empty, 1, or
        // more than 3) shows only the first row, filled through getOrNull so a missing entry
        // leaves it blank. For example, a list of 4 shows just its first item.
        if (levelUpBean?.vip_acce_list != null && levelUpBean!!.vip_acce_list!!.size == 3) {
            binding!!.dialogLevelUpItem1.visibility = View.VISIBLE
            binding!!.dialogLevelUpItem2.visibility = View.VISIBLE
            binding!!.dialogLevelUpItem3.visibility = View.VISIBLE
            binding!!.dialogLevelUpLine1.visibility = View.VISIBLE
            binding!!.dialogLevelUpLine2.visibility = View.VISIBLE
            binding!!.dialogLevelUpItem1Title.text = levelUpBean!!.vip_acce_list!![0].title
            setHtmlText(binding!!.dialogLevelUpItem1Content, levelUpBean!!.vip_acce_list!![0].subtitle)
            binding!!.dialogLevelUpItem2Title.text = levelUpBean!!.vip_acce_list!![1].title
            setHtmlText(binding!!.dialogLevelUpItem2Content, levelUpBean!!.vip_acce_list!![1].subtitle)
            binding!!.dialogLevelUpItem3Title.text = levelUpBean!!.vip_acce_list!![2].title
            setHtmlText(binding!!.dialogLevelUpItem3Content, levelUpBean!!.vip_acce_list!![2].subtitle)
        } else if (levelUpBean?.vip_acce_list != null && levelUpBean!!.vip_acce_list!!.size == 2) {
            binding!!.dialogLevelUpItem1.visibility = View.VISIBLE
            binding!!.dialogLevelUpItem2.visibility = View.VISIBLE
            binding!!.dialogLevelUpItem3.visibility = View.GONE
            binding!!.dialogLevelUpLine1.visibility = View.VISIBLE
            binding!!.dialogLevelUpLine2.visibility = View.GONE
            binding!!.dialogLevelUpItem1Title.text = levelUpBean!!.vip_acce_list!![0].title
            setHtmlText(binding!!.dialogLevelUpItem1Content, levelUpBean!!.vip_acce_list!![0].subtitle)
            binding!!.dialogLevelUpItem2Title.text = levelUpBean!!.vip_acce_list!![1].title
            setHtmlText(binding!!.dialogLevelUpItem2Content, levelUpBean!!.vip_acce_list!![1].subtitle)
        } else {
            binding!!.dialogLevelUpItem1.visibility = View.VISIBLE
            binding!!.dialogLevelUpItem2.visibility = View.GONE
            binding!!.dialogLevelUpItem3.visibility = View.GONE
            binding!!.dialogLevelUpLine1.visibility = View.GONE
            binding!!.dialogLevelUpLine2.visibility = View.GONE
            binding!!.dialogLevelUpItem1Title.text = levelUpBean?.vip_acce_list?.getOrNull(0)?.title
            setHtmlText(binding!!.dialogLevelUpItem1Content, levelUpBean?.vip_acce_list?.getOrNull(0)?.subtitle)
        }
    }

    /**
     * Null or empty HTML clears the view instead of being parsed. Other text goes through
     * Html.fromHtml, so markup in subtitles shows as styled text.
     */
    private fun setHtmlText(textView: TextView, html: String?) {
        if (html.isNullOrEmpty()) {
            textView.text = ""
            return
        }
        textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }
}
