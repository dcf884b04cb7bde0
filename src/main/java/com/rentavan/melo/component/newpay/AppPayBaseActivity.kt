/*
 * Base activity that gives subclasses one shared PayViewModel and initializes it during onCreate.
 * It stores each status message the view model posts as buyOrderId, and isFirstLoad tells the
 * first resume apart from later ones.
 */
package com.rentavan.melo.component.newpay

import android.os.Bundle
import androidx.activity.viewModels
import com.zenroro.club.sv.base.ui.activity.BaseActivity

open class AppPayBaseActivity : BaseActivity() {
    private val payViewModel by viewModels<PayViewModel>()
    protected fun getPayBaseViewModel(): PayViewModel = payViewModel
    protected var isFirstLoad = true

    protected var buyOrderId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getPayBaseViewModel().initialize()
        // Each posted message overwrites buyOrderId. Updates are delivered according to this
        // activity's lifecycle.
        getPayBaseViewModel().statusMessage.observe(this, ::setBuyOrderIdFromResult)
    }
    
    override fun onResume() {
        super.onResume()
        // The first resume only clears the flag, and later resumes do nothing here.
        if (isFirstLoad) {
            isFirstLoad = false
            return
        }
    }

    private fun setBuyOrderIdFromResult(buyOrderId: String) {
        this.buyOrderId = buyOrderId
    }


}
