/*
 * Full-screen host for a VideoFeedFragment that opens on one dynamic id from the intent. The
 * system bar is set immersive with light icons and without fitsSystemWindows, so a placeholder
 * view is sized to the status bar height to keep the layout below it. The fragment then goes into
 * feedFragmentLayout, and the top back view finishes the activity.
 */
package com.rentavan.melo.component.feed.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.video.VideoFeedFragment
import com.rentavan.melo.utils.systembar.SystemBarHelper

/**
 * vshow：以当前activity为fragment的容器
 */
class UserVShowActivity : BaseActivity() {


    private var feedFragment: VideoFeedFragment? = null
    private var dynamicId = ""

    override fun initImmersionBar() {
        SystemBarHelper.setSystemBar(this, SystemBarHelper.SystemBarIconMode.LIGHT, fitsSystemWindows = false, immersive = true)
    }

    private fun addFragment() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        feedFragment = VideoFeedFragment.newInstance(dynamicId)
        transaction.replace(R.id.feedFragmentLayout, feedFragment!!)
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_discover)

        val mHolderView: View = findViewById(R.id.view_placeholder)
        val params: ViewGroup.LayoutParams = mHolderView.getLayoutParams()
        params.height = SystemBarHelper.getStatusBarHeight(this)
        mHolderView.setLayoutParams(params)

        // A missing "dynamic_id" extra gives an empty id, which is still passed to the fragment.
        dynamicId = intent.getStringExtra("dynamic_id") ?: ""

        addFragment()

        findViewById<View>(R.id.top_back).setOnClickListener {
            finish()
        }


    }

}
