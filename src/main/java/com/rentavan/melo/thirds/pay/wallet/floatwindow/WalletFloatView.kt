/*
 * A floating panel that shows the user's bean and gold balances. It inflates its layout into
 * itself, and a tap opens the wallet analysis dialog on the current activity. loadData fills the
 * texts, the withdraw button's visibility and its opacity from a wallet detail record.
 * updateWallet shows new counts in a shortened form and briefly pulses any number that differs
 * from the last value it stored in the bean and gold fields.
 */
package com.rentavan.melo.thirds.pay.wallet.floatwindow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import app.databinding.WalletFloatBinding
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.data.bean.http.my.MyWalletDetailData
import dialog.WalletAnalysisDialog

class WalletFloatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout and the binding holds them for later updates.
     */
    private val binding: WalletFloatBinding =
        WalletFloatBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * The last bean count passed to updateWallet; because it starts at 0, the first call with a
     * nonzero count animates.
     */
    private var bean: Long = 0
    private var gold: Long = 0

    init {
        binding.hiddenView.isGone = true
        // 对于FloatView添加点击事件，点击显示钱包和收益的占比弹窗
        setOnClickListener {
            showAnalysisDialog(it)
        }
    }

    private fun showAnalysisDialog(it: View?) {
        // Showing the dialog needs a FragmentManager; if the current activity is null or not a
        // FragmentActivity, the tap does nothing.
        val activity = ActivityStack.getCurrentActivityRef()
        if (activity is FragmentActivity) {
            WalletAnalysisDialog().show(activity.supportFragmentManager, "MyWalletAnalysisDialog")
        }
    }

    private fun updateViews(data: MyWalletDetailData) {
        val showWithdrawalBtn = data.show_withdrawal_btn
        // Null or any nonzero flag makes the button visible; a 0 flag leaves its visibility as it
        // already was.
        if (showWithdrawalBtn == null || showWithdrawalBtn != 0) {
            binding.withdrawButton.isVisible = true // 需要提现
        }
        binding.withdrawButton.apply {
            val withdrawBtnStatus = data.withdraw_btn_status
            // Half opacity unless the status is exactly 1; null also dims the button.
            alpha = if (withdrawBtnStatus == null || withdrawBtnStatus != 1) .5f else 1f
        }

        // These texts come preformatted in the data, and the bean and gold fields are not touched,
        // so the next updateWallet compares against the counts it stored itself.
        binding.beanText.text = data.bean_str
        binding.goldText.text = data.gold_str
    }

    /**
     * Second half of the pulse: scales back to normal size over 200 ms.
     */
    private fun restoreBeanScale(view: View) = view.animate().scaleX(1f).scaleY(1f)
        .setDuration(200).start()


    private fun restoreGoldScale(view: View) = view.animate().scaleX(1f).scaleY(1f)
        .setDuration(200).start()

    fun loadData(myWalletDetailData: MyWalletDetailData) {
        updateViews(myWalletDetailData)
    }

    /**
     * 数字变动成功调用
     */
    fun updateWallet(bean: Long, gold: Long) {
        // Counts above 10000 are divided by 1000 with Long division, so 12345 shows as "12K",
        // while exactly 10000 stays "10000".
        val tempBeans = if (bean > 10_000) {
            bean / 1000
        } else {
            bean
        }
        val tempGold = if (gold > 10_000) {
            gold / 1000
        } else {
            gold
        }
        // The "K" suffix uses the same above-10000 test as the division, so the suffix and the
        // shortened number always go together.
        binding.beanText.text = "${tempBeans}${if (bean > 10_000) "K" else ""}"
        binding.goldText.text = "${tempGold}${if (gold > 10_000) "K" else ""}"
        // Only a changed value animates and is stored; repeating the same count just rewrites the
        // text.
        if (this@WalletFloatView.bean != bean) {
            this@WalletFloatView.bean = bean
            binding.beanText.let {
                // Grows to 1.2x over 200 ms, then the end action shrinks it back, so one pulse
                // lasts about 400 ms.
                it.animate().scaleX(1.2f).scaleY(1.2f)
                    .setDuration(200).withEndAction {
                        restoreBeanScale(it)
                    }.start()
            }
        }
        if (this@WalletFloatView.gold != gold) {
            this@WalletFloatView.gold = gold
            binding.goldText.let {
                it.animate().scaleX(1.2f).scaleY(1.2f)
                    .setDuration(200).withEndAction {
                        restoreGoldScale(it)
                    }.start()
            }
        }
    }
}
