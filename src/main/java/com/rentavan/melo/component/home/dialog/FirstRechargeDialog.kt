/*
 * Shows a first-recharge offer dialog that loads its package from the server, renders one of three
 * visual variants with five award tiles, and runs a one-time in-app purchase. Construction starts
 * the package request; its response fills payBean, binds the awards, may show the dialog, then
 * queries the billing library for product details that overwrite the fallback prices and build
 * payBase. A buy tap creates a server order for payBase's product, launches the billing flow and
 * stores the order number in changeNo. The pay-event observer uses changeNo to tell this purchase
 * apart from others, then notifies the listener, opens the success dialog, posts an event,
 * dismisses and records the purchased type on the user.
 */
package com.rentavan.melo.component.home.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import databinding.DialogFirstRechargeLayoutNewBinding
import app.dialog.BaseDialog
import com.airbnb.lottie.LottieAnimationView
import com.rentavan.melo.R
import com.rentavan.melo.component.common.ActivityStack
import com.rentavan.melo.component.common.ActivityUtils
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.newpay.AppBillingServiceImpl
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.event.pay.FirstPaySuccessEvent
import com.rentavan.melo.data.bean.pay.PayBase
import com.rentavan.melo.data.bean.pay.PayFirstNewBean
import com.rentavan.melo.data.bean.pay.PayFirstNewResponse
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.mt.libpay.billing.AppBillingClient
import com.mt.libpay.billing.service.onetime.OneTimeService
import com.mt.libpay.model.BillingParams
import com.mt.libpay.model.BillingPayEvent
import com.mt.libpay.observePayEvent
import com.mt.libpay.utils.PurchaseHelper
import click.ClickListenerWrapper
import api.ApiUrls
import com.zenroro.club.sv.common.net.HttpClient
import image.loader.ImageLoader
import listener.DialogListener
import log.Logger
import pay.FirstRechargeSuccessDialog
import util.AppLog
import util.CommonUtils
import analytics.RechargeTracker
import events.EventHub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Dialog that drives one purchase attempt at a time. Its shared state is payBean, payBase and
 * changeNo, and each is filled by a different asynchronous step.
 */
class FirstRechargeDialog(
    context: Context,
    private val source: String?
) : BaseDialog(context) {
    /**
     * Called when a matching purchase succeeds, and also when the package response is unusable
     * just before the dialog dismisses itself.
     */
    private var successListener: SuccessListener? = null
    /**
     * Stays null until the product-details query returns. Until then launchPurchase sends an empty
     * product id to the order and billing calls.
     */
    protected var payBase: PayBase? = null
    /**
     * Read when the package response arrives: if true, the dialog shows itself at that point. Only
     * this class can assign it.
     */
    var pendingShow = false
        private set
    private val dialogContext =
        context
    private val logTag = "FirstRechargeDialog"
    /**
     * Order number of the last billing flow that launched successfully. PaySuccessful events whose
     * purchase carries a different order number are ignored.
     */
    private var changeNo: String = ""

    /**
     * Server package data. Assigned only when the response has result 1 and non-null data, and the
     * success handler dereferences it with !!.
     */
    private var payBean: PayFirstNewBean? = null
    private var animationView: LottieAnimationView? = null

    /**
     * Bound in init right after setContentView; every other method reads views through it.
     */
    private lateinit var viewBinding: DialogFirstRechargeLayoutNewBinding

    /**
     * Order matters here: the layout must be set before findViewById can bind it, and listeners
     * are attached before the package request starts. The pay-event observer is registered last.
     */
    init {
        setContentView(R.layout.dialog_first_recharge_layout_new)
        viewBinding =
            DialogFirstRechargeLayoutNewBinding.bind(findViewById(R.id.rl_root_view))
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.8f)
        window!!.setWindowAnimations(R.style.sdkr_animScale2)
        // Fixed 375x554 dp window size converted to pixels, independent of screen size.
        window!!.setLayout(DimenUtils.dp2px(375f), DimenUtils.dp2px(554f))

        // The back key and outside taps cannot close it. Only the close buttons or the code paths
        // that call dismiss() do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        bindListeners()
        loadPackageInfo()
        observePayEvents()
    }

    // The server marks line breaks with "_n".
    private fun formatText(string: String?): String {
        // Null or blank input yields "". Otherwise every "_n" becomes a newline, case-sensitive
        // because ignoreCase is false; e.g. "Daily_nbonus" becomes "Daily" and "bonus" on two
        // lines.
        return if (string.isNullOrBlank()) {
            ""
        } else {
            string.replace("_n", "\n", false)
        }
    }

    /**
     * Switches the layout to variant 1, 2 or 3. Each variant shows only the title, close, rule and
     * buy view with the matching index and hides the other two, sets the background and text
     * colours, and writes placeholder prices. Any other type changes nothing and leaves the layout
     * defaults.
     */
    private fun applyTypeStyle(type: Int) {
        when (type) {
            1 -> {
                viewBinding.firstrBg.setImageResource(R.drawable.bg_firstr1)
                viewBinding.firstrTitle1.visibility = View.VISIBLE
                viewBinding.firstrTitle2.visibility = View.GONE
                viewBinding.firstrTitle3.visibility = View.GONE
                viewBinding.firstrClose1.visibility = View.VISIBLE
                viewBinding.firstrClose2.visibility = View.GONE
                viewBinding.firstrClose3.visibility = View.GONE
                viewBinding.firstrDesc1.visibility = View.VISIBLE
                viewBinding.firstrDesc2.visibility = View.GONE
                viewBinding.firstrDesc3.visibility = View.GONE
                viewBinding.firstrBuy1.visibility = View.VISIBLE
                viewBinding.firstrBuy2.visibility = View.GONE
                viewBinding.firstrBuy3.visibility = View.GONE
                viewBinding.firstrItems.firstrItem1Text.setTextColor(Color.parseColor("#EC5A74"))
                viewBinding.firstrItems.firstrItem2Text.setTextColor(Color.parseColor("#EC5A74"))
                viewBinding.firstrItems.firstrItem3Text.setTextColor(Color.parseColor("#EC5A74"))
                viewBinding.firstrItems.firstrItem4Text.setTextColor(Color.parseColor("#EC5A74"))
                viewBinding.firstrItems.firstrItem5Text.setTextColor(Color.parseColor("#EC5A74"))

                viewBinding.firstrTips1.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips2.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips3.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips4.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips5.setTextColor(Color.parseColor("#B35611"))

                // Placeholder price texts. loadPackageInfo overwrites the titles and buy labels
                // once billing product details arrive. All three title views get the same text, so
                // whichever one is visible shows it.
                val value = CommonUtils.formatString(R.string.first_r_dialog_title, "$9.9")
                val get = CommonUtils.formatString(R.string.first_r_dialog_get, "$0.99")
                viewBinding.firstrTitle1.text = value
                viewBinding.firstrTitle2.text = value
                viewBinding.firstrTitle3.text = value

                viewBinding.firstrBuy1.text = get
                viewBinding.firstrBuy2.text = get
                viewBinding.firstrBuy3.text = get
            }
            2 -> {
                viewBinding.firstrBg.setImageResource(R.drawable.bg_firstr2)
                viewBinding.firstrTitle1.visibility = View.GONE
                viewBinding.firstrTitle2.visibility = View.VISIBLE
                viewBinding.firstrTitle3.visibility = View.GONE
                viewBinding.firstrClose1.visibility = View.GONE
                viewBinding.firstrClose2.visibility = View.VISIBLE
                viewBinding.firstrClose3.visibility = View.GONE
                viewBinding.firstrDesc1.visibility = View.GONE
                viewBinding.firstrDesc2.visibility = View.VISIBLE
                viewBinding.firstrDesc3.visibility = View.GONE
                viewBinding.firstrBuy1.visibility = View.GONE
                viewBinding.firstrBuy2.visibility = View.VISIBLE
                viewBinding.firstrBuy3.visibility = View.GONE
                viewBinding.firstrItems.firstrItem1Text.setTextColor(Color.parseColor("#ffffff"))
                viewBinding.firstrItems.firstrItem2Text.setTextColor(Color.parseColor("#ffffff"))
                viewBinding.firstrItems.firstrItem3Text.setTextColor(Color.parseColor("#ffffff"))
                viewBinding.firstrItems.firstrItem4Text.setTextColor(Color.parseColor("#ffffff"))
                viewBinding.firstrItems.firstrItem5Text.setTextColor(Color.parseColor("#ffffff"))

                viewBinding.firstrTips1.setTextColor(Color.parseColor("#6E5EFA"))
                viewBinding.firstrTips2.setTextColor(Color.parseColor("#6E5EFA"))
                viewBinding.firstrTips3.setTextColor(Color.parseColor("#6E5EFA"))
                viewBinding.firstrTips4.setTextColor(Color.parseColor("#6E5EFA"))
                viewBinding.firstrTips5.setTextColor(Color.parseColor("#6E5EFA"))

                val value = CommonUtils.formatString(R.string.first_r_dialog_title, "$4.99")
                val get = CommonUtils.formatString(R.string.first_r_dialog_get, "$4.99")
                viewBinding.firstrTitle1.text = value
                viewBinding.firstrTitle2.text = value
                viewBinding.firstrTitle3.text = value

                viewBinding.firstrBuy1.text = get
                viewBinding.firstrBuy2.text = get
                viewBinding.firstrBuy3.text = get
            }
            3 -> {
                viewBinding.firstrBg.setImageResource(R.drawable.bg_firstr3)
                viewBinding.firstrTitle1.visibility = View.GONE
                viewBinding.firstrTitle2.visibility = View.GONE
                viewBinding.firstrTitle3.visibility = View.VISIBLE
                viewBinding.firstrClose1.visibility = View.GONE
                viewBinding.firstrClose2.visibility = View.GONE
                viewBinding.firstrClose3.visibility = View.VISIBLE
                viewBinding.firstrDesc1.visibility = View.GONE
                viewBinding.firstrDesc2.visibility = View.GONE
                viewBinding.firstrDesc3.visibility = View.VISIBLE
                viewBinding.firstrBuy1.visibility = View.GONE
                viewBinding.firstrBuy2.visibility = View.GONE
                viewBinding.firstrBuy3.visibility = View.VISIBLE
                viewBinding.firstrItems.firstrItem1Text.setTextColor(Color.parseColor("#FF6047"))
                viewBinding.firstrItems.firstrItem2Text.setTextColor(Color.parseColor("#FF6047"))
                viewBinding.firstrItems.firstrItem3Text.setTextColor(Color.parseColor("#FF6047"))
                viewBinding.firstrItems.firstrItem4Text.setTextColor(Color.parseColor("#FF6047"))
                viewBinding.firstrItems.firstrItem5Text.setTextColor(Color.parseColor("#FF6047"))

                viewBinding.firstrTips1.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips2.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips3.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips4.setTextColor(Color.parseColor("#B35611"))
                viewBinding.firstrTips5.setTextColor(Color.parseColor("#B35611"))

                val value = CommonUtils.formatString(R.string.first_r_dialog_title, "$9.99")
                val get = CommonUtils.formatString(R.string.first_r_dialog_get, "$9.99")
                viewBinding.firstrTitle1.text = value
                viewBinding.firstrTitle2.text = value
                viewBinding.firstrTitle3.text = value

                viewBinding.firstrBuy1.text = get
                viewBinding.firstrBuy2.text = get
                viewBinding.firstrBuy3.text = get
            }
        }
    }

    /**
     * Hides every award tip except the one at the given index and leaves that one untouched, so
     * the caller can toggle it. Indexes outside 1..5 hide nothing.
     */
    private fun showOnlyItem(except: Int) {
        when (except) {
            1 -> {
                viewBinding.firstrTips2.visibility = View.GONE
                viewBinding.firstrTips3.visibility = View.GONE
                viewBinding.firstrTips4.visibility = View.GONE
                viewBinding.firstrTips5.visibility = View.GONE
            }

            2 -> {
                viewBinding.firstrTips1.visibility = View.GONE
                viewBinding.firstrTips3.visibility = View.GONE
                viewBinding.firstrTips4.visibility = View.GONE
                viewBinding.firstrTips5.visibility = View.GONE
            }

            3 -> {
                viewBinding.firstrTips1.visibility = View.GONE
                viewBinding.firstrTips2.visibility = View.GONE
                viewBinding.firstrTips4.visibility = View.GONE
                viewBinding.firstrTips5.visibility = View.GONE
            }

            4 -> {
                viewBinding.firstrTips1.visibility = View.GONE
                viewBinding.firstrTips2.visibility = View.GONE
                viewBinding.firstrTips3.visibility = View.GONE
                viewBinding.firstrTips5.visibility = View.GONE
            }

            5 -> {
                viewBinding.firstrTips1.visibility = View.GONE
                viewBinding.firstrTips2.visibility = View.GONE
                viewBinding.firstrTips3.visibility = View.GONE
                viewBinding.firstrTips4.visibility = View.GONE
            }
        }
    }

    /**
     * Hides all five award tips. Rule-panel taps call it so a tip and a rule panel are never open
     * together.
     */
    private fun hideAwardTexts() {
        viewBinding.firstrTips1.visibility = View.GONE
        viewBinding.firstrTips2.visibility = View.GONE
        viewBinding.firstrTips3.visibility = View.GONE
        viewBinding.firstrTips4.visibility = View.GONE
        viewBinding.firstrTips5.visibility = View.GONE
    }

    /**
     * Hides the three rule panels. Award-tile taps call it before toggling their own tip.
     */
    private fun hideTipViews() {
        viewBinding.firstrTipsDesc1.visibility = View.GONE
        viewBinding.firstrTipsDesc2.visibility = View.GONE
        viewBinding.firstrTipsDesc3.visibility = View.GONE
    }

    /**
     * The caller guarantees award_list has at least five entries, because get(0) through get(4)
     * would throw on a shorter list. The style is applied first, so the item text colours are set
     * before the texts. The same rules text goes into all three rule panels.
     */
    private fun bindAwards(data: PayFirstNewBean) {
        applyTypeStyle(data.type)
        ImageLoader.load(viewBinding.firstrItems.firstrItem1Img, data.award_list?.get(0)?.pic)
        viewBinding.firstrItems.firstrItem1Text.text = data.award_list?.get(0)?.info
        viewBinding.firstrTips1.text = data.award_list?.get(0)?.tips
        ImageLoader.load(viewBinding.firstrItems.firstrItem2Img, data.award_list?.get(1)?.pic)
        viewBinding.firstrItems.firstrItem2Text.text = formatText(data.award_list?.get(1)?.info)
        viewBinding.firstrTips2.text = data.award_list?.get(1)?.tips
        ImageLoader.load(viewBinding.firstrItems.firstrItem3Img, data.award_list?.get(2)?.pic)
        viewBinding.firstrItems.firstrItem3Text.text = formatText(data.award_list?.get(2)?.info)
        viewBinding.firstrTips3.text = data.award_list?.get(2)?.tips
        ImageLoader.load(viewBinding.firstrItems.firstrItem4Img, data.award_list?.get(3)?.pic)
        viewBinding.firstrItems.firstrItem4Text.text = formatText(data.award_list?.get(3)?.info)
        viewBinding.firstrTips4.text = data.award_list?.get(3)?.tips
        ImageLoader.load(viewBinding.firstrItems.firstrItem5Img, data.award_list?.get(4)?.pic)
        viewBinding.firstrItems.firstrItem5Text.text = formatText(data.award_list?.get(4)?.info)
        viewBinding.firstrTips5.text = data.award_list?.get(4)?.tips

        viewBinding.firstrTipsDesc1.text = formatText(data.rules)
        viewBinding.firstrTipsDesc2.text = formatText(data.rules)
        viewBinding.firstrTipsDesc3.text = formatText(data.rules)
    }

    /**
     * The top activity is read on the calling thread before the coroutine starts. The coroutine
     * quits silently if there is none. The account id passed to billing is "melo|" plus the user's
     * uid run through CommonUtils.encode.
     */
    private fun launchPurchase() {
        val activity = ActivityUtils.TopActivityHolder.getTopActivity()
        val accountIdString = CommonUtils.encode("melo|" + UserLoginInfo.getInstance().uid)
        scope.launch {
            activity ?: return@launch
            val chargeNo =
                AppBillingServiceImpl.getInstance().createGoogleOrder(payBase?.product_id ?: "")
            // A code of 0 from the order call means the server created the order, and its message
            // is then the order number.
            if (chargeNo.code == 0) {
                val order = chargeNo.message
                val params = BillingParams.Builder()
                    .setAccountId(accountIdString!!)
                    .setProductId(payBase?.product_id ?: "")
                    .setChargeNo(order)
                    .build()
                // Starts the one-time purchase flow on the captured activity with the encoded
                // account, the product id and the server order number.
                val result =
                    AppBillingClient.getInstance().getService(OneTimeService::class.java).launchBillingFlow(activity, params)
                if (result.code == 0) {
                    Logger.log("启动支付成功")
                    // Recorded only after the flow launches. The pay-event observer compares each
                    // purchase against this value.
                    changeNo = order
                    Logger.log(
                        "[GoogleIAP]",
                        "[iap]PayValuePackFragmentDialog:Pull up Google Pay Success result=${result.message} product_id=${payBase?.product_id} uid=${UserLoginInfo.getInstance().uid}"
                    )
                } else {
                    Logger.log(
                        "[GoogleIAP]",
                        "[iap]PayValuePackFragmentDialog:Pull up Google Pay Error result=${result.message} product_id=${payBase?.product_id} uid=${UserLoginInfo.getInstance().uid}"
                    )
                }
            } else {
                // On a failed order call the server message is shown as a toast and no billing
                // flow starts.
                CommonUtils.showToast(chargeNo.message)
            }
        }
        // Sits outside the coroutine, so the click is tracked on every tap whether or not the
        // order or the flow succeeds.
        RechargeTracker.clickGetNow()
    }

    /**
     * Handles billing events. A success is accepted only when the purchase's profile info can be
     * read and its order number equals changeNo, so purchases started elsewhere are ignored.
     * Failures show the billing message as a toast, and consume results are ignored.
     */
    private fun observePayEvents() {
        observePayEvent {
            when (it) {
                is BillingPayEvent.PaySuccessful -> {
                    val profileIdInfo = PurchaseHelper.getProfileIdInfo(it.purchase) ?: return@observePayEvent
                    if (changeNo != profileIdInfo.changeNo) return@observePayEvent
                    if (successListener != null) {
                        AppLog.getInstance().error(logTag,"purchase.paySuccess():---onSuccessListener!=null")
                        successListener?.onSuccess()
                    }
                    // payBean!! throws if the package response never arrived. The success dialog
                    // gets a no-op listener.
                    FirstRechargeSuccessDialog(ActivityStack.getCurrentActivityRef(), payBean!!, DefaultSuccessListener())
                        .showDialog()
                    // Posts the paid type from pay_cfg, with 0 if it is missing, so other screens
                    // can react to the first payment.
                    EventHub.getDefault()
                        .post(FirstPaySuccessEvent(payBean?.pay_cfg?.type ?: 0))
                    // dismiss() also runs releaseResources, so EventHub unregistration happens
                    // here too.
                    dismiss()
                    // Written after dismissal with 1 as the fallback. show() reads this tag and
                    // refuses to open the dialog when it is 3 or -1.
                    UserLoginInfo.getInstance().firstRechargeNewTag = payBean?.type ?: 1
                }
                is BillingPayEvent.PayFailed -> CommonUtils.showToast(it.message)
                is BillingPayEvent.PayConsumeSuccessful, is BillingPayEvent.PayConsumeFailed -> {
                    // Consume results need no handling here.
                }
            }
        }
    }

    /**
     * No-op listener for the success dialog; confirming there triggers nothing in this class.
     */
    private class DefaultSuccessListener : DialogListener {
        override fun onConfirm(inputStr: String) {
        }
    }

    /**
     * Each of the three buy, rule and close buttons is wired the same way, because applyTypeStyle
     * shows only one of each set. Award tiles toggle their own tip, and rule buttons toggle their
     * own rule panel.
     */
    private fun bindListeners() {
        viewBinding.firstrBuy1.setOnClickListener(ClickListenerWrapper { launchPurchase() })
        viewBinding.firstrBuy2.setOnClickListener(ClickListenerWrapper { launchPurchase() })
        viewBinding.firstrBuy3.setOnClickListener(ClickListenerWrapper { launchPurchase() })
        // Closes any open award tip, then toggles rule panel 1. Tapping twice opens and then
        // closes it.
        viewBinding.firstrDesc1.setOnClickListener(ClickListenerWrapper {
            hideAwardTexts()
            if (viewBinding.firstrTipsDesc1.visibility == View.GONE) {
                viewBinding.firstrTipsDesc1.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTipsDesc1.visibility = View.GONE
            }
        })
        viewBinding.firstrDesc2.setOnClickListener(ClickListenerWrapper {
            hideAwardTexts()
            if (viewBinding.firstrTipsDesc2.visibility == View.GONE) {
                viewBinding.firstrTipsDesc2.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTipsDesc2.visibility = View.GONE
            }
        })
        viewBinding.firstrDesc3.setOnClickListener(ClickListenerWrapper {
            hideAwardTexts()
            if (viewBinding.firstrTipsDesc3.visibility == View.GONE) {
                viewBinding.firstrTipsDesc3.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTipsDesc3.visibility = View.GONE
            }
        })

        // Closing counts as a dismissal only; successListener is not called.
        viewBinding.firstrClose1.setOnClickListener(ClickListenerWrapper {
            dismiss()
            RechargeTracker.closeDialog()
        })
        viewBinding.firstrClose2.setOnClickListener(ClickListenerWrapper {
            dismiss()
            RechargeTracker.closeDialog()
        })
        viewBinding.firstrClose3.setOnClickListener(ClickListenerWrapper {
            dismiss()
            RechargeTracker.closeDialog()
        })
        // Giving the rule panels a click listener makes them clickable, so taps on an open panel
        // are consumed instead of reaching views behind it.
        viewBinding.firstrTipsDesc1.setOnClickListener(ClickListenerWrapper { })
        viewBinding.firstrTipsDesc2.setOnClickListener(ClickListenerWrapper { })
        viewBinding.firstrTipsDesc3.setOnClickListener(ClickListenerWrapper { })
        // Closes the rule panels and the other tips, then toggles tip 1. It opens only if its text
        // is not blank; e.g. with empty tips text from the server a tap keeps it hidden.
        viewBinding.firstrItems.firstrItem1.setOnClickListener {
            hideTipViews()
            showOnlyItem(1)
            // A first tap on a hidden tip with text shows it; a second tap takes the else branch
            // and hides it.
            if (viewBinding.firstrTips1.visibility == View.GONE && viewBinding.firstrTips1.text.toString().isNotBlank()) {
                viewBinding.firstrTips1.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTips1.visibility = View.GONE
            }
        }

        viewBinding.firstrItems.firstrItem2.setOnClickListener {
            hideTipViews()
            showOnlyItem(2)
            if (viewBinding.firstrTips2.visibility == View.GONE && viewBinding.firstrTips2.text.toString().isNotBlank()) {
                viewBinding.firstrTips2.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTips2.visibility = View.GONE
            }
        }
        viewBinding.firstrItems.firstrItem3.setOnClickListener {
            hideTipViews()
            showOnlyItem(3)
            if (viewBinding.firstrTips3.visibility == View.GONE && viewBinding.firstrTips3.text.toString().isNotBlank()) {
                viewBinding.firstrTips3.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTips3.visibility = View.GONE
            }
        }

        viewBinding.firstrItems.firstrItem4.setOnClickListener {
            hideTipViews()
            showOnlyItem(4)
            if (viewBinding.firstrTips4.visibility == View.GONE && viewBinding.firstrTips4.text.toString().isNotBlank()) {
                viewBinding.firstrTips4.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTips4.visibility = View.GONE
            }
        }

        viewBinding.firstrItems.firstrItem5.setOnClickListener {
            hideTipViews()
            showOnlyItem(5)
            if (viewBinding.firstrTips5.visibility == View.GONE && viewBinding.firstrTips5.text.toString().isNotBlank()) {
                viewBinding.firstrTips5.visibility = View.VISIBLE
            } else {
                viewBinding.firstrTips5.visibility = View.GONE
            }
        }
    }

    /**
     * Requests the package with the common parameters. Everything that fills payBean, payBase and
     * the real prices starts from this response, so a buy tap before it completes has no product
     * id to send.
     */
    private fun loadPackageInfo() {
        val params = CommonUtils.getCommonParams()
        val url = ApiUrls.getUrl("/pay/getPackageInfo")
        HttpClient.post(url, RequestParams(params!!), object :
            JSONHttpResponseHandler<Any?>(PayFirstNewResponse::class.java) {
            override fun onSuccess(responseObj: HttpBaseResponse) {
                val response = responseObj as PayFirstNewResponse
                // Result 1 with data counts as a usable package. Anything else falls to the else
                // branch, which notifies the listener and closes the dialog.
                if (response.result == 1 && response.data != null) {
                    payBean = response.data
                    // In effect this requires at least five awards. With four or fewer nothing is
                    // bound and the layout keeps its defaults.
                    if (payBean?.award_list != null && payBean?.award_list!!.isNotEmpty()
                        && (payBean?.award_list?.size ?: 0) > 4){
                        bindAwards(payBean!!)
                    }
                    // Showing through show() still applies the tag check, so a pending show can
                    // turn into a toast.
                    if (this@FirstRechargeDialog.pendingShow) {
                        this@FirstRechargeDialog.show()
                    }
                    // The product query suspends, so it runs in the coroutine. View updates and
                    // payBase are moved to the main thread with withContext.
                    scope.launch {
                        val productDetails =
                            AppBillingClient.getInstance().getService(OneTimeService::class.java)
                                .queryProductDetails(
                                    listOf(
                                        payBean?.pay_cfg?.product_id ?: ""
                                    )
                                )
                        // Only the first returned product is used. An empty result keeps the
                        // placeholder prices and leaves payBase null.
                        productDetails.firstOrNull()?.let {
                            withContext(Dispatchers.Main) {
                                val price = (it.priceAmountMicros.toDouble() / 100000).toDouble()
                                val geValue =
                                    CommonUtils.formatString(R.string.first_r_dialog_title, it.priceCurrencyCode + price)

                                // The buy labels use the billing library's formatted price, which
                                // already includes the currency.
                                val get = CommonUtils.formatString(R.string.first_r_dialog_get, it.formattedPrice)
                                viewBinding.firstrTitle1.text = geValue
                                viewBinding.firstrTitle2.text = geValue
                                viewBinding.firstrTitle3.text = geValue

                                viewBinding.firstrBuy1.text = get
                                viewBinding.firstrBuy2.text = get
                                viewBinding.firstrBuy3.text = get
                                // A fresh PayBase replaces any previous one. Its product_id is
                                // what launchPurchase sends to the order and billing calls.
                                payBase = PayBase()
                                payBase?.product_id = it.productId
                                payBase?.price = it.formattedPrice
                                payBase?.priceCurrencyCode = it.priceCurrencyCode
                                payBase?.priceAmountMicros = it.priceAmountMicros
                            }
                        }
                    }
                } else {
                    // successListener may still be null here if the response arrives before the
                    // caller sets it.
                    successListener?.onSuccess()
                    this@FirstRechargeDialog.dismiss()
                }
            }

            // Network failure shows a toast and leaves the dialog as it is, without retrying.
            override fun onFailure(error: Throwable) {
                super.onFailure(error)
                CommonUtils.showToast(R.string.fail_to_net)
            }
        })
    }

    fun setSuccessListener(successListener: SuccessListener?) {
        this.successListener = successListener
    }

    /**
     * Stops the Lottie animation only if one is running, then unregisters this dialog from
     * EventHub. Every dismiss() calls it.
     */
    fun releaseResources() {
        if (animationView != null && animationView!!.isAnimating) {
            animationView!!.cancelAnimation()
            animationView!!.clearAnimation()
        }
        EventHub.getDefault().unregister(this)
    }

    /**
     * Release runs after the window is dismissed, whether the close button, the purchase success
     * or an unusable package response caused it.
     */
    override fun dismiss() {
        super.dismiss()
        releaseResources()
    }

    /**
     * When the user's first-recharge tag is 3 or -1, a toast replaces the dialog. This covers both
     * external show() calls and the pending show after loading.
     */
    override fun show() {
        if (UserLoginInfo.getInstance().firstRechargeNewTag == 3 || UserLoginInfo.getInstance().firstRechargeNewTag == -1) {
            CommonUtils.showToast(CommonUtils.getString(R.string.first_r_dialog_toast))
        } else {
            super.show()
        }
    }

    /**
     * Tracks the impression only when the dialog actually appears, not when show() is turned into
     * a toast.
     */
    override fun onShown() {
        super.onShown()
        RechargeTracker.showDialog()
    }

    /**
     * Callback for the owner of the dialog. It fires on a matching successful purchase and when
     * the package response is unusable.
     */
    interface SuccessListener {
        fun onSuccess()
    }
}
