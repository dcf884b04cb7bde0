/*
 * Shows a full-screen dialog of live-room effect switches (gift, enter, banner, prop, seat effect
 * and a master All switch) and keeps it in step with the config from VliveHelper.current(). Every
 * click handler follows the same order: read the config, flip a flag and its time stamp, save it
 * through VliveHelper.EffectStore, then call refreshAll. refreshAll redraws each row and then runs
 * syncEffectStatus, so the master switch always matches the five child switches. Each switch
 * records when it was turned on, and its row shows the time left in a 168-hour window counted from
 * that stamp. The view binding lives from construction until dismiss clears it.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.DebouncedClickListener
import app.databinding.DialogLiveEffectBinding
import launcher.LiveRoomLauncher
import util.CommonUtils
import com.rentavan.melo.R
import com.rentavan.melo.component.vlive.helper.VliveHelper
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.init.JumpBean
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class EffectSettingsDialog(context: Context) : BaseDialog(context) {

    /**
     * Non-null from init until dismiss sets it to null; every method dereferences it with !!, so
     * they may only run while the dialog is showing.
     */
    private var binding: DialogLiveEffectBinding? = null

    init {
        binding = DialogLiveEffectBinding.inflate(LayoutInflater.from(context))
        setContentView(binding!!.root)
        val window = this.getWindow()
        if (window != null) {
            // The window fills the screen with a transparent background, so the root view covers
            // everything behind the panel and can catch taps outside it.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            lp.windowAnimations = com.mt.sdk.res.R.style.sdkr_animBottomWithDecelerate
            lp.gravity = Gravity.BOTTOM
            window.attributes = lp
            this.setCanceledOnTouchOutside(true)
            this.setCancelable(true)
        }
        //拦截底层点击
        val root = binding!!.root
        // The root is made clickable so that taps on the area around the panel dismiss the dialog
        // instead of passing through.
        root.isClickable = true
        root.isFocusable = true
        root.setOnClickListener { onBackgroundClick(it) }
        // viewContent consumes its own clicks with a no-op, so taps inside the panel stop there
        // and never reach the root's dismiss.
        binding!!.viewContent.setOnClickListener { onEmptyClick(it) }

        // 配置了引导路由时显示“?”按钮，点击后跳转
        val route = UserLoginInfo.getInstance().getHiddenEffectGuideRoute()
        // Both the null check and isEmpty guard uri_type, so an empty string also keeps the button
        // hidden and no listener is attached.
        if (route != null && route.uri_type != null && !TextUtils.isEmpty(route.uri_type)) {
            binding!!.ivAnswer.visibility = View.VISIBLE
            // The JumpBean read at construction is captured by the lambda and passed to
            // onAnswerClick on each tap.
            binding!!.ivAnswer.setOnClickListener(
                DebouncedClickListener(
                    800,
                    View.OnClickListener { v ->
                        onAnswerClick(context, route, v)
                    }
                )
            )
        }

        // The rows are drawn from the stored config before their click listeners are attached, so
        // the first frame already reflects the saved state.
        refreshAll()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        val views = binding!!
        views.ivClose.setOnClickListener { onCloseClick(it) }
        views.layoutAll.setOnClickListener { onAllClick(it) }
        views.layoutGift.setOnClickListener { onGiftClick(it) }
        views.layoutEnter.setOnClickListener { onEnterClick(it) }
        views.layoutBanner.setOnClickListener { onBannerClick(it) }
        views.layoutGiftOthers.setOnClickListener { onGiftTargetOthers(it) }
        views.layoutGiftAll.setOnClickListener { onGiftTargetAll(it) }
        views.layoutEnterOthers.setOnClickListener { onEnterTargetOthers(it) }
        views.layoutEnterAll.setOnClickListener { onEnterTargetAll(it) }
        views.layoutProp.setOnClickListener { onPropClick(it) }
        views.layoutSeatEffect.setOnClickListener { onSeatEffectClick(it) }
    }

    private fun onBackgroundClick(v: View?) {
        dismiss()
    }

    private fun onEmptyClick(v: View?) = Unit

    private fun onAnswerClick(context: Context, route: JumpBean, v: View?) {
        // Only a weak reference to the dialog's context is handed to the launcher.
        LiveRoomLauncher.open(WeakReference<Context?>(context), route.getUri_type(), route.getUri_param())
    }


    /**
     * Derives the master switch from the five child switches. All five on forces isAllOn true with
     * a fresh allTime; any one off forces it false with allTime 0. Each correction is saved, and
     * only the master icon is redrawn. Example: gift, banner, prop and seat are on, enter is off
     * and isAllOn is false; turning enter on makes the first branch save isAllOn true.
     */
    private fun syncEffectStatus() {
        val config = VliveHelper.current()

        if (!config.isAllOn &&
            config.isGiftOn &&
            config.isEnterOn &&
            config.isBannerOn &&
            config.isPropOn &&
            config.isSeatEffectOn
        ) {
            config.isAllOn = true
            config.allTime = currentTimeMillis()
            VliveHelper.EffectStore.save(config)
            refreshMasterSwitch()
        }
        // The branches never both fire: after the first sets isAllOn true, all children are on, so
        // this condition fails.
        if (config.isAllOn &&
            (!config.isGiftOn ||
                    !config.isEnterOn ||
                    !config.isBannerOn ||
                    !config.isPropOn ||
                    !config.isSeatEffectOn)
        ) {
            config.isAllOn = false
            config.allTime = 0L
            VliveHelper.EffectStore.save(config)
            refreshMasterSwitch()
        }
    }

    /**
     * Wall-clock time truncated to whole seconds, e.g. 98765 becomes 98000, so stored stamps and
     * the differences taken in formatRemainingTime are whole seconds.
     */
    private fun currentTimeMillis(): Long {
        return (System.currentTimeMillis() / 1000) * 1000
    }

    // 开启后 168 小时内的剩余时间文案
    private fun formatRemainingTime(effectOnTime: Long): String {
        // A stamp of 0 means off and yields empty text. Otherwise the remaining time is 604800 s
        // (168 h) minus the seconds since the stamp, and the text is empty once the deadline is
        // reached. Example: a stamp 3661 s ago gives 601139 s, so 166 h, 58 min and 59 s are
        // passed to the effect_block_auto_close format.
        if (effectOnTime == 0L) return ""
        val diffSec = (currentTimeMillis() - effectOnTime) / 1000
        val deadlineSec = TimeUnit.HOURS.toSeconds(168)
        val remainSec = deadlineSec - diffSec
        if (remainSec <= 0) return ""

        val hours = remainSec / 3600
        val minutes = (remainSec % 3600) / 60
        val seconds = remainSec % 60

        return String.format(CommonUtils.getStringFromRes(R.string.effect_block_auto_close), hours, minutes, seconds)
    }

    /**
     * Turning gift on stamps giftTime and resets the target to 1, the Others choice. Turning it
     * off clears the stamp, also resets the target to 1, and drops the master switch because not
     * every child is on any more. Raising isAllOn after a turn-on is left to syncEffectStatus via
     * refreshAll.
     */
    private fun onGiftClick(v: View?) {
        val config = VliveHelper.current()
        config.isGiftOn = !config.isGiftOn
        if (config.isGiftOn) {
            config.giftTime = currentTimeMillis()
            config.setGiftTarget(1)
        } else {
            config.giftTime = 0L
            config.setGiftTarget(1)
            if (config.isAllOn) {
                config.isAllOn = false
                config.allTime = 0L
            }
        }
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Every handler ends here. The master icon drawn first is drawn again by syncEffectStatus only
     * if that method changes the flag.
     */
    private fun refreshAll() {
        refreshMasterSwitch()
        refreshGiftState()
        refreshEnterState()
        refreshBannerState()
        refreshPropState()
        refreshSeatEffect()
        syncEffectStatus()
    }

    private fun refreshMasterSwitch() {
        val config = VliveHelper.current()
        binding!!.ivAllSwitch.setImageResource(if (config.isAllOn) R.drawable.on else R.drawable.off)
    }

    private fun refreshGiftState() {
        val config = VliveHelper.current()
        binding!!.ivGiftSwitch.setImageResource(if (config.isGiftOn) R.drawable.on else R.drawable.off)
        binding!!.layoutGiftTarget.visibility = if (config.isGiftOn) View.VISIBLE else View.GONE
        // Target icons are redrawn only while the row is visible; while gift is off the row is
        // gone and its icons keep their last images.
        if (binding!!.layoutGiftTarget.visibility == View.VISIBLE) {
            refreshGiftSelection()
        }
        // The text is empty while gift is off, and also once the 168-hour window has passed.
        binding!!.tvGiftTime.text = if (config.isGiftOn) formatRemainingTime(config.giftTime) else ""
    }

    private fun refreshGiftSelection() {
        val config = VliveHelper.current()
        binding!!.ivGiftOthers.setImageResource(if (config.getGiftTarget() == 1) R.drawable.ic_live_effect_sel1 else R.drawable.ic_live_effect_sel0)
        binding!!.ivGiftAll.setImageResource(if (config.getGiftTarget() == 2) R.drawable.ic_live_effect_sel1 else R.drawable.ic_live_effect_sel0)
    }

    private fun refreshEnterState() {
        val config = VliveHelper.current()
        binding!!.ivEnterSwitch.setImageResource(if (config.isEnterOn) R.drawable.on else R.drawable.off)
        binding!!.layoutEnterTarget.visibility = if (config.isEnterOn) View.VISIBLE else View.GONE
        if (binding!!.layoutEnterTarget.visibility == View.VISIBLE) {
            refreshEnterSelection()
        }
        binding!!.tvEnterTime.text = if (config.isEnterOn) formatRemainingTime(config.enterTime) else ""
    }

    private fun refreshEnterSelection() {
        val config = VliveHelper.current()
        binding!!.ivEnterOthers.setImageResource(if (config.getEnterTarget() == 1) R.drawable.ic_live_effect_sel1 else R.drawable.ic_live_effect_sel0)
        binding!!.ivEnterAll.setImageResource(if (config.getEnterTarget() == 2) R.drawable.ic_live_effect_sel1 else R.drawable.ic_live_effect_sel0)
    }

    /**
     * Unlike gift and enter, this row has no target choice; its time text is hidden entirely while
     * banner is off.
     */
    private fun refreshBannerState() {
        val config = VliveHelper.current()
        binding!!.ivBannerSwitch.setImageResource(if (config.isBannerOn) R.drawable.on else R.drawable.off)
        binding!!.tvBannerTime.visibility = if (config.isBannerOn) View.VISIBLE else View.GONE
        binding!!.tvBannerTime.text = if (config.isBannerOn) formatRemainingTime(config.bannerTime) else ""
    }

    /**
     * Same layout as the banner row: switch icon, plus a time text hidden while prop is off.
     */
    private fun refreshPropState() {
        val config = VliveHelper.current()
        binding!!.ivPropSwitch.setImageResource(if (config.isPropOn) R.drawable.on else R.drawable.off)
        binding!!.tvPropTime.visibility = if (config.isPropOn) View.VISIBLE else View.GONE
        binding!!.tvPropTime.text = if (config.isPropOn) formatRemainingTime(config.propTime) else ""
    }

    /**
     * Same layout as the banner row, driven by isSeatEffectOn and seatEffectTime.
     */
    private fun refreshSeatEffect() {
        val config = VliveHelper.current()
        binding!!.ivSeatEffectSwitch.setImageResource(if (config.isSeatEffectOn) R.drawable.on else R.drawable.off)
        binding!!.tvSeatEffectTime.visibility = if (config.isSeatEffectOn) View.VISIBLE else View.GONE
        binding!!.tvSeatEffectTime.text = if (config.isSeatEffectOn) formatRemainingTime(config.seatEffectTime) else ""
    }

    /**
     * Same scheme as onGiftClick for the enter effect. Turning it on stamps enterTime; turning it
     * off clears the stamp and drops the master switch. Both paths reset the target to 1.
     */
    private fun onEnterClick(v: View?) {
        val config = VliveHelper.current()
        config.isEnterOn = !config.isEnterOn
        if (config.isEnterOn) {
            config.enterTime = currentTimeMillis()
            config.setEnterTarget(1)
        } else {
            config.enterTime = 0L
            config.setEnterTarget(1)
            if (config.isAllOn) {
                config.isAllOn = false
                config.allTime = 0L
            }
        }
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Toggle that stamps bannerTime when enabled. Disabling clears the stamp and the master
     * switch; there is no target to reset.
     */
    private fun onBannerClick(v: View?) {
        val config = VliveHelper.current()
        config.isBannerOn = !config.isBannerOn
        if (config.isBannerOn) {
            config.bannerTime = currentTimeMillis()
        } else {
            config.bannerTime = 0L
            if (config.isAllOn) {
                config.isAllOn = false
                config.allTime = 0L
            }
        }
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Ignored while gift is off or when target 1 is already chosen, so repeated taps do not
     * restamp. A real change selects 1 and restamps giftTime, which restarts the 168-hour
     * countdown.
     */
    private fun onGiftTargetOthers(v: View?) {
        val config = VliveHelper.current()
        if (!config.isGiftOn || config.getGiftTarget() == 1) return
        config.setGiftTarget(1)
        config.giftTime = currentTimeMillis()
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Mirrors onGiftTargetOthers for target 2; switching the target also restarts the countdown
     * from now.
     */
    private fun onGiftTargetAll(v: View?) {
        val config = VliveHelper.current()
        if (!config.isGiftOn || config.getGiftTarget() == 2) return
        config.setGiftTarget(2)
        config.giftTime = currentTimeMillis()
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Ignored while enter is off or already at target 1; otherwise it selects 1 and restarts the
     * enter countdown.
     */
    private fun onEnterTargetOthers(v: View?) {
        val config = VliveHelper.current()
        if (!config.isEnterOn || config.getEnterTarget() == 1) return
        config.setEnterTarget(1)
        config.enterTime = currentTimeMillis()
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Ignored while enter is off or already at target 2; otherwise it selects 2 and restarts the
     * enter countdown.
     */
    private fun onEnterTargetAll(v: View?) {
        val config = VliveHelper.current()
        if (!config.isEnterOn || config.getEnterTarget() == 2) return
        config.setEnterTarget(2)
        config.enterTime = currentTimeMillis()
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Same toggle scheme as onBannerClick, applied to isPropOn and propTime.
     */
    private fun onPropClick(v: View?) {
        val config = VliveHelper.current()
        config.isPropOn = !config.isPropOn
        if (config.isPropOn) {
            config.propTime = currentTimeMillis()
        } else {
            config.propTime = 0L
            if (config.isAllOn) {
                config.isAllOn = false
                config.allTime = 0L
            }
        }
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * Same toggle scheme as onBannerClick, applied to isSeatEffectOn and seatEffectTime.
     */
    private fun onSeatEffectClick(v: View?) {
        val config = VliveHelper.current()
        config.isSeatEffectOn = !config.isSeatEffectOn
        if (config.isSeatEffectOn) {
            config.seatEffectTime = currentTimeMillis()
        } else {
            config.seatEffectTime = 0L
            if (config.isAllOn) {
                config.isAllOn = false
                config.allTime = 0L
            }
        }
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    private fun onCloseClick(v: View?) {
        dismiss()
    }

    /**
     * Turning All on gives every switch the same stamp, turns all five on and resets both targets
     * to 1, so a previously chosen target 2 is lost. Turning it off clears every flag and stamp.
     * Either way, syncEffectStatus then finds a consistent state and changes nothing.
     */
    private fun onAllClick(v: View?) {
        val config = VliveHelper.current()
        val oldAll = config.isAllOn
        config.isAllOn = !config.isAllOn
        if (config.isAllOn) {
            val now = currentTimeMillis()
            config.allTime = now
            config.giftTime = now
            config.enterTime = now
            config.bannerTime = now
            config.propTime = now
            config.seatEffectTime = now

            config.isGiftOn = true
            config.isEnterOn = true
            config.isBannerOn = true
            config.isPropOn = true
            config.isSeatEffectOn = true

            config.setGiftTarget(1)
            config.setEnterTarget(1)
        } else {
            config.isAllOn = false
            config.isGiftOn = false
            config.isEnterOn = false
            config.isBannerOn = false
            config.isPropOn = false
            config.isSeatEffectOn = false
            config.allTime = 0L
            config.giftTime = 0L
            config.enterTime = 0L
            config.bannerTime = 0L
            config.propTime = 0L
            config.seatEffectTime = 0L
        }
        VliveHelper.EffectStore.save(config)
        refreshAll()
    }

    /**
     * The window is closed first and the binding is released last. The close icon and taps on the
     * root both end here, and afterwards no refresh or click handler may run.
     */
    override fun dismiss() {
        super.dismiss()
        val config = VliveHelper.current()
        val uidStr = UserLoginInfo.getInstance().uid.toString()
        val parts: MutableList<String> = ArrayList()
        if (config.isAllOn) parts.add("全部")
        if (config.isGiftOn) parts.add(if (config.getGiftTarget() == 1) "礼物-他人" else "礼物-全部")
        if (config.isEnterOn) parts.add(if (config.getEnterTarget() == 1) "进场-他人" else "进场-全部")
        if (config.isBannerOn) parts.add("飘屏")
        if (config.isPropOn) parts.add("礼物音效")
        if (config.isSeatEffectOn) parts.add("座驾音效")
        binding = null
    }
}
