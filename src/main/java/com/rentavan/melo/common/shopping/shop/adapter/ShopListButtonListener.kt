package com.rentavan.melo.common.shopping.shop.adapter

import android.widget.TextView
import api.ApiUrls
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.loopj.android.http.RequestParams
import com.mt.http.bean.HttpBaseResponse
import com.mt.http.net.JSONHttpResponseHandler
import com.rentavan.melo.R
import com.rentavan.melo.common.shopping.bean.ShopListResponse.BuyEntity
import com.rentavan.melo.common.shopping.bean.ShopListResponse.DataBean.ShopInfo
import com.rentavan.melo.common.shopping.shop.ShopActivity
import com.zenroro.club.sv.common.net.HttpClient
import bus.EventBusHolder
import util.CommonUtils

/**
 * The status button of a row of goods: "buy" for goods one doesn't own (paid with coins; the server
 * refuses when there are too few), "use" for goods one owns, and "take off" for the goods in use.
 * Only one of the goods of a kind is in use at a time.
 */
interface ShopListButtonListener {

    fun bindStatusButton(
        statusBtn: TextView, position: Int, item: ShopInfo, data: List<ShopInfo>,
        adapter: BaseQuickAdapter<ShopInfo, BaseViewHolder>
    ) {
        statusBtn.setOnClickListener {
            val status = item.buy_entity.status
            val action = when (status) {
                BuyEntity.STATUS_BUY -> "buy"
                BuyEntity.STATUS_OWNED -> "use"
                else -> "unuse"
            }
            val params = CommonUtils.createParams()
            params["goods_id"] = item.id.toString()
            statusBtn.isEnabled = false
            HttpClient.post(ApiUrls.getUrl("/magic-mall/goods/$action"), RequestParams(params),
                object : JSONHttpResponseHandler<Any>(HttpBaseResponse::class.java) {
                    override fun onSuccess(response: HttpBaseResponse) {
                        statusBtn.isEnabled = true
                        if (response.result != 1) {
                            CommonUtils.showToast(response.msg)
                            return
                        }
                        when (status) {
                            BuyEntity.STATUS_BUY -> item.buy_entity.status = BuyEntity.STATUS_OWNED
                            BuyEntity.STATUS_OWNED -> {
                                for (other in data) {
                                    if (other.buy_entity.status == BuyEntity.STATUS_IN_USE) {
                                        other.buy_entity.status = BuyEntity.STATUS_OWNED
                                    }
                                }
                                item.buy_entity.status = BuyEntity.STATUS_IN_USE
                            }
                            else -> item.buy_entity.status = BuyEntity.STATUS_OWNED
                        }
                        adapter.notifyDataSetChanged()
                        // The shop page reloads what the server now holds (dates, goods in use).
                        EventBusHolder.getInstance().observe(ShopActivity::class.qualifiedName).post(true)
                    }

                    override fun onFailure(throwable: Throwable) {
                        statusBtn.isEnabled = true
                        CommonUtils.showToast(R.string.shop_request_failed)
                    }
                })
        }
    }
}
