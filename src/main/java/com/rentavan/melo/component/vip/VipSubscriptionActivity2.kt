package com.rentavan.melo.component.vip

import android.os.Bundle
import android.widget.TextView
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.drake.net.utils.scopeNetLife
import com.rentavan.melo.component.vip.help.VipManager
import com.rentavan.melo.data.bean.vip.VipCenterResponse
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog
import api.ApiUrls
import com.mt.libpay.billing.AppBillingClient
import com.mt.libpay.billing.service.onetime.OneTimeService
import com.mt.libpay.model.BillingParams
import com.rentavan.melo.data.bean.UserLoginInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.RequestExtras
import util.CommonUtils

/**
 * The VIP subscription screen, opened with the entry that led there (vip_from_source): the VIP centre
 * (the user's VIP level and today's daily reward to claim) and the buy button of the VIP plan.
 */
class VipSubscriptionActivity2 : BaseActivity() {

    /** The entry that opened this screen ("16": the live list's limit dialog). */
    var fromSource: String = ""
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_subscription2)
        fromSource = intent.getStringExtra("vip_from_source").orEmpty()
        findViewById<TextView>(R.id.vip_subscription_title).setText(R.string.vip_subscription_title)
    }

    /** The VIP type whose centre shows (the "vip_type" extra, 1 when none), and today's reward to claim. */
    private var centreVipType = 1
    private var awardType = ""

    /** Loads the centre once the screen is built; the claim button claims today's reward. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        centreVipType = intent.getIntExtra("vip_type", 1)
        findViewById<TextView>(R.id.vip_daily_reward_claim).setOnClickListener {
            scopeNetLife { rewardDaily(this@VipSubscriptionActivity2, centreVipType, awardType) }
        }
        findViewById<TextView>(R.id.vip_buy).setOnClickListener { buyVip() }
        loadVipCenter()
    }

    private fun loadVipCenter() {
        scopeNetLife { getVipData(this@VipSubscriptionActivity2, centreVipType) }
    }

    /** Shows the user's VIP level and today's reward; a claimed reward can't be claimed again today. */
    fun showVipCenter(data: VipCenterResponse.VipCenterData) {
        awardType = data.award_type.orEmpty()
        findViewById<TextView>(R.id.vip_center_type).text = getString(R.string.vip_center_type, data.vip_type)
        findViewById<TextView>(R.id.vip_daily_reward_desc).text = data.daily_reward_desc.orEmpty()
        findViewById<TextView>(R.id.vip_daily_reward_claim).setText(
            if (data.daily_reward_status == 1) R.string.vip_daily_reward_claimed else R.string.vip_daily_reward_claim
        )
    }

    /** After a claim: the user's VIP info is fetched again and the centre reloaded. */
    fun refreshVipState() {
        VipManager.fetchVipInfoData()
        loadVipCenter()
    }

    /** Tells the user that a higher VIP gets this reward. */
    fun showVipUpgradeDialog() {
        val dialog = ConfirmDialog(this)
        dialog.setMessage(getString(R.string.vip_upgrade_message))
        dialog.setPositiveButton(getString(R.string.iknow)) { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Buys the VIP plan of the centre's VIP type: the server makes the plan's order (postVipBuyData),
     * then the store's purchase flow is started for it. A refusal of either shows its message; VIP is
     * granted only by the server once a purchase is paid.
     */
    fun buyVip() {
        scopeNetLife {
            val model = withContext(Dispatchers.IO) {
                postVipBuyData(ApiUrls.getUrl("/u/Vip/createVipOrder"), this@VipSubscriptionActivity2) { b ->
                    b.setExtras(RequestExtras())
                    b.addQuery("vip_type", centreVipType.toString())
                }
            }
            val product = model?.data
            if (model?.result != 1 || product?.product_id.isNullOrEmpty() || product?.charge_no.isNullOrEmpty()) {
                CommonUtils.showToast(model?.msg)
                return@scopeNetLife
            }
            val params = BillingParams.Builder()
                .setAccountId(CommonUtils.encode("melo|" + UserLoginInfo.getInstance().uid))
                .setProductId(product!!.product_id)
                .setChargeNo(product.charge_no)
                .build()
            val result = AppBillingClient.getInstance().getService(OneTimeService::class.java)
                .launchBillingFlow(this@VipSubscriptionActivity2, params)
            if (result.code != 0) CommonUtils.showToast(result.message)
        }
    }
}
