/*
 * Shows a bottom-anchored recharge dialog built as an activity. onCreate reads the launch extras,
 * may bind a video-chat header from an AvChatRechargeContext, then attaches view-model observers
 * and asks for the pay list. When the pay list arrives, the tabs are rebuilt (a recharge tab
 * first, then one tab per pay model), a first-recharge check may run, and a banner loads unless
 * the video-chat header is showing. Coin data fills the balance in both headers and drives the
 * low-balance icon. A billing success that matches buyOrderId refreshes coins after a delay, and
 * an EventBus first-recharge success closes the activity.
 */
package com.rentavan.melo.component.newpay

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import api.ApiUrls
import balance.BalanceManager
import base.BaseFragment
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.AppConfigManager
import com.rentavan.melo.component.home.dialog.FirstRechargeDialog
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.UserTipsResponse
import com.rentavan.melo.data.bean.event.pay.FirstRechargeSuccessEvent
import com.rentavan.melo.data.bean.http.pay.PayListResponse
import com.rentavan.melo.data.bean.http.pay.PayModelResponse
import com.rentavan.melo.data.bean.pay.IsShowFirstPayResponse
import com.rentavan.melo.thirds.pay.fragment.PayModelFragment
import com.rentavan.melo.thirds.pay.fragment.RechargeFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.libpay.model.BillingPayEvent
import com.mt.libpay.observePayEvent
import com.mt.libpay.utils.PurchaseHelper
import params.ApiParams
import app.databinding.DialogPayLayoutV2Binding
import com.zenroro.club.sv.common.net.HttpClient
import image.loader.loadImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.AppLog
import navigation.ActivityTransitions
import launcher.LiveRoomLauncher
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import analytics.RechargeTracker
import util.CommonUtils

/**
 * 充值弹框activity
 */
class AppPayDialogActivity : AppPayBaseActivity() {
    /**
     * Launch source from the "source" extra; "msg_chat" skips the first-pay check, and the two
     * av-chat values make belongsToCall match when there is no session id.
     */
    private var source: String = ""
    private var isAvChatTip = false
    private var needCoin = 0
    private var payType = 0
    /**
     * Assigned in onCreate before any observer or Glide target can touch it; BannerTarget reads it
     * directly, so any access before onCreate would throw.
     */
    internal lateinit var payViewBinding: DialogPayLayoutV2Binding
    /**
     * Kept across pay-list deliveries so the first-recharge dialog is created once and is not
     * shown twice.
     */
    private var tipDialog: FirstRechargeDialog? = null
    /**
     * Non-null only when the extra was valid and sex was 0 or 2; its presence enables the
     * video-chat header and the low-balance hint.
     */
    private var avChatContext: AvChatRechargeContext? = null
    /**
     * payModels and pagerFragments are parallel lists: entry i of payModels titles page i, and
     * index 0 is always the recharge tab.
     */
    private val payModels = mutableListOf<PayModelResponse>()
    private val pagerFragments = mutableListOf<BaseFragment>()
    private var rechargeFragment: RechargeFragment? = null
    /**
     * Null until the first coin data arrives; updateFirstPayHint treats null as a low balance.
     */
    private var coin: Long? = null
    private var shouldShowCoinPanel = true

    /**
     * Glide target that puts the banner into ivBanner's background rather than its image, and
     * makes a click open a first-recharge dialog.
     */
    private class BannerTarget(
        private val ivBanner: ImageView,
        private val activity: AppPayDialogActivity
    ) : com.bumptech.glide.request.target.CustomViewTarget<View, Drawable>(ivBanner) {
        /**
         * A failed load leaves the banner container as it was.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            ivBanner.background = placeholder
        }

        override fun onResourceReady(
            resource: Drawable,
            transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
        ) {
            // The video-chat header can become visible after the load started; in that case the
            // banner stays hidden.
            if (activity.payViewBinding.avchatHeader.root.visibility == View.VISIBLE) {
                return
            }
            activity.payViewBinding.clBannerView.visibility = View.VISIBLE
            activity.payViewBinding.ivBanner.background = resource
            activity.payViewBinding.ivBanner.setOnClickListener {
                // When payType is 1 and firstRechargeNewTag is 0, a toast is shown instead of the
                // dialog.
                if (activity.payType == 1) {
                    if (UserLoginInfo.getInstance().firstRechargeNewTag == 0) {
                        CommonUtils.showToast(CommonUtils.getString(R.string.first_r_dialog_toast))
                        return@setOnClickListener
                    }
                }
                // The dialog is attached to the top activity from ActivityStack, which need not be
                // this one.
                val activity = ActivityStack.getCurrentActivityRef()
                val dialog = FirstRechargeDialog(activity, "")
                dialog.show()
            }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the custom exit transition replaces the default one.
        ActivityTransitions.applyExitAnimation(this)
    }

    /**
     * Any first-recharge success posted on EventBus closes this dialog, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun firstPaySuccessEvent(firstRechargeSuccessEvent: FirstRechargeSuccessEvent?) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
        source = intent.getStringExtra("source") ?: ""
        isAvChatTip = intent.getBooleanExtra("isAvchatTip", false)
        needCoin = intent.getIntExtra("needCoin", 0)
        // A context that is invalid, or whose sex is not 0 or 2, becomes null, so none of the
        // video-chat logic runs.
        avChatContext =
            (intent.getSerializableExtra("avchat_recharge_context") as? AvChatRechargeContext)?.takeIf {
                it.isValid() && (it.sex == 0 || it.sex == 2)
            }
        payViewBinding = DialogPayLayoutV2Binding.inflate(layoutInflater)
        // Runs once the binding exists, so the header is already visible before the pay list
        // arrives and showBanner can skip the banner.
        requestAvChatTips()
        window.setContentView(payViewBinding.root)
        // Full width, content height and bottom gravity make the window look like a bottom sheet;
        // a touch outside it closes the activity.
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.setGravity(Gravity.BOTTOM)
        window.attributes = params
        setFinishOnTouchOutside(true)
        // Observers are attached before initView starts the pay-list fetch.
        observeViewModel()
        initView()
        AppLog.log("ZhugeLog", "payDialogFromCache:${BalanceManager.getInstance().uid}")
        RechargeTracker.visitRechargeEntry(
            BalanceManager.getInstance().uid,
            1
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        // Clears the shared BalanceManager uid when this dialog is destroyed.
        BalanceManager.getInstance().uid = 0
    }

    /**
     * With a non-blank session id, it matches only that exact rtId (session "abc" matches "abc"
     * but not null). Without one, any video-chat signal counts as a match whatever rtId is.
     */
    fun belongsToCall(rtId: String?): Boolean {
        val sessionId = avChatContext?.sessionId
        return if (!sessionId.isNullOrBlank()) {
            sessionId == rtId
        } else {
            avChatContext != null ||
                isAvChatTip ||
                source == "ps_av_chat_match" ||
                source == "ps_av_chat_pay_guide"
        }
    }

    /**
     * Rebuilds both lists from scratch on every delivery; a null pay_model leaves only the
     * recharge tab, and selected_type is passed on to PayTabHelper.
     */
    private fun setupPayTabs(data: PayListResponse.DataBean) {
        pagerFragments.clear()
        payModels.clear()
        payModels.add(PayModelResponse(applicationContext.getString(R.string.recharge), "", ""))
        pagerFragments.add(rechargeFragment ?: RechargeFragment())
        data.pay_model?.let {
            payModels.addAll(it)
            for (i in it.indices) {
                pagerFragments.add(PayModelFragment.newInstance(it[i]))
            }
        }
        PayTabHelper.bindTabs(
            payViewBinding.payTitleLayout,
            payViewBinding.payContentViewpager,
            this.supportFragmentManager,
            this,
            payModels,
            pagerFragments,
            data.selected_type
        )
    }

    /**
     * A null bannerDialog leaves the banner view unchanged, while an empty image hides it; nothing
     * changes while the video-chat header is visible.
     */
    private fun showBanner(bannerDialog: PayListResponse.BannerDialog?) {
        if (payViewBinding.avchatHeader.root.visibility == View.VISIBLE) {
            return
        }
        if (bannerDialog != null) {
            if (!TextUtils.isEmpty(bannerDialog.img)) {
                shouldShowCoinPanel = false
                val ivBanner = payViewBinding.ivBanner
                // SIZE_ORIGINAL loads the image at its source size, and RESOURCE caches the
                // decoded result on disk.
                Glide.with(ivBanner)
                    .load(bannerDialog.img)
                    .apply(
                        RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .override(Target.SIZE_ORIGINAL)
                    )
                    .into(BannerTarget(ivBanner, this))
            } else {
                payViewBinding.clBannerView.visibility = View.GONE
            }
        }
    }

    private fun shouldShowNewHeader(): Boolean {
        val initSyncBean = AppConfigManager.getInstance().initSyncBean
        // Enabled unless the flag equals 0; a missing initSyncBean gives null != 0, which is true.
        return initSyncBean?.is_show_pay_new_header() != 0
    }

    private fun showFirstPayDialogIfNeeded() {
        // Opening from "msg_chat" never triggers the first-recharge request.
        if (source == "msg_chat") {
            return
        }
        requestFirstPayState()
    }

    /**
     * Acts only with a video-chat context. Example: required 100 and coin 80 shows the icon; coin
     * 150 hides it; coin still null, or a required value of 0 or less, shows it.
     */
    private fun updateFirstPayHint() {
        val requiredCoins = avChatContext?.requiredCoins ?: return
        val showTip = coin == null || requiredCoins <= 0 || coin!! < requiredCoins
        payViewBinding.avchatHeader.ivLowBalance.visibility =
            if (showTip) View.VISIBLE else View.GONE
    }

    private fun initView() {
        getPayBaseViewModel().fetchPayList()
        // The header close button and ivKefu both open customer service, holding this activity
        // only through a weak reference.
        payViewBinding.avchatHeader.btnClose.setOnClickListener {
            LiveRoomLauncher.openCustomerService(java.lang.ref.WeakReference(this), "pay", null)
        }
        payViewBinding.ivKefu.setOnClickListener {
            LiveRoomLauncher.openCustomerService(java.lang.ref.WeakReference(this), "pay", null)
        }
        payViewBinding.payContentViewpager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Tracks an entry only when the selected page's title equals the recharge string;
                // any exception from the lookup is ignored.
                try {
                    if (payModels[position].title == applicationContext.getString(R.string.recharge)) {
                        RechargeTracker.visitRechargeEntry(
                            BalanceManager.getInstance().uid, 1
                        )
                    }
                } catch (ignored: Exception) {
                }
            }
        })
    }

    /**
     * Insert positions come from the original length and run right to left, so earlier indexes
     * stay valid. Example: "1234567" has length 7 and num 2; i=1 inserts at 4, giving "1234,567";
     * i=2 inserts at 1, giving "1,234,567".
     */
    private fun formatWithCommas(coin: String): String {
        var length: Int = coin.length
        var num = (length - 1) / 3
        val sbr = StringBuilder(coin)
        if (num > 0) {
            for (i in 1..num) {
                sbr.insert(coin.length - 3 * i, ",")
            }
        }
        return sbr.toString()
    }

    /**
     * A blank nickname gives the plain pay title, and a blank avatar passes null to the loader.
     * The method copies the current balance text, hides the default header and the banner, and
     * switches the panel background.
     */
    private fun bindAvChatHeader(nickname: String, avatarUrl: String, isLowBalance: Boolean) {
        val header = payViewBinding.avchatHeader
        header.tvTitle.text = if (nickname.isBlank()) {
            getString(R.string.pay)
        } else {
            getString(R.string.pay_avchat_title, nickname)
        }
        header.ivAvatar.loadImage(avatarUrl.takeIf { it.isNotBlank() })
        header.tvBalance.text = payViewBinding.tvBalance.text
        header.ivLowBalance.visibility = if (isLowBalance) View.VISIBLE else View.GONE
        header.root.visibility = View.VISIBLE
        payViewBinding.defaultHeader.visibility = View.GONE
        payViewBinding.payPanel.setBackgroundResource(R.drawable.pay_avchat_panel_bg)
        payViewBinding.clBannerView.visibility = View.GONE
    }

    /**
     * Failures are ignored. A result of 1 shows the dialog when can_buy is 1 or type is 2 or 3;
     * any other result shows the server message as a toast.
     */
    private fun requestFirstPayState() {
        val request: RequestParams = RequestParams(CommonUtils.getCommonParams())
        HttpClient.post(ApiUrls.getUrl("/pay/checkFirstPayV2"), request, object : JSONHttpResponseHandler<Any?>(
            IsShowFirstPayResponse::class.java
        ) {
            override fun onFailure(throwable: Throwable) {
            }

            override fun onSuccess(response: HttpBaseResponse) {
                if (response.result == 1) {
                    val isShowTip = response as IsShowFirstPayResponse
                    if (isShowTip.data != null && (isShowTip.data.can_buy == 1 || isShowTip.data.type == 2 ||
                            isShowTip.data.type == 3)
                    ) {
                        // The dialog is created once and shown only if it is not already showing,
                        // so repeated responses do not stack dialogs.
                        if (tipDialog == null) {
                            tipDialog = FirstRechargeDialog(
                                ActivityStack.getCurrentActivityRef(), ""
                            )
                        }
                        tipDialog?.also { dialog ->
                            if (!dialog.isShowing) {
                                dialog.show()
                            }
                        }
                    }
                } else {
                    CommonUtils.showToast(response.msg)
                }
            }
        })
    }

    private fun requestAvChatTips() {
        val context = avChatContext ?: return
        if (!shouldShowNewHeader()) {
            return
        }
        // The first bind forces the low-balance icon on and shows the peer's name and avatar only
        // for sex 2; for other values it shows generic placeholders.
        bindAvChatHeader(
            nickname = if (context.sex == 2) context.nickname else "",
            avatarUrl = if (context.sex == 2) context.avatar else "",
            isLowBalance = true
        )
        // The server is asked only when the local context lacks a sex-2 identity or the nickname
        // or avatar is blank.
        if (context.sex != 2 ||
            context.nickname.isBlank() ||
            context.avatar.isBlank()
        ) {
            val request = CommonUtils.getCommonParams().apply {
                put(ApiParams.toUidKey, context.uid)
                put(ApiParams.fromUidKey, UserLoginInfo.getInstance().uid.toString())
                if (context.sessionId.isNotBlank()) {
                    put("rt_id", context.sessionId)
                }
            }
            HttpClient.get(
                ApiUrls.getUrl("/live/room/user_tips"),
                RequestParams(request),
                object : JSONHttpResponseHandler<Any?>(UserTipsResponse::class.java) {
                    override fun onSuccess(response: HttpBaseResponse) {
                        // The response is dropped if the activity is closing or the context object
                        // has been replaced, which checks identity and not equality.
                        if (!isFinishing && !isDestroyed && avChatContext === context &&
                            response.result == 1
                        ) {
                            val userInfo = (response as? UserTipsResponse)?.data?.userinfo
                            // The header is rebound only for the same uid with sex 2;
                            // updateFirstPayHint then recomputes the icon from known coins,
                            // because the rebind forced it visible.
                            if (userInfo != null && userInfo.uid == context.uid && userInfo.sex == 2) {
                                bindAvChatHeader(
                                    nickname = userInfo.nickname ?: "",
                                    avatarUrl = userInfo.appface ?: "",
                                    isLowBalance = true
                                )
                                updateFirstPayHint()
                            }
                        }
                    }
                }
            )
        }
    }

    private fun observeViewModel() {
        observePayEvent { event ->
            when (event) {
                is BillingPayEvent.PaySuccessful -> {
                    val profileInfo = PurchaseHelper.getProfileIdInfo(event.purchase)
                    // Purchases whose change number differs from buyOrderId (set in the base
                    // class) are ignored, so other orders do not trigger a refresh.
                    if (profileInfo == null || buyOrderId != profileInfo.changeNo) {
                        return@observePayEvent
                    }
                    // The loading state is shown, then the code waits two seconds before fetching
                    // coins; lifecycleScope cancels this if the activity is destroyed.
                    lifecycleScope.launch {
                        loading()
                        delay(2000)
                        getPayBaseViewModel().fetchCoinData()
                        RechargeTracker.rechargeSuccess(
                            BalanceManager.getInstance().uid,
                            event.purchase.products.toString(),
                            "null",
                            "null"
                        )
                    }
                }

                is BillingPayEvent.PayFailed -> CommonUtils.showToast(event.message)
                is BillingPayEvent.PayConsumeFailed -> Unit
                is BillingPayEvent.PayConsumeSuccessful -> Unit
            }
        }

        // Mirrors the view model's loading flag onto the progress dialog.
        getPayBaseViewModel().loading.observe(this@AppPayDialogActivity) {
            if (it) {
                loading()
            } else {
                dismissProgressDialog()
            }
        }

        getPayBaseViewModel().payListData.observe(this@AppPayDialogActivity) {
            setupPayTabs(it)
            (if (tipDialog == null) {
                true
            } else {
                !tipDialog!!.isShowing
            }).also { show ->
                if (show) {
                    showFirstPayDialogIfNeeded()
                }
            }
            showBanner(it.dialog)
        }

        // Formats the balance, mirrors it into the video-chat header, stores the raw value and
        // then recomputes the low-balance hint.
        getPayBaseViewModel().coinData.observe(this@AppPayDialogActivity) {
            val coin = it.coin.toString()
            payViewBinding.tvBalance.text = formatWithCommas(coin)
            payViewBinding.avchatHeader.tvBalance.text = payViewBinding.tvBalance.text
            this.coin = it.coin
            updateFirstPayHint()
        }
    }
}
