/*
 * Lists the packages of the activity-scoped PayViewModel and redraws whenever either of its two
 * product LiveData emits. Buying runs in two ordered steps: a server order, then the store flow
 * fed with that order's charge number. Failures of either step are shown as toasts.
 */
package com.rentavan.melo.thirds.pay.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.mt.libpay.billing.AppBillingClient
import com.mt.libpay.billing.service.onetime.OneTimeService
import com.mt.libpay.model.BillingParams
import com.rentavan.melo.R
import com.rentavan.melo.component.newpay.AppBillingServiceImpl
import com.rentavan.melo.component.newpay.PayViewModel
import com.rentavan.melo.data.bean.UserLoginInfo
import com.rentavan.melo.data.bean.pay.Pay
import kotlinx.coroutines.launch
import util.CommonUtils

/**
 * The coin packages the store sells, from the pay screen's PayViewModel. A tap orders the package
 * on the server and starts the store's purchase flow; the order's charge number goes to
 * statusMessage so the screen knows which purchase is its own.
 */
class RechargeFragment : BaseFragment() {

    /**
     * Shared with the hosting activity, so the other pay-screen parts read the same product lists
     * and statusMessage.
     */
    private val payViewModel by activityViewModels<PayViewModel>()
    private val items = mutableListOf<Pay>()
    private lateinit var emptyView: TextView
    private val adapter = PackageAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_recharge, container, false)
        val list = root.findViewById<RecyclerView>(R.id.recharge_list)
        emptyView = root.findViewById(R.id.recharge_empty)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        payViewModel.payProducts.observe(viewLifecycleOwner, ::showPackages)
        payViewModel.refreshPayProducts.observe(viewLifecycleOwner, ::showPackages)
        // Redraws what items already holds, so the empty text is set at once, before either
        // LiveData has delivered anything.
        showPackages(items.toList())
    }

    private fun showPackages(packages: List<Pay>) {
        items.clear()
        items.addAll(packages)
        adapter.notifyDataSetChanged()
        emptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun buy(pay: Pay) {
        // The purchase is skipped silently when the fragment is detached or the package has no
        // product id.
        val activity = activity ?: return
        val productId = pay.product_id ?: return
        lifecycleScope.launch {
            val order = AppBillingServiceImpl.getInstance().createGoogleOrder(productId)
            // A nonzero code means the server refused the order: its message is shown and no store
            // flow starts. On success the same message is the charge number.
            if (order.code != 0) {
                CommonUtils.showToast(order.message)
                return@launch
            }
            // Published before the store flow opens, so the screen can match the purchase that
            // comes back.
            payViewModel.statusMessage.update(order.message)
            // The account id is CommonUtils.encode of "melo|" followed by the uid, so uid 42
            // encodes "melo|42".
            val params = BillingParams.Builder()
                .setAccountId(CommonUtils.encode("melo|" + UserLoginInfo.getInstance().uid))
                .setProductId(productId)
                .setChargeNo(order.message)
                .build()
            val result = AppBillingClient.getInstance().getService(OneTimeService::class.java)
                .launchBillingFlow(activity, params)
            // Only a failed launch is toasted here; after a successful launch the outcome is left
            // to the store flow.
            if (result.code != 0) CommonUtils.showToast(result.message)
        }
    }

    private inner class PackageAdapter : RecyclerView.Adapter<PackageHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PackageHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recharge_package, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: PackageHolder, position: Int) {
            val pay = items[position]
            holder.coin.text = pay.coin.toString()
            holder.price.text = pay.price ?: ""
            // Each bind sets a new listener that captures this row's package, so a recycled row
            // buys what it now shows.
            holder.itemView.setOnClickListener { buy(pay) }
        }
    }

    private class PackageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coin: TextView = view.findViewById(R.id.recharge_item_coin)
        val price: TextView = view.findViewById(R.id.recharge_item_price)
    }
}
