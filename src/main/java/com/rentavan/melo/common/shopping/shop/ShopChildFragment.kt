/*
 * Shows one shop tab's goods in a list. newInstance stores the tab id and type in the arguments.
 * onViewCreated calls refreshData, which requests /magic-mall/goods/list with tid and type and
 * passes the list to showGoods. recyclerView also marks whether the view exists: onCreateView sets
 * it, onDestroyView clears it, and both the request and the display check it.
 */
package com.rentavan.melo.common.shopping.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiUrls
import com.common.other.viewpager.headerviewpager.HeaderScrollHelper
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.common.shopping.bean.ShopListResponse
import com.rentavan.melo.common.shopping.mygoods.MyShopActivity
import com.rentavan.melo.common.shopping.shop.adapter.ShopListPartCarAdapter
import com.rentavan.melo.common.shopping.shop.adapter.ShopListPartStyleAdapter
import com.zenroro.club.sv.common.net.HttpClient
import util.CommonUtils
import com.rentavan.melo.common.shopping.ShopPageItem

/**
 * The goods of one shop tab: the shop's offer (TYPE_SHOP) or the goods one owns (TYPE_MINE, on
 * MyShopActivity). Cars show in car rows, every other kind in style rows.
 */
class ShopChildFragment : ShopPageItem(), HeaderScrollHelper.ScrollableContainer {

    companion object {
        const val TYPE_SHOP = 0
        const val TYPE_MINE = 1

        /** The tab id of the cars. */
        const val PAGE_CAR = 1

        /**
         * Arguments are restored when the system recreates the fragment, so titleId and type are
         * read back from them instead of being kept in fields.
         */
        fun newInstance(titleId: Int, type: Int): ShopChildFragment {
            val fragment = ShopChildFragment()
            fragment.arguments = Bundle().apply {
                putInt("title_id", titleId)
                putInt("type", type)
            }
            return fragment
        }
    }

    /**
     * Read from the arguments each time. A fragment made without newInstance gets tab 0 and
     * TYPE_SHOP.
     */
    private val titleId: Int get() = arguments?.getInt("title_id") ?: 0
    private val type: Int get() = arguments?.getInt("type") ?: TYPE_SHOP
    private var recyclerView: RecyclerView? = null
    private var emptyLayout: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shop_child, container, false)
        recyclerView = view.findViewById(R.id.shop_child_list)
        recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        emptyLayout = view.findViewById(R.id.shop_child_empty)
        val goShopping = view.findViewById<View>(R.id.shop_child_go_shopping)
        // Only the owned-goods list offers the way back to the shop.
        goShopping.visibility = if (type == TYPE_MINE) View.VISIBLE else View.GONE
        // The as? cast makes the click do nothing when the host activity is not MyShopActivity.
        goShopping.setOnClickListener { (activity as? MyShopActivity)?.goShopping(titleId) }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a response arriving after the view is gone finds no list in showGoods
        // and is dropped.
        recyclerView = null
        emptyLayout = null
    }

    override fun getScrollableView(): View? = recyclerView

    /** Loads the tab's goods again; before the page has a view, it loads once the view is made. */
    fun refreshData() {
        // No view yet: onViewCreated calls this again once the view exists, so returning here
        // loses no load.
        if (recyclerView == null) {
            return
        }
        val params = CommonUtils.createParams()
        params["tid"] = titleId.toString()
        params["type"] = type.toString()
        HttpClient.get(ApiUrls.getUrl("/magic-mall/goods/list"), RequestParams(params),
            object : JSONHttpResponseHandler<Any>(ShopListResponse::class.java) {
                override fun onSuccess(response: HttpBaseResponse) {
                    response as ShopListResponse
                    if (response.result == 1) {
                        // A null data or null list shows as an empty tab, not as an error.
                        showGoods(response.data?.list ?: emptyList())
                    } else {
                        CommonUtils.showToast(response.msg)
                    }
                }

                override fun onFailure(throwable: Throwable) {
                    CommonUtils.showToast(R.string.shop_request_failed)
                }
            })
    }

    private fun showGoods(goods: List<ShopListResponse.DataBean.ShopInfo>) {
        // The view may have been destroyed while the request was running.
        val list = recyclerView ?: return
        // Only tab id PAGE_CAR (1) gets car rows; tab 3, for example, gets style rows. Each
        // refresh builds a new adapter from a mutable copy of the goods.
        list.adapter = if (titleId == PAGE_CAR) {
            ShopListPartCarAdapter(titleId, goods.toMutableList())
        } else {
            ShopListPartStyleAdapter(titleId, goods.toMutableList())
        }
        // The empty layout shows only for zero goods. A failed request never gets here, so it
        // leaves the previous list and empty state as they were.
        emptyLayout?.visibility = if (goods.isEmpty()) View.VISIBLE else View.GONE
    }
}
