/*
 * Gives every screen a fixed startup order. Parameters are read first, then the layout is inflated
 * and set, the system bar is styled, and views and listeners are set up. Data then loads with
 * isRefresh true unless isGetDataAuto returns false. Back presses go to an overridable hook that
 * finishes by default. EventBus registration is opt-in and is undone on destroy.
 */
package com.mt.sdk.core.base.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import org.greenrobot.eventbus.EventBus

/**
 *
 * 所有界面的基类
 */
abstract class CommonBaseActivity : FragmentActivity() {

    /**
     * 数据填充
     */
    abstract fun getData(isRefresh: Boolean)

    /**
     * 初始化布局
     */
    abstract fun initView()

    /**
     * 初始化事件
     */
    abstract fun initListener()

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun getLayoutView(): View {
        return layoutInflater.inflate(getLayoutId(), null, false)
    }

    open fun isGetDataAuto() = true

    /**
     * 初始化参数
     */
    open fun initParams() {

    }

    private var isEventBus = false

    open fun initSystemBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContentView, so no views exist yet and an override must not touch them.
        initParams()

        setContentView(getLayoutView())

        initSystemBar()

        initView()
        initListener()
        if (isGetDataAuto()) {
            getData(true)
        }

        // This enabled callback is tied to this activity's lifecycle and takes over back handling,
        // so an override of onBackPressedDispatcher decides whether the screen closes.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressedDispatcher()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls unregister only when setEventBus() ran, so register and unregister stay paired.
        if (isEventBus) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 注册EventBus
     */
    fun setEventBus() {
        isEventBus = true
        EventBus.getDefault().register(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the newest intent, not the one
        // that started the activity.
        setIntent(intent)
    }

    /**
     * 返回键按叮事件
     */
    open fun onBackPressedDispatcher() {
        finish()
    }
}
