/*
 * Binds one GiftBao banner page by putting the item's award_format into a single TextView.
 */
package app.jallera

import android.view.View
import android.widget.TextView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.GiftBao
import com.zhpan.bannerview.BaseViewHolder

class GiftBaoBannerHolder(itemView: View) :
    BaseViewHolder<GiftBao>(itemView) {
    fun bindData(data: GiftBao?, position: Int, pageSize: Int) {
        // When data is null, the safe call sets the text to null and the view shows nothing.
        findView<TextView>(R.id.tv_rob_coin).text = data?.award_format
    }
}
