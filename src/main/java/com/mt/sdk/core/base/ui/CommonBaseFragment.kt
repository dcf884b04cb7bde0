/*
 * Inflates the layout into mRootView in onCreateView. Then, in onViewCreated, it runs initParams
 * only when arguments exist, followed by views, listeners and ViewModel observers. Finally it
 * calls getData(true) unless isGetDataAuto is false. EventBus registration is opt-in through
 * setEventBus and is undone in onDestroy.
 */
package com.mt.sdk.core.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 *
 * 所有Fragment基类
 */
abstract class CommonBaseFragment : Fragment() {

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

    /**
     * 初始化ViewModel事件
     */
    abstract fun initViewModelListener()

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化参数
     */
    open fun initParams() {

    }

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    protected lateinit var mRootView: View
    private var isEventBus = false

    protected open fun getLayoutView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The container supplies only layout params; attachToRoot is false because the returned
        // view is handed back from onCreateView.
        return inflater.inflate(getLayoutId(), container, false)
    }

    open fun isGetDataAuto(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = getLayoutView(inflater, container)

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fragments created without a bundle skip initParams, so overrides never run with null
        // arguments.
        if (arguments != null) {
            initParams()
        }

        initView()
        initListener()
        initViewModelListener()

        if (isGetDataAuto()) {
            getData(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Calls unregister only when setEventBus() ran, and does so in onDestroy rather than onDestroyView.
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
}
