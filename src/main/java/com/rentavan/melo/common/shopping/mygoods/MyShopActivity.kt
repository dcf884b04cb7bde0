/*
 * Loads the shop's tabs with from=my, then puts one TYPE_MINE ShopChildFragment per tab in a
 * ViewPager and mirrors the current page in a four-column title grid. The titles list is state the
 * methods share: showTitles sets it, select marks one entry in it, and goShopping looks up a tab's
 * index in it. A failed request or an empty tab list shows the error view and builds no pages.
 */
package com.rentavan.melo.common.shopping.mygoods

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.ApiUrls
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.common.shopping.bean.ShopTitleResponse
import com.rentavan.melo.common.shopping.shop.ShopBaseActivity
import com.rentavan.melo.common.shopping.shop.ShopChildFragment
import com.rentavan.melo.common.shopping.shop.adapter.ShopTitleAdapter
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import com.rentavan.melo.common.shopping.ShopPageItem
import com.rentavan.melo.common.shopping.ShopPagerAdapter

/**
 * "My goods", opened from the shop: the goods one owns, by the shop's tabs. From an empty tab,
 * "go shopping" returns to the shop (result 2) on the same tab ("to_page").
 */
class MyShopActivity : ShopBaseActivity() {

    /**
     * Starts with no data; showTitles fills it through setNewData.
     */
    private val titleAdapter = ShopTitleAdapter(null)
    /**
     * Empty until the tab load succeeds, so select marks nothing before then and goShopping
     * answers index 0.
     */
    private var titles: List<ShopTitleResponse.DataBean.ListBean> = emptyList()
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_shop)
        findViewById<View>(R.id.my_shop_back).setOnClickListener { finish() }
        viewPager = findViewById(R.id.my_shop_view_pager)
        findViewById<RecyclerView>(R.id.my_shop_title_list).apply {
            layoutManager = GridLayoutManager(this@MyShopActivity, 4)
            adapter = titleAdapter
        }
        // Tapping a tab jumps without a smooth scroll. The pager's onPageSelected then calls
        // select, so a tap and a swipe mark the tab the same way.
        titleAdapter.setOnItemClickListener { _, _, position -> viewPager.setCurrentItem(position, false) }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        loadTitles()
    }

    private fun loadTitles() {
        showLoading()
        val params = CommonUtils.createParams()
        params["from"] = "my"
        HttpClient.get(ApiUrls.getUrl("/magic-mall/honour/titles_v2"), RequestParams(params),
            object : JSONHttpResponseHandler<Any>(ShopTitleResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    hideLoading()
                    response as ShopTitleResponse
                    val list = response.data?.list
                    // Needs both result 1 and a non-empty list; a null data or a null list counts
                    // as a failure.
                    if (response.result == 1 && !list.isNullOrEmpty()) {
                        showTitles(list)
                    } else {
                        findViewById<View>(R.id.my_shop_error).visibility = View.VISIBLE
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    hideLoading()
                    findViewById<View>(R.id.my_shop_error).visibility = View.VISIBLE
                }
            })
    }

    private fun showTitles(list: List<ShopTitleResponse.DataBean.ListBean>) {
        titles = list
        val pages: List<ShopPageItem> = list.map { ShopChildFragment.newInstance(it.id, ShopChildFragment.TYPE_MINE) }
        // Keeps every page built. With 5 tabs the limit is 4, so all 5 fragments stay alive. With
        // one tab the limit of 0 is below ViewPager's minimum, and ViewPager uses 1 instead.
        viewPager.offscreenPageLimit = list.size - 1
        viewPager.adapter = ShopPagerAdapter(supportFragmentManager, list, pages)
        titleAdapter.setNewData(list)
        // Setting the adapter does not fire onPageSelected for the first page, so the first tab is
        // marked here.
        select(0)
    }

    private fun select(position: Int) {
        // When position is in range, exactly one title ends up selected; a position out of range
        // clears them all.
        for ((index, title) in titles.withIndex()) {
            title.select = index == position
        }
        titleAdapter.notifyDataSetChanged()
    }

    /** Back to the shop, on the tab of titleId. */
    fun goShopping(titleId: Int) {
        // indexOfFirst gives -1 for an unknown id, which is raised to 0 so the shop opens on its
        // first tab. For example, ids [3, 1, 7] and titleId 7 give to_page 2.
        val index = titles.indexOfFirst { it.id == titleId }.coerceAtLeast(0)
        setResult(2, Intent().putExtra("to_page", index))
        finish()
    }
}
