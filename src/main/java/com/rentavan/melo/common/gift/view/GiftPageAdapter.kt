/*
 * Shows a gift picker as pages of up to eight gifts, where the first tap on a gift selects it and
 * later taps start a combo with a ripple and a Lottie animation. convert hands each page's eight
 * slot bindings to bindGiftItem. That method draws one gift from its price, label and itemState,
 * then installs the tap handler that moves the state forward. Each tap first resets every gift on
 * every page to 0, so after any tap at most one gift holds a nonzero state. The shared WaveView,
 * the combo flags and lastComboPosition live on the adapter, and callers read or set them through
 * the public accessors while a combo plays.
 */
package com.rentavan.melo.common.gift.view

import android.animation.Animator
import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import account.AccountManager
import api.ApiUrls
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.data.bean.Gift
import com.rentavan.melo.data.bean.http.GetGiftListResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.other.gift.WaveView
import com.cts.imageloader.ScaleType
import com.mt.sdk.core.utils.common.ColorUtils
import app.databinding.GiftItemBinding
import app.databinding.GiftParentBinding
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import image.display
import imageloader.ImageLoaderHolder
import interpolator.SmoothInterpolator
import util.AppLog

/**
 * giftPages is both the adapter's data and the list resetItemStates walks, so each tap's reset
 * reaches gifts on every page; rippleView is one view that each combo moves over the tapped slot.
 */
class GiftPageAdapter(
    private val giftPages: List<GetGiftListResponse.Giftlist>,
    private val scene: Int,
    private val rippleView: WaveView,
    private val onGiftClickListener: OnGiftClickListener
) :
    BaseQuickAdapter<GetGiftListResponse.Giftlist, GiftPageAdapter.MyViewHolder>(
        R.layout.item_gift_parent,
        giftPages
    ) {
    /**
     * True from the Lottie start callback until it ends or is cancelled; setComboLottieRunning can
     * also overwrite it from outside.
     */
    private var isComboLottieIng: Boolean = false
    /**
     * Slot index 0 to 7 within its page of the last gift that started a combo, not the page
     * position.
     */
    private var lastComboPosition = 0

    //申明连击状态
    private var isComboAnim: Boolean = false

    /**
     * Bag gifts show a count plus either remaining time or a coin price, other gifts show a price
     * plus an optional text tag or corner icon; then text is colored by scene, itemState is
     * applied and the tap handler is wired. position is the slot index and parentPosition the
     * page's layout position, used later to rebind the page.
     */
    @SuppressLint("SetTextI18n")
    private fun bindGiftItem(
        mBinding: GiftItemBinding,
        bean: Gift,
        position: Int,
        parentPosition: Int
    ) {
        mBinding.dialogGiftItemName.text = bean.name
        //背包礼物
        if (bean.is_bag == 1) {
            mBinding.dialogGiftItemUnit.visibility = View.VISIBLE
            mBinding.dialogGiftItemUnit.text = "×" + bean.num
            mBinding.dialogGiftItemUnitIcon.visibility = View.GONE
            // For a bag gift, a non-empty remaining-time text takes the price spot and hides the
            // coin icon, so no coin price is shown.
            if (!TextUtils.isEmpty(bean.leave_time_short)) {
                mBinding.dialogGiftItemPriceLayout.visibility = View.VISIBLE
                mBinding.dialogGiftItemCoinIcon.visibility = View.GONE
                mBinding.dialogGiftItemPrice.text = bean.leave_time_short
            } else {
                if (bean.coin != 0) {
                    // 金币礼物
                    mBinding.dialogGiftItemPriceLayout.visibility = View.VISIBLE
                    mBinding.dialogGiftItemPrice.text = bean.coin.toString() + ""
                    mBinding.dialogGiftItemCoinIcon.visibility = View.VISIBLE
                    // 0：金币 1：银币
                    if (bean.effect_android == 1) {
                        mBinding.dialogGiftItemCoinIcon.setImageResource(R.drawable.ic_common_coin_silver)
                    } else {
                        mBinding.dialogGiftItemCoinIcon.setImageResource(R.drawable.ic_common_coin)
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the price row's space in the layout.
                    mBinding.dialogGiftItemPriceLayout.visibility = View.INVISIBLE
                }
            }
            mBinding.dialogGiftItemIcon.display(bean.pic, null, null, null, null, ScaleType.CENTER_INSIDE)
        } else {
            mBinding.dialogGiftItemPriceLayout.visibility = View.VISIBLE
            // Non-bag gifts pick the coin icon from the string effect, while bag gifts use the
            // integer effect_android; here "0" gives the gold coin and anything else the silver
            // one.
            if (bean.effect == "0") {
                mBinding.dialogGiftItemCoinIcon.setImageResource(R.drawable.ic_common_coin)
            } else {
                mBinding.dialogGiftItemCoinIcon.setImageResource(R.drawable.ic_common_coin_silver)
            }
            mBinding.dialogGiftItemPrice.text = bean.coin.toString() + ""
            // A positive giftId builds the image URL from the id, e.g. giftId 12 passes "12" to
            // ApiUrls.getGiftImageUrl; otherwise giftUrl is loaded as is.
            mBinding.dialogGiftItemIcon.display(
                if (bean.giftId > 0) ApiUrls.getGiftImageUrl(
                    ("" + bean.giftId)
                ) else bean.giftUrl,
                null, null, null, null, ScaleType.CENTER_INSIDE
            )
            if (!TextUtils.isEmpty(bean.unit_name)) {
                //数量标签
                mBinding.dialogGiftItemUnitIcon.visibility = View.GONE
                mBinding.dialogGiftItemUnit.visibility = View.VISIBLE
                mBinding.dialogGiftItemUnit.text = bean.unit_name
                // The text tag shows only with bg "1" to "4"; a null or any other bg hides it, so
                // unit_name alone is not enough.
                if (bean.bg != null) {
                    when (bean.bg) {
                        "1" -> mBinding.dialogGiftItemUnit.setBackgroundResource(R.drawable.room_gift_tag1)
                        "2" -> mBinding.dialogGiftItemUnit.setBackgroundResource(R.drawable.room_gift_tag2)
                        "3" -> mBinding.dialogGiftItemUnit.setBackgroundResource(R.drawable.room_gift_tag3)
                        "4" -> mBinding.dialogGiftItemUnit.setBackgroundResource(R.drawable.room_gift_tag4)
                        else -> mBinding.dialogGiftItemUnit.visibility = View.GONE
                    }
                } else {
                    mBinding.dialogGiftItemUnit.visibility = View.GONE
                }
            } else if (!TextUtils.isEmpty(bean.unit_icon)) {
                //角标标签
                mBinding.dialogGiftItemUnit.visibility = View.GONE
                mBinding.dialogGiftItemUnitIcon.visibility = View.VISIBLE
                // The corner icon is used only when unit_name is empty.
                ImageLoaderHolder.getInstance()
                    .loadImage(
                        mBinding.dialogGiftItemUnitIcon,
                        bean.unit_icon
                    )
            } else {
                mBinding.dialogGiftItemUnit.visibility = View.GONE
                mBinding.dialogGiftItemUnitIcon.visibility = View.GONE
            }
        }
        // The combo icon follows the account language; "es" and any unlisted language share the
        // same default drawable.
        when (AccountManager.getInstance().language) {
            "ar" -> mBinding.dialogGiftItemComboIcon.setImageResource(R.drawable.icon_combo_ar)
            "es" -> mBinding.dialogGiftItemComboIcon.setImageResource(R.drawable.icon_combo)
            "vi" -> mBinding.dialogGiftItemComboIcon.setImageResource(R.drawable.icon_combo_vi)
            "hi" -> mBinding.dialogGiftItemComboIcon.setImageResource(R.drawable.icon_combo_in)
            "ms" -> mBinding.dialogGiftItemComboIcon.setImageResource(R.drawable.icon_combo_ms)
            "zh-CN", "zh-TW" -> mBinding.dialogGiftItemComboIcon.setImageResource(R.drawable.icon_combo_cn)
            else -> mBinding.dialogGiftItemComboIcon.setImageResource(R.drawable.icon_combo)
        }
        // Scene 1 gets dark name and gray price text; every other scene uses white for both.
        if (scene == 1) {//私聊页
            mBinding.dialogGiftItemName.setTextColor(ColorUtils.getColor(R.color.black_light_333333))
            mBinding.dialogGiftItemPrice.setTextColor(ColorUtils.getColor(R.color.gray_66))
        } else {//房间
            mBinding.dialogGiftItemName.setTextColor(ColorUtils.getColor(R.color.white))
            mBinding.dialogGiftItemPrice.setTextColor(ColorUtils.getColor(R.color.white))
        }
        // Tags hold only the slot index, so the same tag strings repeat on every page.
        mBinding.dialogGiftItemLottieLayout.tag = "lottieLayout" + position
        mBinding.giftSelBg.tag = "giftLayout" + position
        // State 2 has no branch here, so binding a gift in state 2 leaves these views as they
        // were.
        when (bean.itemState) {
            //初始化
            0 -> {
                mBinding.giftSelBg.visibility = View.VISIBLE
                mBinding.giftSelBg.background = null
                mBinding.dialogGiftItemLottieLayout.visibility = View.GONE
                mBinding.giftSelContent.visibility = View.GONE
                mBinding.dialogGiftItemName.visibility = View.VISIBLE
                // The unselected box is 52dp square; the selected state below grows it to 58dp.
                val layoutParams = LinearLayout.LayoutParams(
                    ScreenUtil.dip2px(52f),
                    ScreenUtil.dip2px(52f)
                )
                mBinding.dialogGiftItemLayout.layoutParams = layoutParams
                mBinding.dialogGiftItemLayout.clearAnimation()
                mBinding.dialogGiftItemLottie.cancelAnimation()
                // Binding any unselected gift hides the shared ripple, so a full
                // notifyDataSetChanged clears it.
                rippleView.visibility = View.INVISIBLE
            }
            //选中
            1 -> {
                mBinding.giftSelBg.visibility = View.VISIBLE
                mBinding.giftSelBg.setBackgroundResource(if (scene == 1) R.drawable.im_gift_sel else R.drawable.gift_sel)
                mBinding.dialogGiftItemLottieLayout.visibility = View.GONE
                mBinding.giftSelContent.visibility = View.VISIBLE
                mBinding.dialogGiftItemName.visibility = View.GONE
                val layoutParams = LinearLayout.LayoutParams(
                    ScreenUtil.dip2px(58f),
                    ScreenUtil.dip2px(58f)
                )
                mBinding.dialogGiftItemLayout.layoutParams = layoutParams
                mBinding.dialogGiftItemLayout.clearAnimation()
                // The background gets one 500 ms shrink from 1.04x, while the icon box pulses
                // until a later state-0 bind clears it.
                startSelectedAnimation(mBinding.giftSelBg)
                startLoopAnimation(mBinding.dialogGiftItemLayout)
            }
        }
        mBinding.dialogGiftItemRoot.setOnClickListener {
            try {
                val oldItemState = bean.itemState
                // The old state is read before the reset, because the reset also clears the tapped
                // gift.
                resetItemStates()
                var newItemState = 0
                // 0 becomes 1 (select); 1 or 2 becomes 2 (combo), so every tap on an already
                // selected or combo gift fires another combo.
                when (oldItemState) {
                    0 -> {
                        newItemState = 1
                    }

                    1, 2 -> {
                        newItemState = 2
                    }
                }
                bean.itemState = newItemState
                when (newItemState) {
                    //选中状态
                    1 -> {
                        onGiftClickListener.onGiftSelected(bean)
                        // A full refresh is needed because the reset changed gifts on other pages,
                        // which must redraw as unselected.
                        notifyDataSetChanged()
                    }
                    //点击状态
                    2 -> {
                        onGiftClickListener.onGiftCombo(bean)
                        // State 2 updates this slot's views directly without rebinding, so no
                        // other slot is redrawn on a combo tap.
                        mBinding.giftSelBg.clearAnimation()
                        mBinding.giftSelBg.visibility = View.GONE
                        mBinding.dialogGiftItemLottieLayout.visibility = View.VISIBLE
                        //连击水波动画
                        rippleView.visibility = View.VISIBLE
                        // Centers the ripple horizontally on the slot; e.g. slot x 100, width 80
                        // and ripple width 120 give x 100 + (80 - 120) / 2 = 80.
                        rippleView.x =
                            mBinding.dialogGiftItemRoot.x + (mBinding.dialogGiftItemRoot.width - rippleView.width) / 2F
                        // Slots 4 to 7 put the ripple 6dp above the slot's bottom edge, slots 0 to
                        // 3 put it 6dp above the slot's top edge.
                        rippleView.y =
                            if (position > 3) mBinding.dialogGiftItemRoot.y + mBinding.dialogGiftItemRoot.height - ScreenUtil.dip2px(6f)
                            else mBinding.dialogGiftItemRoot.y - ScreenUtil.dip2px(6f)
                        // The ripple grows from 40dp to 60dp radius over 1000 ms, with a different
                        // fill color for scene 1.
                        rippleView.setInitialRadius(DimenUtils.dp2px(40f))
                        rippleView.setMaxRadius(DimenUtils.dp2px(60f))
                        rippleView.setDuration(1000)
                        rippleView.setStyle(Paint.Style.FILL)
                        rippleView.setColor(
                            ColorUtils.getColor(
                                if (scene == 1) "#EEE8AA" else "#FF4500"
                            )
                        )
                        rippleView.setInterpolator(SmoothInterpolator())
                        rippleView.start()
                        //播放连击动画
                        // Clear old listeners first. Otherwise each combo tap on this view would
                        // add another listener, and all of them would fire at the end.
                        mBinding.dialogGiftItemLottie.removeAllAnimatorListeners()
                        // The old listeners are already removed, so this cancel does not run their
                        // onAnimationCancel, and an isComboAnim set by startCombo survives the
                        // restart.
                        mBinding.dialogGiftItemLottie.cancelAnimation()
                        mBinding.dialogGiftItemLottie.setAnimation(R.raw.rotate_lot)
                        // repeatCount 0 plays the animation once, so onAnimationEnd decides what
                        // follows each tap.
                        mBinding.dialogGiftItemLottie.repeatCount = 0
                        mBinding.dialogGiftItemLottie.addAnimatorListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {
                                mBinding.giftSelBg.visibility = View.GONE
                                isComboLottieIng = true
                                AppLog.log("测试礼物连击", "设置isComboLottieIng为true")
                            }

                            override fun onAnimationEnd(animation: Animator) {
                                isComboLottieIng = false
                                // If startCombo was called during playback, the gift returns to
                                // state 1 and its page is rebound to the selected look; otherwise
                                // only the views revert and itemState stays 2, so the next tap is
                                // again a combo.
                                if (isComboAnim) {
                                    bean.itemState = 1
                                    notifyItemChanged(parentPosition)
                                    AppLog.log("测试礼物连击", "notifyItemChanged(position)：$position")
                                    isComboAnim = false
                                } else {
                                    mBinding.giftSelBg.visibility = View.VISIBLE
                                    mBinding.dialogGiftItemLottieLayout.visibility = View.GONE
                                }
                                AppLog.log("测试礼物连击", "设置isComboLottieIng为false")
                            }

                            // A cancel clears both flags, dropping any pending startCombo request.
                            override fun onAnimationCancel(animation: Animator) {
                                //取消过程中进入
                                isComboLottieIng = false
                                isComboAnim = false
                            }

                            override fun onAnimationRepeat(animation: Animator) {
                                mBinding.giftSelBg.visibility = View.GONE
                            }
                        })
                        mBinding.dialogGiftItemLottie.playAnimation()
                        //记录连击位置
                        lastComboPosition = position
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 重置所有子礼物条目位状态为初始化状态
     */
    private fun resetItemStates() {
        // Walks every page's list, not only the visible one, so selection is exclusive across the
        // whole picker.
        for (giftlist in giftPages) {
            for (gift in giftlist.list) {
                gift.itemState = 0
            }
        }
    }

    /**
     * Selected动画
     */
    private fun startSelectedAnimation(view: View) {
        // Scales from 1.04x to 1x around the view's center.
        val scaleAnimation: Animation = ScaleAnimation(
            1.04f, 1f, 1.04f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 500
        view.startAnimation(scaleAnimation)
        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * 循环动画
     */
    private fun startLoopAnimation(view: View) {
        val scaleAnimation: Animation = ScaleAnimation(
            1.04f, 1f, 1.04f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        scaleAnimation.duration = 1000
        // Each leg lasts 1000 ms, so REVERSE with INFINITE repeats goes 1.04x to 1x and back every
        // 2 s until clearAnimation is called.
        scaleAnimation.repeatMode = Animation.REVERSE
        scaleAnimation.repeatCount = Animation.INFINITE
        view.startAnimation(scaleAnimation)
    }

    override fun convert(helper: MyViewHolder, item: GetGiftListResponse.Giftlist) {
        // Collects the page's eight fixed slot bindings so they can be indexed by the gift's
        // position in item.list.
        val mBindingList: MutableList<GiftItemBinding> = ArrayList(8)
        mBindingList.add(helper.binding.giftItem1)
        mBindingList.add(helper.binding.giftItem2)
        mBindingList.add(helper.binding.giftItem3)
        mBindingList.add(helper.binding.giftItem4)
        mBindingList.add(helper.binding.giftItem5)
        mBindingList.add(helper.binding.giftItem6)
        mBindingList.add(helper.binding.giftItem7)
        mBindingList.add(helper.binding.giftItem8)
        // Slots past the end of item.list become INVISIBLE and keep their grid space; e.g. a page
        // of 5 gifts hides slots 5, 6 and 7.
        for (i in 0..7) {
            if (i < item.list.size) {
                mBindingList[i].dialogGiftItemRoot.visibility = View.VISIBLE
                // helper.layoutPosition becomes the page position that notifyItemChanged uses when
                // a combo ends.
                bindGiftItem(mBindingList[i], item.list[i], i, helper.layoutPosition)
            } else {
                mBindingList[i].dialogGiftItemRoot.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 记录上次连击位置
     */
    fun getLastComboPosition(): Int {
        // A slot index within a page, not a page number.
        return lastComboPosition
    }

    /**
     * Lottie动画播放中
     */
    fun isComboLottieRunning(): Boolean {
        // Reflects the Lottie callbacks unless setComboLottieRunning has changed it since.
        return isComboLottieIng
    }

    /**
     * 连击中
     */
    fun startCombo() {
        // Takes effect only if a combo animation then ends normally; a cancel clears it.
        isComboAnim = true
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Holder views come from GiftParentBinding so convert can reach its giftItem1 to giftItem8
        // bindings; attachToRoot stays false because RecyclerView attaches the view itself.
        val binding = GiftParentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return MyViewHolder(binding)
    }

    /**
     * 设置 Lottie 动画播放中标识
     */
    fun setComboLottieRunning(value: Boolean) {
        // Overrides the flag the Lottie callbacks keep; the next start, end or cancel callback
        // sets it again.
        isComboLottieIng = value
    }

    /**
     * Keeps the page binding on the holder for convert.
     */
    class MyViewHolder(val binding: GiftParentBinding) : BaseViewHolder(binding.root) {
    }
}
