package com.rentavan.melo.component.dynamic.activity

import android.os.Bundle
import android.view.View
import com.rentavan.melo.R
import com.rentavan.melo.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar

class DynamicReplyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_new)
        // view_placeholder must exist in activity_find_new for this status bar setup.
        ImmersionBar.n0(this)
                .h0(findViewById<View>(R.id.view_placeholder))
                .f0(true)
                .D()

    }
}
