/*
 * Feeds GiftBao items to a banner view. Each page inflates one fixed layout, wraps it in a
 * GiftBaoBannerHolder and leaves the binding to that holder.
 */
package app.jallera

import android.view.View
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.GiftBao
import com.zhpan.bannerview.BaseBannerAdapter

class GiftBaoBannerAdapter :BaseBannerAdapter<GiftBao, GiftBaoBannerHolder?>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.layout_luck_gift_bao_banner
     }

    override fun createViewHolder(itemView: View, viewType: Int): GiftBaoBannerHolder {
        return GiftBaoBannerHolder(itemView)
    }

    /**
     * A null holder skips binding, while null data is passed through for the holder to handle.
     */
    override protected fun onBind(holder: GiftBaoBannerHolder?, data: GiftBao?, position: Int, pageSize: Int) {
        holder?.bindData(data, position, pageSize)
    }
}
