/*
 * Listens for custom notifications of two match-end types and turns their `data` payload into a
 * guide bean. It then shows a chat or next-match guide dialog over the outer page, or stores the
 * latest guide while any payment dialog activity is alive. `registerObserver` connects the
 * observer to `handlePushContent`, which filters types and duplicate rt_id values before calling
 * `showGuide`. Deferral registers one lifecycle callback on the Application, which tracks the
 * resumed outer page. Once every payment activity has closed and that page is on top, it
 * unregisters and replays the stored guide unless it is stale or the uid changed. All state lives
 * in shared singleton fields that `clearPendingState` wipes.
 */
package com.rentavan.melo.component.avchat.helper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.rentavan.melo.component.avchat.AgoraAVChatActivity
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.ActivityUtils
import com.rentavan.melo.component.newpay.AppPayDialogActivity
import com.rentavan.melo.component.vip.VipPromotionDialog
import com.rentavan.melo.data.bean.MatchEndGuideBean
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.thirds.av.old.match.activity.MissionMatchActivity
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.model.CustomNotification
import matchend.guide.MatchEndChatGuideDialog
import matchend.guide.MatchEndNextGuideDialog
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import util.AppLog
import util.GsonHolder

/**
 * 匹配结束引导（MatchEndChatGuideDialog / MatchEndNextGuideDialog）的推送处理，以及暂存 + 充值面板关闭后恢复的单点管理：
 *   - 充值面板（AppPayDialogActivity）打开时收到匹配结束推送 → 不弹引导，暂存最后一个 guide。
 *   - 充值面板关闭、用户回到外层页后再恢复弹引导。
 *   - 暂存超时或账号变化时丢弃；退出登录时清掉暂存状态并注销监听。
 */
object PendingMatchGuide {

    // 暂存 guide 的最长有效期
    private const val PENDING_GUIDE_TTL_MS = 300_000L

    // 事件：自定义通知 200201 / 200202 的入口
    private val notificationObserver = Observer<CustomNotification> {
        // Receives every custom notification from the SDK, including unrelated types; filtering
        // happens in `handlePushContent`.
        onCustomNotification(it)
    }

    // 暂存状态

    private var pendingGuide: MatchEndGuideBean? = null

    /**
     * Stored with `pendingGuide`; on replay, 200202 picks the next-match dialog and any other
     * value the chat dialog.
     */
    private var pendingType: Int = 0

    private var pendingTimeMillis: Long = 0L  // guide 入队时间，用于超时丢弃

    private var pendingUid: Int = 0  // guide 入队时的登录用户，resume 时校验防账号切换

    /**
     * Set only when a guide is actually shown, not when deferred; a deferred guide is checked for
     * duplicates through `pendingGuide.rt_id`. Only the last shown id is kept.
     */
    private var pendingRtId: String? = null  // 已展示过的 rt_id，防重复推送重复弹窗

    /**
     * Non-null means a callback is registered; `deferGuide` uses this to avoid registering twice.
     */
    private var lifecycleCallbacks: PendingGuideLifecycleCallbacks? = null

    /**
     * Kept so `clearPendingState` can unregister without holding a payment activity.
     */
    private var application: android.app.Application? = null

    private fun onCustomNotification(msg: CustomNotification?) {
        val content = msg?.content
        handlePushContent(content)
    }

    /**
     * 处理推送 JSON 内容：
     *   `data` → MatchEndGuideBean → showGuide（门控 / 充值态延后）。
     */
    private fun handlePushContent(content: String?) {

        if (content.isNullOrEmpty()) return
        try {
            // Malformed JSON throws into the catch below, and the push is dropped with only a
            // debug log.
            val json = JSONObject(content)
            val type = json.optInt("type", -1)
            if (type != 200201
                && type != 200202
            ) return // 非目标通知

            AppLog.info("消息-自定义通知", "[push] received type=$type raw=$content")

            val dataObj = json.optJSONObject("data")
            if (dataObj == null) {
                AppLog.warn("消息-自定义通知", "[push] ignored: no `data` json object")
                return // 解析失败不弹弹窗
            }

            val guide = GsonHolder.gson.fromJson(
                dataObj.toString(),
                MatchEndGuideBean::class.java
            ) ?: run {
                AppLog.warn("消息-自定义通知", "[push] ignored: bean parsed to null")
                return
            }

            if (guide.tuid <= 0) {
                AppLog.warn("消息-自定义通知", "[push] ignored: tuid invalid, $guide") // 对方 id 非法
                return
            }

            // A guide without rt_id skips both duplicate checks, so each such push may show a
            // dialog.
            if (guide.rt_id.isNullOrEmpty()) {
                showGuide(guide, type)
                return
            }

            // Example: a push with rt_id "a" while "a" is deferred is dropped; a new id "b"
            // replaces the deferred "a" in `deferGuide`.
            if (guide.rt_id == pendingRtId || guide.rt_id == pendingGuide?.rt_id) {
                AppLog.info("消息-自定义通知", "[push] duplicated rt_id=${guide.rt_id}, skip") // 同一 rt_id 已展示或已暂存
                return
            }
            showGuide(guide, type)
        } catch (t: Throwable) {
            AppLog.debug("消息-自定义通知", "[push] ignored: ${t.message}") // 格式异常的推送，直接丢弃不弹窗
        }

    }

    /**
     * 注册 / 销毁 观察者
     */
    @JvmStatic
    fun registerObserver(register: Boolean) {
        try {
            AppLog.debug("消息-自定义通知", "[push] observer register=$register")

            // Passing false detaches the same observer instance; failures are only logged, so
            // callers never see them.
            NIMClient.getService(MsgServiceObserve::class.java)
                .observeCustomNotification(notificationObserver, register)
        } catch (t: Throwable) {
            AppLog.warn("消息-自定义通知", "[push] register failed: ${t.message}")
        }
    }

    /**
     * 收到匹配结束推送时的门控：
     * 充值面板在前台 → 暂存 guide、留到充值面板关闭后再弹（见 [deferGuide]）；否则立刻展示。
     */
    private fun showGuide(data: MatchEndGuideBean, type: Int) {
        // Gates run in order: login, VIP promotion, live outer page, then payment panel. A guide
        // failing an earlier gate is dropped, not deferred.
        if (!UserLoginInfo.getInstance().isLogin) {
            AppLog.info("消息-自定义通知", "[push] not logged in, skip")
            return
        }
        // VIP 促销弹窗展示期间，匹配结束引导不展示。
        if (VipPromotionDialog.isShowing) {
            AppLog.info("消息-自定义通知", "[push] vip promotion showing, skip")
            return
        }
        val topActivity = findTopActivity()
        if (topActivity == null || !ActivityUtils.isActivityAlive(topActivity)) {
            AppLog.warn("消息-自定义通知", "[push] no alive activity, skip")
            return
        }

        // Any alive payment activity anywhere in the stack causes deferral, not only one on top.
        val rechargePanel = findRechargePanel()
        if (rechargePanel != null) {
            deferGuide(rechargePanel, data, type)
            return
        }

        // Recorded before showing so a repeated push with this rt_id is skipped.
        pendingRtId = data.rt_id
        AppLog.info("消息-自定义通知", "[push] show guide, type=$type, $data")
        if (type == 200202) {
            MatchEndNextGuideDialog(topActivity, data).show()
        } else {
            MatchEndChatGuideDialog(topActivity, data).show()
        }
    }

    /**
     * 充值面板在前台 → 不弹引导，暂存最后一个 guide，等充值面板关闭后再弹。
     * 多次推送只保留最后一个；guide/type/uid/时间一起更新，避免 resume 时读到对不上的组合。
     */
    private fun deferGuide(rechargePanel: AppPayDialogActivity, data: MatchEndGuideBean, type: Int) {

        // All four fields are overwritten on every deferral, so the last push wins.
        pendingGuide = data
        pendingType = type
        pendingTimeMillis = System.currentTimeMillis()
        // Narrowed to Int here; `isLoggedInUser` widens it back to Long for the comparison.
        pendingUid = UserLoginInfo.getInstance().uid.toInt()
        AppLog.info("消息-自定义通知", "[push] recharge panel on top, pend guide, rt_id=${data.rt_id}")

        if (lifecycleCallbacks != null) return // 已经监听中了

        // If the panel has no application, nothing is registered and the guide waits in the
        // fields.
        rechargePanel.application?.let {
            val cb = PendingGuideLifecycleCallbacks(it)
            lifecycleCallbacks = cb
            application = it
            it.registerActivityLifecycleCallbacks(cb)
        }
    }

    private fun isLoggedInUser(uid: Int): Boolean {
        val info = UserLoginInfo.getInstance()
        // False when logged out, when the current uid is not positive, or when it differs; after
        // `clearPendingState` the recorded 0 never matches.
        return info.isLogin && info.uid > 0 && info.uid == uid.toLong()
    }

    private fun findRechargePanel(): AppPayDialogActivity? {
        // Walks a copy of the stack, drops cleared weak references and returns the last alive
        // payment activity.
        return ActivityStack.getStack().toList().mapNotNull { it?.get() }
            .filterIsInstance<AppPayDialogActivity>()
            .lastOrNull { ActivityUtils.isActivityAlive(it) }
    }

    /**
     * 当前 top 页：穿过匹配流程内的 Activity（谈话 + 充值面板），才是用户身处的外层页。
     */
    private fun findTopActivity(): Activity? {
        // Steps back past chat and payment activities. Example: stack Home, Chat, Pay yields Home.
        // `remain` caps the walk at the stack size, after which it returns null.
        var activity: Activity? = ActivityStack.getCurrentActivityRef()
        var remain = ActivityStack.size()
        while (activity is AgoraAVChatActivity || activity is AppPayDialogActivity) {
            if (remain-- <= 0) return null
            activity = ActivityStack.findPreviousActivity(activity)
        }
        return activity
    }

    /**
     * 充值态生命周期回调：
     * ① 充值面板新建 → 重置关闭标记；
     * ② 充值面板关闭（finishing，换配置不算）后，若 top 页已落到记录的非充值面板、非聊天页，
     *    把暂存的 guide 补弹一次。
     */
    private class PendingGuideLifecycleCallbacks(private val app: android.app.Application) :
        android.app.Application.ActivityLifecycleCallbacks {

        /**
         * Set when a finishing payment activity is destroyed and reset when another one is
         * created, so replay waits for the newest panel to close.
         */
        private var panelClosed: Boolean = false

        /**
         * Weak so the page can be collected; cleared on pause, so only a currently resumed page
         * can be the replay target.
         */
        private var lastActivity: WeakReference<Activity>? = null

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (activity is AppPayDialogActivity) panelClosed = false
        }

        /**
         * Any other resumed page becomes the target and retries replay, covering a panel that
         * closed before the page below resumed.
         */
        override fun onActivityResumed(activity: Activity) {

            if (activity is AppPayDialogActivity) return

            if (activity is AgoraAVChatActivity) return

            lastActivity = WeakReference(activity)

            tryResumeGuide()

        }

        override fun onActivityPaused(activity: Activity) {
            if (lastActivity?.get() === activity) {
                lastActivity = null
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // `isChangingConfigurations` excludes recreation, so only a real close marks the panel
            // closed.
            if (activity is AppPayDialogActivity && !activity.isChangingConfigurations &&
                activity.isFinishing
            ) {
                panelClosed = true
                tryResumeGuide()
            }
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        private fun tryResumeGuide() {
            // Each early return keeps the callback registered, so the next resume or panel close
            // retries.
            if (!panelClosed) return

            if (findRechargePanel() != null) return // 仍有充值面板，等全关

            val lastActivity = this.lastActivity?.get() ?: return

            if (!ActivityUtils.isActivityAlive(lastActivity)) {
                return
            }

            // Uses the same walk as `showGuide`, so replay happens only when the dialog would
            // attach to this page.
            if (findTopActivity() !== lastActivity) {
                return // top 页不是记录的页面，继续等
            }
            // 至此：充值面板全关且回到外层页 → 注销生命周期回调
            this.app.unregisterActivityLifecycleCallbacks(this)
            // Clearing these lets a later `deferGuide` register a fresh callback.
            lifecycleCallbacks = null
            application = null

            // Unregistering has already happened, so with no stored guide the callback is simply
            // removed.
            val guide = pendingGuide ?: return
            pendingGuide = null
            // TTL is 300,000 ms, five minutes; a guide deferred at t and replayed after t plus 300
            // s is dropped.
            if (System.currentTimeMillis() - pendingTimeMillis > PENDING_GUIDE_TTL_MS) {
                AppLog.info(
                    "消息-自定义通知", "[push] pending guide expired, drop rt_id=${guide.rt_id}"
                )
                return
            }
            if (!isLoggedInUser(pendingUid)) {
                AppLog.info(
                    "消息-自定义通知", "[push] account changed or logged out, drop rt_id=${guide.rt_id}"
                )
                return
            }
            AppLog.info("消息-自定义通知", "[push] recharge panel closed, resume guide, rt_id=${guide.rt_id}")
            try {
                // `showGuide` reruns every gate; if a payment panel is alive again, the guide is
                // re-deferred and new callbacks registered.
                showGuide(guide, pendingType)
            } catch (t: Throwable) {
                AppLog.warn("消息-自定义通知", "[push] pending guide failed: ${t.message}")
            }
        }
    }

    /** 账号登出时清掉全部暂存状态（guide 暂存不得跨账号恢复）。 */
    @JvmStatic
    fun clearPendingState() {
        // Logged before clearing so the dropped rt_id stays visible.
        AppLog.info("消息-自定义通知", "[push] clear pending state on logout, rt_id=${pendingGuide?.rt_id}")

        pendingGuide = null

        pendingType = 0

        pendingTimeMillis = 0L

        pendingUid = 0

        // After reset, a push repeating the last shown rt_id is shown again.
        pendingRtId = null

        // A registered callback always has its application stored alongside, as both are set
        // together in `deferGuide`.
        lifecycleCallbacks?.let { application?.unregisterActivityLifecycleCallbacks(it) }

        lifecycleCallbacks = null

        application = null
    }

    /**
     * 关闭所有存活的匹配页面
     */
    @JvmStatic
    fun quitMatchPages() {
        // Finishes every alive `MissionMatchActivity` in the stack, not only the top one, and
        // leaves pending guide state untouched.
        ActivityStack.getStack().toList().mapNotNull { it?.get() }.filterIsInstance<MissionMatchActivity>()
            .filter { ActivityUtils.isActivityAlive(it) }.forEach {
                AppLog.info("消息-自定义通知", "[push] guide leaves match page, quit matching")
                it.finish()
            }
    }
}
