/*
 * Hosts one FeedFragment in this activity's container, opened in "dynamic" mode at the page given
 * in the intent. On create, it forwards any serialized vshow user info through EventBusHolder
 * under the class name plus "vshow" key. It then shows the fragment and listens on the class-name
 * key for a Boolean that closes the activity when true. Both keys are unregistered in onDestroy.
 */
package com.rentavan.melo.component.feed.activity

import android.os.Bundle
import androidx.lifecycle.Observer
import app.callback.FeedFragment
import app.databinding.ActivityFeedDiscoverBinding
import bus.EventBusHolder
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.data.bean.http.dynamic.MatchVShowResponse

/**
 * vshow：以当前activity为fragment的容器
 */
class FeedDiscoverActivity : BaseActivity() {

    private var binding: ActivityFeedDiscoverBinding? = null
    private var vShowUserInfo: MatchVShowResponse.VSHowUserInfo? = null
    /**
     * Page index handed to the fragment; it stays 1 when the intent has no "currentPage" extra.
     */
    private var currentPage = 1;


    private fun showFeedFragment() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        val fragment = FeedFragment.newInstance("dynamic", currentPage)
        // If the binding or its container is null, the replace is skipped, but the transaction is
        // still committed with nothing in it.
        binding?.container?.let { transaction.replace(it.id, fragment) }
        transaction.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFeedDiscoverBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        currentPage = intent.getIntExtra("currentPage", 1)

        if (intent.getSerializableExtra("vshow") != null) {
            vShowUserInfo = intent.getSerializableExtra("vshow") as MatchVShowResponse.VSHowUserInfo
            EventBusHolder.getInstance().observe(FeedDiscoverActivity::class.java.name + "vshow").post(vShowUserInfo)
        }

        showFeedFragment()

        EventBusHolder.getInstance().get(FeedDiscoverActivity::class.java.name, Boolean::class.java).observe(this, Observer<Boolean> { finishIfTrue(this, it) })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHolder.getInstance().unregister(FeedDiscoverActivity::class.java.name)
        EventBusHolder.getInstance().unregister(FeedDiscoverActivity::class.java.name + "vshow")
    }

    private fun finishIfTrue(activity: FeedDiscoverActivity, finish: Boolean) {
        if (finish) {
            activity.finish()
        }
    }
}
