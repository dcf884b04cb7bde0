/*
 * Shows interactive messages in a four-page pager with a row of four text tabs, an underline that
 * slides with the swipe, and a filter popup. onCreate runs initView before setupFragments, so
 * lineWidth is set before onPageScrolled reads it, and then highlights tab 0. Tab clicks and page
 * swipes both go through selectTab, which keeps currentIndex and the tab colours in step with the
 * pager. A filter choice comes back through filterListener, which swaps the filter icon and
 * forwards the value to every child fragment. The window animation runs forward when the popup
 * opens and back when it closes or the activity pauses.
 */
package com.rentavan.melo.component.msg.newmsg.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import app.vip.TabFragmentAdapter
import com.rentavan.melo.R
import com.zenroro.club.sv.base.ui.activity.BaseActivity
import com.rentavan.melo.component.msg.newmsg.fragment.InteractiveMessageChildFragment
import com.common.other.rtl.RtlViewPager
import com.mt.sdk.core.utils.uifactory.anim.AnimFactory
import popup.FilterPopupWindow
import util.ResourceUtils

class InteractiveMessageActivity : BaseActivity(), View.OnClickListener {

    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * One slot per tab. The slot index is the same number selectTab receives and the pager uses as
     * its page position.
     */
    private val tabViews = arrayOfNulls<TextView>(4)
    /**
     * -1 means no tab is highlighted yet, so the first selectTab call has no previous tab to grey
     * out.
     */
    private var currentIndex = -1
    /**
     * Underline width in pixels, set once in initView and used to centre the underline in
     * onPageScrolled.
     */
    private var lineWidth = 0

    private val filterButton: ImageView by lazy { findViewById(R.id.filter_btn) }
    private val viewPager: RtlViewPager by lazy { findViewById(R.id.list_vp) }
    private val lineView: View by lazy { findViewById(R.id.line_view) }
    private val tabLayout: View by lazy { findViewById(R.id.ll_tab_layout) }

    private val filterListener = object : FilterPopupWindow.FilterChangeListener {
        override fun onFilterChanged(filterType: Int) {
            // 0 shows the plain filter icon and any other value shows the selected one.
            if (filterType == 0) {
                filterButton.setImageResource(R.drawable.icon_home_msg_filter)
            } else {
                filterButton.setImageResource(R.drawable.icon_home_msg_filter_sel)
            }
            // The cast holds because setupFragments adds only InteractiveMessageChildFragment
            // instances to this list.
            fragments.forEach {
                (it as InteractiveMessageChildFragment).applyFilter(filterType)
            }
        }
    }

    private val filterPopup: FilterPopupWindow by lazy {
        FilterPopupWindow(this, filterListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interactive_message)
        initView()
        setupFragments()
        selectTab(0)
    }

    override fun onPause() {
        super.onPause()
        if (filterPopup.isShowing) {
            filterPopup.dismiss()
            // Reverses the window animation that was started when the popup was shown.
            AnimFactory().startWindowAnimation(this, false)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.top_title).text = ResourceUtils.getString(R.string.interactive_message)
        findViewById<View>(R.id.top_back).setOnClickListener(this)
        filterButton.setOnClickListener(this)
        // With four pages, a limit of 4 keeps every page's fragment alive while swiping between
        // them.
        viewPager.offscreenPageLimit = 4
        (lineView.layoutParams as RelativeLayout.LayoutParams).apply {
            // 14dp converted to pixels, kept in lineWidth for the underline offset math.
            lineWidth = ScreenUtil.dip2px(14f)
            width = lineWidth
        }
        tabViews.apply {
            this[0] = findViewById(R.id.tab_all)
            this[1] = findViewById(R.id.tab_comments)
            this[2] = findViewById(R.id.tab_like)
            this[3] = findViewById(R.id.tab_follow)

            this[0]?.setOnClickListener(this@InteractiveMessageActivity)
            this[1]?.setOnClickListener(this@InteractiveMessageActivity)
            this[2]?.setOnClickListener(this@InteractiveMessageActivity)
            this[3]?.setOnClickListener(this@InteractiveMessageActivity)
        }
    }

    private fun setupFragments() {
        val allChild = InteractiveMessageChildFragment.create(0)
        val likeChild = InteractiveMessageChildFragment.create(1)
        val followChild = InteractiveMessageChildFragment.create(3)
        val systemChild = InteractiveMessageChildFragment.create(6)
        fragments.run {
            add(allChild)
            add(followChild)
            add(likeChild)
            add(systemChild)
        }
        viewPager.adapter = TabFragmentAdapter(supportFragmentManager, fragments)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                lineView.layoutParams.run {
                    val layoutParams = this as RelativeLayout.LayoutParams
                    // Centres the underline under the current tab slot plus the swipe fraction.
                    // For an 800px tab row and a 42px line, position 1 at offset 0.5 gives 100 -
                    // 21 + 200 * 1.5 = 379.
                    layoutParams.marginStart = (tabLayout.width / 8 - lineWidth / 2 +
                            ((tabLayout.width / 4) * (positionOffset + position))).toInt()
                    lineView.layoutParams = layoutParams
                }
            }

            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
    }

    private fun selectTab(index: Int) {
        // This guard skips needless recolouring. It also ends the round trip when onPageSelected
        // reports the page that setCurrentItem below has just moved to.
        if (index == currentIndex) {
            return
        }
        if (currentIndex >= 0) {
            tabViews[currentIndex]!!.setTextColor(ResourceUtils.getColor(R.color.color_grey_999999))
        }
        tabViews[index]!!.setTextColor(ResourceUtils.getColor(R.color.color_black_333333))
        currentIndex = index
        viewPager.setCurrentItem(index, true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_back -> finish()
            R.id.filter_btn -> {
                filterPopup.animationStyle = R.style.pop_top_right_tips_anim
                filterPopup.showAsDropDown(filterButton)
                // Every close of the popup reverses the animation started just below.
                filterPopup.setOnDismissListener {
                    AnimFactory().startWindowAnimation(this, false)
                }
                AnimFactory().startWindowAnimation(this, true)
            }
            R.id.tab_all -> selectTab(0)
            R.id.tab_comments -> selectTab(1)
            R.id.tab_follow -> selectTab(3)
            R.id.tab_like -> selectTab(2)
            else -> {

            }
        }
    }

}
