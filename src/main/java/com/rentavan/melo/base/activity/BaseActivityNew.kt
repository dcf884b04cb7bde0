package com.rentavan.melo.base.activity

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.zenroro.club.sv.base.ui.activity.BaseActivity

/**
 * A screen whose view is a view binding: createViewBinding makes it, then initView and
 * initListener set it up, and getData(true) loads the first data.
 */
abstract class BaseActivityNew<VB : ViewBinding> : BaseActivity() {

    protected lateinit var mBinding: VB

    abstract fun createViewBinding(): VB

    abstract fun initView()

    abstract fun initListener()

    open fun getData(isRefresh: Boolean) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = createViewBinding()
        setContentView(mBinding.root)
        initParams()
        initView()
        initListener()
        getData(true)
    }

    /** Reads the screen's intent extras; runs before initView. */
    open fun initParams() {
    }

    /** Closes the loading dialog, if one shows. */
    fun dismissLoading() {
        dismissProgressDialog()
    }
}
