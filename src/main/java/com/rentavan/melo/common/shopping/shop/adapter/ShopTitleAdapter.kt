/*
 * Binds each shop tab to a row: the tab's name goes into shop_title_name, and the selected
 * background is drawn only behind the tab whose select flag is set.
 */
package com.rentavan.melo.common.shopping.shop.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentavan.melo.R
import com.rentavan.melo.common.shopping.bean.ShopTitleResponse

/** The shop's tabs; the selected one is highlighted. */
class ShopTitleAdapter(data: List<ShopTitleResponse.DataBean.ListBean>?) :
    BaseQuickAdapter<ShopTitleResponse.DataBean.ListBean, BaseViewHolder>(R.layout.shop_title_item, data) {

    override fun convert(helper: BaseViewHolder, item: ShopTitleResponse.DataBean.ListBean?) {
        // A null row is left as it is.
        item ?: return
        helper.setText(R.id.shop_title_name, item.name)
        if (item.select) {
            helper.setBackgroundRes(R.id.shop_title_name, R.drawable.shop_title_selected)
        } else {
            // Rows are recycled, so a view that showed the selected tab before would keep its
            // highlight unless the background is cleared here.
            helper.getView<android.view.View>(R.id.shop_title_name).background = null
        }
    }
}
