/*
 * Shows a shop screen with a four-column grid of category titles above a ViewPager that has one
 * ShopChildFragment page per title. The first onResume fetches the title list over HTTP. Success
 * builds the pager; a result other than 1, or a failure, shows the error layout instead. Once
 * pagerAdapter exists, later onResume calls and a true event-bus value keyed by this class's name
 * only refresh the current page. Title clicks and page swipes stay in sync through the select
 * flags on the shared titleDataList.
 */
package com.rentavan.melo.common.shopping.shop

import util.CommonUtils
import com.zenroro.club.sv.common.net.HttpClient
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.rentavan.melo.common.shopping.bean.ShopTitleResponse
import com.rentavan.melo.common.shopping.mygoods.MyShopActivity
import com.rentavan.melo.common.shopping.shop.adapter.ShopTitleAdapter
import com.common.other.viewpager.headerviewpager.HeaderScrollHelper
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import bus.EventBusHolder
import com.rentavan.melo.utils.systembar.SystemBarHelper
import com.rentavan.melo.common.shopping.ShopPageItem
import com.rentavan.melo.common.shopping.ShopPagerAdapter
import api.ApiUrls
import databinding.ActivityShopBinding

class ShopActivity : ShopBaseActivity() {

    private val titleAdapter: ShopTitleAdapter by lazy {
        ShopTitleAdapter(null)
    }

    private var binding: ActivityShopBinding? = null
    /**
     * Holds a title id, not a page index; setupViewPager maps it to a page through
     * findTitlePosition.
     */
    private var pageType: Int = 0
    /**
     * Both lateinit lists are assigned only after a successful title request, so reads must come
     * after that point; onResume reads fragments only once pagerAdapter is non-null.
     */
    private lateinit var fragments: MutableList<ShopPageItem>
    private lateinit var titleDataList: List<ShopTitleResponse.DataBean.ListBean>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShopBinding.inflate(LayoutInflater.from(this))
        setContentView(binding?.root)
        initView()
        // Any posted value is cast to Boolean, and true refreshes whichever page is showing; the
        // subscription is unregistered in onDestroy.
        EventBusHolder.getInstance().observe(ShopActivity::class.qualifiedName)
            .observe(this) {
                it as Boolean
                if (it) {
                    binding?.viewPager?.let { pager ->
                        val index = pager.currentItem
                        pagerAdapter?.getItem(index)?.let { item ->
                            (item as ShopChildFragment).refreshData()
                        }
                    }
                }
            }
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        if (intent != null) {
            // A missing extra leaves pageType at 0, which opens the first page unless some title
            // has id 0.
            pageType = intent.getStringExtra("pageType")?.toInt() ?: 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusHolder.getInstance().unregister(ShopActivity::class.qualifiedName)
        binding = null
    }

    private fun initView() {
        binding?.apply {
            val lp = topBar.layoutParams as LinearLayout.LayoutParams
            lp.topMargin = SystemBarHelper.getSystemBarHeight(this@ShopActivity)

            //返回
            backButton.setOnClickListener { finish() }
            myGoodsButton.setOnClickListener {
                startActivityForResult(Intent(this@ShopActivity, MyShopActivity::class.java), 1)
            }
            titleRecyclerView.apply {
                layoutManager = GridLayoutManager(this@ShopActivity, 4)
                setHasFixedSize(true)
                adapter = titleAdapter
            }
            titleAdapter.setOnItemClickListener { adapter, view, position ->
                selectTitle(position, titleAdapter, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The pager already exists, so titles are not fetched again and only the visible child
        // reloads.
        if (pagerAdapter != null) {
            binding?.viewPager?.let { pager ->
                val index = pager.currentItem
                // The index is checked against fragments before casting the current item.
                if (index < fragments.size) {
                    val child = pagerAdapter?.getItem(index) as ShopChildFragment
                    child.refreshData() //界面重置可见时,刷新数据
                }
            }
            return
        }
        showLoading()
        val params = CommonUtils.createParams()
        params["from"] = "mall"
        HttpClient.get(ApiUrls.getUrl("/magic-mall/honour/titles_v2"),
            RequestParams(params),
            object : JSONHttpResponseHandler<Any>(ShopTitleResponse::class.java) {

                override fun onSuccess(response: HttpBaseResponse) {
                    hideLoading()
                    response as ShopTitleResponse
                    // Only result 1 with non-null data counts as success; anything else falls
                    // through to the error view.
                    if (response.result == 1 && response.data != null) {
                        setContentVisible(false)
                        titleDataList = response.data.list
                        setupViewPager()
                    } else {
                        setContentVisible(true)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    hideLoading()
                    setContentVisible(true)
                }
            })
    }

    private fun setContentVisible(show: Boolean) {
        binding?.apply {
            if (show) {
                errorLayout.visibility = View.VISIBLE
                viewPager.visibility = View.GONE
            } else {
                errorLayout.visibility = View.GONE
                viewPager.visibility = View.VISIBLE
            }
        }
    }

    private var pagerAdapter: ShopPagerAdapter? = null

    private fun setupViewPager() {
        // For example, title ids [5, 8, 12] with pageType 8 give defaultPage 1.
        val defaultPage = findTitlePosition(pageType)
        showTitles(titleDataList, defaultPage)

        // A limit of size - 1 keeps every page alive: 3 titles give a limit of 2, so no child is
        // destroyed on swipe.
        binding?.viewPager?.offscreenPageLimit = titleDataList.size - 1
        fragments = ArrayList()
        for (index in titleDataList.indices) {
            val child = ShopChildFragment.newInstance(titleDataList[index].id, 0)
            fragments.add(child)
        }
        pagerAdapter = ShopPagerAdapter(supportFragmentManager, titleDataList, fragments)
        binding?.viewPager?.adapter = pagerAdapter
        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The header scrolls against the selected fragment, so every child must implement
                // ScrollableContainer.
                binding?.headerViewPager?.setCurrentScrollableContainer(fragments[position] as HeaderScrollHelper.ScrollableContainer)
                // Passes false because the pager is already on this page and must not be moved
                // again.
                selectTitle(position, titleAdapter, false)
            }

        })

        // When defaultPage is already the current item, no onPageSelected fires, so the header
        // scroll container is also set directly on the next line.
        binding?.viewPager?.setCurrentItem(defaultPage, false)
        // Guards the lookup, since fragments can be empty when the title list is empty.
        if (defaultPage < fragments.size) {
            binding?.headerViewPager?.setCurrentScrollableContainer(fragments[defaultPage] as HeaderScrollHelper.ScrollableContainer)
        }
    }

    /**
     * Returns the index of the first title whose id matches, or 0 when none matches.
     */
    private fun findTitlePosition(pageType: Int): Int {
        for ((index, item) in titleDataList.withIndex()) {
            if (item.id == pageType) {
                return index
            }
        }
        return 0
    }

    fun showTitles(list: List<ShopTitleResponse.DataBean.ListBean>, defaultPage: Int) {
        if (list.size == 0) {
            return
        }
        if (binding == null) {
            return
        }
        // The list is the same object as titleDataList, so this flag is the one that selectTitle
        // later checks and clears.
        list[defaultPage].select = true
        titleAdapter.setNewData(list)
    }

    private fun selectTitle(position: Int, adapter: ShopTitleAdapter, refrshPage: Boolean) {
        // A title that is already selected returns at once, so a repeated click neither moves the
        // pager nor redraws the grid.
        if (!titleDataList[position].select) {
            titleDataList[position].select = true //防止同一个位置重复点击引起跳动
            // Click handling passes true to move the pager. onPageSelected passes false, so the
            // pager is not moved back.
            if (refrshPage) {
                binding?.viewPager?.setCurrentItem(position, false)
            }
            // Clears every other flag so that exactly one title stays marked. For example,
            // clicking position 2 while 0 is selected sets 2 and clears 0.
            for ((index, value) in titleDataList.withIndex()) {
                if (index != position) {
                    value.select = false
                }
            }
            adapter.notifyDataSetChanged()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 matches the MyShopActivity launch. Result code 2 carries "to_page" as a
        // page index, not a title id, and defaults to page 0.
        if (requestCode == 1 && resultCode == 2) {
            binding?.viewPager?.setCurrentItem(data?.getIntExtra("to_page", 0) ?: 0, false)
        }
    }

}
