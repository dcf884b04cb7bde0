/*
 * Shows the sign-in reward result. It displays the streak day count with the number enlarged and
 * colored, the total value, a wrapping grid of combined rewards built by the nested
 * `RewardListAdapter`, and an optional recharge coupon section. `initViews` binds the optional
 * reward and wires three actions. Closing opens a VIP page. One button switches the home screen to
 * the messages tab. Another starts video matching. Each action dismisses the dialog.
 */
package com.rentavan.melo.component.home.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import databinding.DialogSignInResultBinding
import app.dialog.BindingDialog
import image.loader.ImageLoader
import com.rentavan.melo.R
import com.rentavan.melo.component.home.activity.HomeActivity
import com.rentavan.melo.component.vip.help.VipJumpHelper
import com.rentavan.melo.data.bean.http.NewRewardResponse
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity
import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraAVChatType
import com.rentavan.melo.thirds.rtc.avchat.helper.AvChatSource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.other.menu.HomeMenu
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import click.ClickListenerWrapper
import params.ApiParams
import listener.DialogListener

/**签到弹窗*/
class SignInNewResultDialog(
    private val hostContext: Context,
    private val bean: NewRewardResponse.NewReward? = null,
    private val onDialogBtOnClickListener: DialogListener? = null,
) : BindingDialog<DialogSignInResultBinding>(hostContext) {

    /** 每日奖励适配器*/
    private var rewardAdapter: RewardListAdapter? = null

    /**
     * Inflates the view binding used by every bind helper through `binding`.
     */
    override fun createBinding(): DialogSignInResultBinding{
        return DialogSignInResultBinding.inflate(layoutInflater)
    }

    /**
     * Window styling is applied only when a window exists; mode 2 is passed to the base dialog
     * unchanged.
     */
    private fun setupWindow() {
        if (window != null) {
            applyWindowStyle()
            setCancelableAll(true)
            applyStyleMode(2)
        }
    }

    /**
     * Formats the day count into the localized template, then styles the first occurrence of those
     * digits.
     */
    private fun bindReward(reward: NewRewardResponse.NewReward) {
        // For example, if day is 7 and the template yields "Signed in 7 days", `indexOf` finds "7"
        // at index 10. The span then covers 10 to 11.
        val dayTextStr = hostContext.getString(R.string.vip_sign_days, reward.day.toString())
        val spannableString = SpannableString(dayTextStr)
        val targetSpan = reward.day.toString()
        val index = dayTextStr.indexOf(targetSpan, 0, false)
        // If the digits are not found, the text is shown without styling.
        if (index >= 0) {
            // With the second argument true, the size 20 is read as density-independent pixels, so
            // the number stays the same visual size on any screen.
            spannableString.setSpan(
                AbsoluteSizeSpan(20, true),
                index,
                index + targetSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF6117")),
                index,
                index + targetSpan.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.dialogSigninDays.text = spannableString
        binding.dialogSigninTotalValue.text = reward.total_value
        // A null reward list becomes an empty list, so the grid is still set up, with no items.
        bindRewardList(reward.combined_rewards ?: emptyList())
        // The coupon section is shown only when recharge data exists; its tips are parsed as HTML
        // before display.
        if (reward.recharge != null) {
            binding.dialogFirstPayLayout.visibility = View.VISIBLE
            ImageLoader.loadImage(binding.dialogFirstPayImg, reward.recharge?.match_coupon_icon)
            binding.dialogFirstPayTips.text = Html.fromHtml(reward.recharge?.match_coupon_tips)
        } else {
            binding.dialogFirstPayLayout.visibility = View.GONE
        }
    }

    /**
     * Replaces `rewardAdapter` with a new adapter on each call, so every bind starts a fresh grid.
     */
    private fun bindRewardList(rewardList: List<NewRewardResponse.CombinedReward>) {
        // If the layout has no such RecyclerView, the method returns early and `rewardAdapter`
        // stays null.
        val recyclerView = binding.root.findViewById<RecyclerView>(R.id.dialogDailyRv) ?: return
        rewardAdapter = RewardListAdapter(rewardList)
        // Items flow in rows, wrap onto new lines when a row is full, and each line is centered.
        val layoutManager = FlexboxLayoutManager(hostContext)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.CENTER
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = rewardAdapter
    }

    /**
     * Order matters here: the window is styled and the data bound before the click listeners are
     * wired.
     */
    override fun initViews() {
        setupWindow()
        bean?.let { bindReward(it) }
        // Closing dismisses the dialog and then opens the VIP page with entry code 4.
        binding.dialogDailyClose.setOnClickListener(ClickListenerWrapper {
            dismiss()
            VipJumpHelper.showVipPage(hostContext, 4)
        })
        // Switching to the messages tab works only when the host context is `HomeActivity`; in
        // every case the dialog is dismissed.
        binding.dialogSigninBtn3.setOnClickListener(ClickListenerWrapper {
            // 去消息
            if (hostContext is HomeActivity) {
                hostContext.toSelectTab(HomeMenu.HOME_IM_MSG)
            }
            dismiss()
        })
        // Starts video matching, tagged with `from` 2 and the sign-in result chat source, then
        // dismisses.
        binding.dialogSigninBtn2.setOnClickListener(ClickListenerWrapper {
            // 去匹配
            hostContext.startActivity(
                Intent(hostContext, MissionMatchActivity::class.java).apply {
                    putExtra(ApiParams.KEY_CHAT_TYPE, AgoraAVChatType.VIDEO.value)
                    putExtra("from", 2)
                    putExtra("intent_chat_source", AvChatSource.MATCH_SIGN_IN_RESULT.value)
                })
            dismiss()
        })
    }

    /**
     * Binds each combined reward's icon, badge and description into an item cell.
     */
    class RewardListAdapter(list: List<NewRewardResponse.CombinedReward>) :
        BaseQuickAdapter<NewRewardResponse.CombinedReward, BaseViewHolder>(R.layout.item_daily_reward, list) {
        /**
         * A null holder skips binding; null icon, badge or desc fields are shown as empty strings.
         */
        override fun convert(helper: BaseViewHolder?, item: NewRewardResponse.CombinedReward) {
            helper?.apply {
                ImageLoader.loadIcon(getView<ImageView>(R.id.itemChildSignImg), item.icon ?: "")
                setText(R.id.itemChildSignLabel, item.badge ?: "")
                setText(R.id.itemChildSignTv, item.desc ?: "")
            }
        }

    }
}
