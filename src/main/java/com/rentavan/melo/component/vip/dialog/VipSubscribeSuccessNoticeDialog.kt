/*
 * Shows a dialog announcing a subscription result from a SubscribeSuccessBean: title, content,
 * button text, an optional total value, and a wrapping, centered grid of reward items. When the
 * bean is null, only the close button is wired and every other view keeps its layout defaults. The
 * action button dismisses the dialog and then passes the bean's uri type and param to
 * LiveRoomLauncher.
 */
package com.rentavan.melo.component.vip.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import databinding.VipSubscribeSuccessBinding

import image.loadImage

import com.rentavan.melo.R
import com.rentavan.melo.data.bean.vip.SubscribeSuccessBean
import com.rentavan.melo.data.bean.vip.UserDailySignResultListModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import click.ThrottleClickListener

import launcher.LiveRoomLauncher

import java.lang.ref.WeakReference

import app.dialog.BaseDialog

class VipSubscribeSuccessNoticeDialog(context: Context, bean: SubscribeSuccessBean?) : BaseDialog(context) {
  private var rewardAdapter: RewardListAdapter? = null
  init {
    val binding = VipSubscribeSuccessBinding.inflate(LayoutInflater.from(context))
    setContentView(binding.root)
    // A transparent window background lets the layout's own shape show through, while the area
    // behind the dialog is dimmed to 0.6.
    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    window!!.setDimAmount(0.6f)
    window!!.setWindowAnimations(R.style.sdkr_animScale)
    window!!.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    binding.dialogClose.setOnClickListener { dismiss() }
    bean?.let {
      binding.dialogTitle.text = it.getTitle()

      binding.dialogContent.text = it.getContent()

      binding.dialogBt.text = it.getText()

      binding.dialogBt.setOnClickListener(ThrottleClickListener(800) { _ ->
        dismiss()
        // dismiss() runs before the jump, and the cast requires the dialog's context to be an
        // Activity; any other Context throws ClassCastException at click time, not at
        // construction.
        LiveRoomLauncher.jumpByUri(
          WeakReference(context as android.app.Activity),
          it.getUri_type(),
          it.getUri_param()
        )
      })
      // Both null and "" hide the whole total-value row instead of showing an empty label.
      if (it.getTotal_value().isNullOrEmpty()) {
        binding.totalValueLayout.visibility = View.GONE
      } else {
        binding.totalValueLayout.visibility = View.VISIBLE
        binding.totalValue.text = it.getTotal_value()
      }
      // A null reward list becomes an empty list, so the grid renders no items instead of failing.
      rewardAdapter = RewardListAdapter(it.getCombined_rewards() ?: emptyList())
      // With row direction, wrapping and centered justification, items flow left to right, break
      // onto new lines when the width runs out, and each line is centered.
      binding.rewardList.layoutManager = FlexboxLayoutManager(context).apply {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.CENTER
      }
      binding.rewardList.adapter = rewardAdapter
    }
  }

  class RewardListAdapter(list: List<UserDailySignResultListModel>) : BaseQuickAdapter<UserDailySignResultListModel, BaseViewHolder>(R.layout.item_daily_reward, list) {
    /**
     * Null icon, badge or desc fields are replaced with "", so a missing field leaves that view
     * blank.
     */
    override fun convert(helper: BaseViewHolder?, item: UserDailySignResultListModel) {
      helper?.apply {
        this.getView<ImageView>(R.id.itemChildSignImg).loadImage(item.getIcon() ?: "")
        setText(R.id.itemChildSignLabel, item.getBadge() ?: "")
        setText(R.id.itemChildSignTv, item.getDesc() ?: "")
      }
    }
  }
}
