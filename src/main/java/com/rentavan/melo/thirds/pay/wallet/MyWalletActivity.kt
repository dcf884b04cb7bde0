/*
 * Shows the user's coin, bean and gold balances and routes taps on wallet entries to recharge,
 * task, detail and configured jump targets. onCreate builds the binding, gets a WalletViewModel
 * and registers the observers before the click handlers. onResume then asks the view model for
 * fresh data each time the screen comes back to the foreground. Results arrive through LiveData
 * observers, which fill the text views, cache balances in AppConfigManager and keep the jump
 * configuration in jumpData for the bean and chat-analysis taps.
 */
package com.rentavan.melo.thirds.pay.wallet

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActivityMyWalletBinding
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.common.AppConfigManager
import com.zenroro.club.sv.my.activity.AllDetailActivity
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.http.CoinResponse
import com.rentavan.melo.data.bean.http.my.MyWalletJumpResponse
import com.rentavan.melo.thirds.pay.PaySelector
import launcher.LiveRoomLauncher
import balance.BalanceManager
import java.lang.ref.WeakReference
import kotlin.jvm.internal.FunctionAdapter

class MyWalletActivity : BaseActivity() {


    private lateinit var binding: ActivityMyWalletBinding
    private lateinit var walletViewModel: WalletViewModel
    /**
     * Null until the jump configuration arrives; while it is null, the bean and chat-analysis taps
     * do nothing.
     */
    private var jumpData: MyWalletJumpResponse.JumpData? = null

    private fun updateCoinViews(coinResponse: CoinResponse) {
        // A response without data changes nothing. Otherwise the text views and the
        // AppConfigManager values are updated together, so the cached balances match what is
        // shown.
        coinResponse.data?.run {

            binding.coinText.text = coin.toString()
            binding.beanText.text = bean.toString()
            binding.goldText.text = gold.toString()
            AppConfigManager.getInstance().setCoin(coin)
            AppConfigManager.getInstance().setGold(gold)
            AppConfigManager.getInstance().setBean(bean)
        }
    }

    private fun initView() {
        binding.faceAuthView.setOnClickListener {
            LiveRoomLauncher.open(WeakReference(this), "appface_auth", "")
        }

        binding.detailView.setOnClickListener {
            startActivity(Intent(this, AllDetailActivity::class.java))
        }

        binding.backView.setOnClickListener {
            finish()
        }

        binding.coinRechargeView.setOnClickListener {
            // The entrance value is set before the selector opens. The plain recharge view further
            // down opens the same selector without setting it.
            BalanceManager.Companion.getInstance().setPayEntrance(2)
            PaySelector.show(this, null)
        }
        binding.coinTaskView.setOnClickListener {
            LiveRoomLauncher.open(WeakReference(this),"task",null)
        }

        binding.rechargeView.setOnClickListener {
            PaySelector.show(this, null)
        }

        binding.taskView.setOnClickListener {
            LiveRoomLauncher.open(WeakReference(this),"task",null)
        }

        binding.beanView.setOnClickListener {
            // Both the configuration and its bean entry must be present. uri_type and uri_param
            // are passed through unchanged.
            jumpData?.wallet_jump?.bean?.run {
                LiveRoomLauncher.open(WeakReference(this@MyWalletActivity), uri_type, uri_param)
            }

        }

        binding.chatAnalysisView.setOnClickListener {
            jumpData?.wallet_jump?.chat_analysis?.run {
                LiveRoomLauncher.open(WeakReference(this@MyWalletActivity), uri_type, uri_param)
            }
        }


    }

    private fun observeViewModel() {


        // Only a false value acts, and it reveals the face-auth entry. Nothing here hides it
        // again, and a true value leaves the visibility as it was.
        walletViewModel.getHeadVerified().observe(this, FunctionObserver {
            if (!it) {
                binding.faceAuthView.visibility = View.VISIBLE
            }

        })

        walletViewModel.getCoinData().observe(this, FunctionObserver(function = {
            updateCoinViews(it)

        }))

        walletViewModel.dataLoading.observe(this, FunctionObserver(function = {
            if (it) {
                loading(true)
            } else {
                dismissProgressDialog()
            }
        }))

        walletViewModel.getJumpData().observe(this, FunctionObserver(function = {
            if (it == null) {
                return@FunctionObserver
            }
            jumpData = it

            binding.coinTitleText.text = it.wallet_jump?.coin?.title
            binding.goldTitleText.text = it.wallet_jump?.gold?.title
            binding.beanTitleText.text = it.wallet_jump?.bean?.title
            if (!it.wallet_jump?.bean?.uri_type.isNullOrEmpty()) {
                // The jump arrow appears only for a non-empty bean uri_type, and it stays visible
                // once shown.
                binding.beanJumpView.visibility = View.VISIBLE
            }

        }))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyWalletBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        walletViewModel = ViewModelProvider(this).get(WalletViewModel::class.java)
        // Observers are registered with this activity as owner, so LiveData delivers only while
        // the activity is at least started and removes them on destroy. Both calls come after
        // binding is assigned because they read that lateinit field.
        observeViewModel()
        initView()
    }


    override fun onResume() {
        super.onResume()

        // Fetched on every resume, so balances refresh after coming back from the recharge, task
        // or detail screens.
        walletViewModel.fetchCoinInfo()
        walletViewModel.fetchJumpConfig()
        // Head verification is requested only when sex is not 1. Otherwise headVerified gets no
        // value from here, and the face-auth entry keeps its laid-out visibility.
        if (UserLoginInfo.getInstance().sex != 1) {
            walletViewModel.fetchHeadVerify()
        }


    }

    /**
     * Wraps a lambda as an Observer and, through FunctionAdapter, reports that lambda as its
     * delegate. equals and hashCode use the delegate, so two wrappers around the same function
     * instance compare equal.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate() = function
        override fun onChanged(value: T) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*> || other !is FunctionAdapter) {
                return false
            }
            return functionDelegate == other.functionDelegate
        }

        override fun hashCode() = functionDelegate.hashCode()
    }


}
