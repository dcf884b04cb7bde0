/*
 * Screen that inflates its layout and sets a light status bar with dark icons, using a placeholder
 * view to reserve the status-bar space.
 */
package com.rentavan.melo.component.dynamic.activity

import android.os.Bundle
import android.view.View
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar

class DynamicReplyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_new)
        // This must run after setContentView so that the placeholder view can be found.
        ImmersionBar.with(this)
                .statusBarView(findViewById<View>(R.id.view_placeholder))
                .statusBarDarkFont(true)
                .init()

    }
}
