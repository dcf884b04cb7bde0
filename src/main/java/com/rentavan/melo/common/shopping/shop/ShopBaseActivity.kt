package com.rentavan.melo.common.shopping.shop

import android.content.Intent
import com.zenroro.club.sv.base.ui.activity.BaseActivity

/** The shop's screens: the intent they were opened with, and the loading dialog while they load. */
open class ShopBaseActivity : BaseActivity() {

    override fun handIntent(intent: Intent?) {
        super.handIntent(intent)
        handleIntent(intent)
    }

    /** Reads the extras of the intent the screen was opened (or reopened) with. */
    open fun handleIntent(intent: Intent?) {
    }

    fun showLoading() {
        loading()
    }

    fun hideLoading() {
        dismissProgressDialog()
    }
}
