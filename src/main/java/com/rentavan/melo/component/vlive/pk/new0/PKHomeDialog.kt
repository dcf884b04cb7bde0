/*
 * Shows a bottom-anchored PK panel with three list tabs (recommend, follow, record) in a ViewPager
 * under a MagicIndicator tab bar. It also has a header filled from a network request and a match
 * button that starts a PK. initView runs setupPager, then setTopViewData, then bindClicks, and
 * closes the dialog when "event_pk_started" is posted. topBean is shared state: the header request
 * writes it, and the banner clicks and startPk read it.
 */
package com.rentavan.melo.component.vlive.pk.new0

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import api.ApiUrls
import click.ClickListenerWrapper
import com.rentavan.melo.R
import com.rentavan.melo.component.common.DimenUtils
import com.rentavan.melo.component.vlive.LiveRoomManager
import com.rentavan.melo.component.vlive.pk.new0.helper.PkHelper
import com.rentavan.melo.data.bean.pk.PkHomeTopParentBean
import com.rentavan.melo.data.bean.pk.PkHomeTopResponse
import com.drake.net.Post
import com.drake.net.utils.scopeNetLife
import com.mt.http.bean.HttpBaseResponse
import com.mt.sdk.core.base.ui.CommonBindingDialogFragment
import converter.ResponseConverter
import app.databinding.DialogPkHomeBinding
import launcher.LiveRoomLauncher
import room.view.RoomMenuView
import java.lang.ref.WeakReference
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import util.CommonUtils

class PKHomeDialog : CommonBindingDialogFragment<DialogPkHomeBinding>() {

    /**
     * The value string is what each PKListFragment is created with. Declaration order matches the
     * order of titles and of the fragments list.
     */
    enum class PkTab(val value: String) {
        TypeRecommend("recommend"),
        TypeFollow("follow"),
        TypeRecord("record")
    }

    private var navigatorAdapter: CommonNavigatorAdapter? = null
    /**
     * Index i here must match fragments[i]. The navigator counts titles and the pager counts
     * fragments, and both are 3.
     */
    private val titles = listOf(
        CommonUtils.getStringFromRes(R.string.recommend),
        CommonUtils.getStringFromRes(R.string.follow),
        CommonUtils.getStringFromRes(R.string.pk_home_tab_record)
    )
    /**
     * Stays null until the header request returns result 1. Until then, banner clicks do nothing
     * and startPk falls back to its default times.
     */
    private var topBean: PkHomeTopParentBean? = null
    /**
     * Handed to the fragments only when they are created in setupPager, so setCallback must come
     * before initView to reach them.
     */
    private var callback: RoomMenuView? = null

    /**
     * Filled once by setupPager. The pager adapter keeps this same list, and updatePkState walks
     * it.
     */
    private val fragments: MutableList<PKListFragment> = mutableListOf()

    /**
     * Lazy, so childFragmentManager is read only on first access, which happens in setupPager
     * after the view exists.
     */
    private val pagerAdapter: PKPagerAdapter by lazy {
        createPagerAdapter()
    }

    private fun createPagerAdapter(): PKPagerAdapter {
        return PKPagerAdapter(childFragmentManager, fragments)
    }

    // behavior 1: only the current fragment is resumed
    class PKPagerAdapter(fm: FragmentManager, private var fragments: List<PKListFragment>) :
        FragmentPagerAdapter(fm, 1) {

        /**
         * Returns the prebuilt instance at this position rather than creating a new fragment.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * The first call here triggers the lazy creation of the adapter.
     */
    @JvmName("pagerAdapterOfPages")
    private fun getPagerAdapter(): PKPagerAdapter {
        return pagerAdapter
    }

    /**
     * Titles come from titles, and tapping one sets viewPager.currentItem. ViewPagerHelper then
     * forwards swipes back to the indicator, so both inputs stay in sync.
     */
    private fun setupIndicator(
        viewPager: ViewPager,
        magicIndicator: MagicIndicator,
        page: Int
    ) {
        val navigator = CommonNavigator(activity).apply {
            adapter = object : CommonNavigatorAdapter() {
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val view = CommonPagerTitleView(context)
                    LayoutInflater.from(context)
                        .inflate(R.layout.item_pk_home_indicator, null)
                        .run {
                        val tvTitle = findViewById<TextView>(R.id.title_text)
                        tvTitle.text = titles[index]
                        view.setContentView(this)
                        // Each title gets its own listener, which restyles only its own TextView
                        // when selection changes.
                        view.setOnPagerTitleChangeListener(TitleSelectListener(tvTitle,this@PKHomeDialog))
                    }
                    view.setOnClickListener {
                        viewPager.currentItem = index
                    }
                    return view
                }

                override fun getCount(): Int {
                    return titles.size
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY with lineWidth fixes the underline at 14dp, whatever the
                    // title's width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = DimenUtils.dp2px(2.4F).toFloat()
                    indicator.lineWidth = DimenUtils.dp2px(14.0F).toFloat()
                    indicator.roundRadius = DimenUtils.dp2px(2.0F).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0F)
                    // If the dialog has no activity, the argument passed here is null.
                    indicator.setColors(
                        activity?.resources?.getColor(R.color.colorPrimary)
                    )
                    return indicator
                }
            }
        }
        navigatorAdapter = navigator.adapter
        // Adjust mode spreads the three titles evenly across the indicator width instead of
        // letting them scroll.
        navigator.isAdjustMode = true
        magicIndicator.navigator = navigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
        // Marks page 0 selected at once, so the first title is styled as selected before any swipe
        // happens.
        magicIndicator.onPageSelected(page)
    }

    private fun setupPager() {
        fragments.add(PKListFragment.newInstance(PkTab.TypeRecommend.value).setProxyListener(callback))
        fragments.add(PKListFragment.newInstance(PkTab.TypeFollow.value).setProxyListener(callback))
        fragments.add(PKListFragment.newInstance(PkTab.TypeRecord.value).setProxyListener(callback))
        mBinding?.matchingPager?.apply {
            adapter = getPagerAdapter()
            // With 3 pages, a limit of 2 keeps every page's fragment alive from any position.
            // Swiping never destroys one, and updatePkState reaches all of them.
            offscreenPageLimit = 2
            mBinding?.matchingIndicator?.let { indicator ->
                setupIndicator(this, indicator, 0)
            }
        }
    }

    private fun bindClicks() {
        mBinding?.matchButton?.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            startPk()
        }))
        // matchDescTop is the single-banner header, so it opens banner 0. An empty or missing
        // uri_type makes the click do nothing.
        mBinding?.matchDescTop?.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            val uriType = topBean?.top_pk_banner?.getOrNull(0)?.uri_type
            if (!uriType.isNullOrEmpty()) {
                LiveRoomLauncher.open(WeakReference(activity),topBean?.top_pk_banner?.getOrNull(0)?.uri_type,topBean?.top_pk_banner?.getOrNull(0)?.uri_param,)
            }
        }))
        mBinding?.matchDescLayout?.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            val uriType = topBean?.top_pk_banner?.getOrNull(0)?.uri_type
            if (!uriType.isNullOrEmpty()) {
                LiveRoomLauncher.open(WeakReference(activity),topBean?.top_pk_banner?.getOrNull(0)?.uri_type,topBean?.top_pk_banner?.getOrNull(0)?.uri_param,)
            }
        }))
        // matchTaskLayout shows the second banner, so it reads index 1. matchDescLayout above uses
        // index 0.
        mBinding?.matchTaskLayout?.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            val uriType = topBean?.top_pk_banner?.getOrNull(1)?.uri_type
            if (!uriType.isNullOrEmpty()) {
                LiveRoomLauncher.open(WeakReference(activity),topBean?.top_pk_banner?.getOrNull(1)?.uri_type,topBean?.top_pk_banner?.getOrNull(1)?.uri_param,)
            }
        }))
        mBinding?.settingIcon?.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            activity?.run {
                PkSettingDialog(this).show()
            }
        }))
    }

    private fun setTopViewData() {
        // The request is launched in a scope tied to matchTaskLayout, not to the fragment.
        mBinding?.matchTaskLayout?.scopeNetLife {
            val response = Post<PkHomeTopResponse>(ApiUrls.getAPIUrl("/live/pk/getPkTopTabInfo")) {
                setConverter(ResponseConverter())
            }.await()
            // Only result 1 is treated as success. Any other result leaves topBean null and the
            // header as the layout defines it.
            if (response.result == 1) {
                topBean = response.data
                response.data?.top_pk_normal_data?.let { data->
                    mBinding?.matchTopNum?.text = String.format(CommonUtils.getStringFromRes(R.string.pk_home_match_content),data.pk_user_num.toString())
                }
                response.data?.top_pk_banner?.let { data ->
                    if (data.size == 1) {
                        mBinding?.matchActionLayout?.visibility = View.GONE
                        mBinding?.matchDescLayout?.visibility = View.GONE
                        mBinding?.matchTaskLayout?.visibility = View.GONE
                        mBinding?.matchDescTop?.visibility = View.VISIBLE
                    } else if (data.size >= 2) {
                        mBinding?.matchActionLayout?.visibility = View.VISIBLE
                        mBinding?.matchDescLayout?.visibility = View.VISIBLE
                        mBinding?.matchTaskLayout?.visibility = View.VISIBLE
                        mBinding?.matchDescTop?.visibility = View.GONE
                        mBinding?.matchDescTitle?.text = data[0].title
                        mBinding?.matchDescContent?.text = data[0].content
                        mBinding?.matchTaskTitle?.text = data[1].title
                        mBinding?.matchTaskContent?.text = data[1].content
                    }
                }
            }
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogPkHomeBinding {
        return DialogPkHomeBinding.inflate(inflater)
    }

    /**
     * Forwards the room id and state to all three tabs. Each fragment decides whether the id
     * concerns it.
     */
    fun updatePkState(id: String, state: Int){
        fragments.forEach { listFragment ->
            listFragment.updateRoomState(id, state)
        }
    }

    /**
     * setupPager must run first so the fragments exist and get the callback. The event observer
     * uses viewLifecycleOwner, so it stops once the view is destroyed.
     */
    override fun initView(view: View) {
        setupPager()
        setTopViewData()
        bindClicks()
        LiveRoomManager.getInstance().setPkPanelShown(true)
        bus.EventBusHolder.getInstance().get("event_pk_started", Int::class.java).observe(viewLifecycleOwner) { dismiss() }
    }

    override fun initWindow() {
        dialog?.window?.let {
            windowCommonSetting(it)
            setCancelable0(true)
            it.setWindowAnimations(R.style.sdkr_animBottomWithDecelerate)
            // Full width, 520dp tall, and pinned to the bottom by the gravity below.
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                DimenUtils.dp2px(520f)
            )
            it.setGravity(Gravity.BOTTOM)
        }
    }

    fun setCallback(callback: RoomMenuView?) {
        this.callback = callback
    }

    /**
     * Asks the server whether a PK may start. On result 1 it passes limit_pk_time and pk_interval
     * from topBean, which default to 120 and 10 when topBean or random_pk_cfg is null. Otherwise
     * it shows the server's msg as a toast.
     */
    fun startPk(){
        mBinding?.matchButton?.scopeNetLife {
            val response = Post<HttpBaseResponse>(ApiUrls.getAPIUrl("/live/pk/checkStartPk")) {
                setConverter(ResponseConverter())
            }.await()
            if (response.result == 1) {
                PkHelper.getInstance().startPkRequest(topBean?.random_pk_cfg?.limit_pk_time ?: 120,topBean?.random_pk_cfg?.pk_interval ?: 10)
                activity?.run {
                    // Uses parentFragmentManager because this dialog is dismissed right
                    // afterwards, and the shade must outlive it.
                    PkShadeDialog().show(parentFragmentManager, null)
                }
                dismiss()
            }else{
                CommonUtils.showToast(response.msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated from saved state closes itself at once. It therefore never stays open
        // without the callback and data its caller would normally supply.
        if (null != savedInstanceState) {
            dismissAllowingStateLoss()
        }
    }

}
