/*
 * Feeds a looping marquee of VIP banner entries to a RecyclerView. The adapter holds the entries
 * and two optional text colors. getItemCount reports a huge count once any entry exists, and
 * onBindViewHolder wraps the position back into the real list, so the same entries repeat as the
 * list scrolls. setColors causes a full rebind, so the new colors reach every visible row.
 */
package app.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.vip.VipBannerBean
import image.loader.loadImage

class VipBannerAdapter : RecyclerView.Adapter<VipBannerAdapter.BannerViewHolder>() {
    private val items: MutableList<VipBannerBean> = ArrayList()
    private var nameColor: Int? = null
    private var messageColor: Int? = null

    fun setColors(nameColor: Int, messageColor: Int) {
        this.nameColor = nameColor
        this.messageColor = messageColor
        notifyDataSetChanged()
    }

    fun addItem(item: VipBannerBean) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun replaceItems(list: List<VipBannerBean>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    // Effectively endless list for looping the marquee
    override fun getItemCount(): Int {
        // Int.MAX_VALUE lets scrolling go on almost without end. Returning 0 when the list is
        // empty keeps the modulo in onBindViewHolder from dividing by zero.
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_vip_marquee, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Maps the virtual position onto the real list: with 3 items, position 7 binds items[1].
        holder.bind(items[position % items.size], nameColor, messageColor)
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar = itemView.findViewById<ImageView>(R.id.avatar)
        private val messageText = itemView.findViewById<TextView>(R.id.messageText)
        private val userName = itemView.findViewById<TextView>(R.id.user_name)

        fun bind(item: VipBannerBean, nameColor: Int?, messageColor: Int?) {
            item.nickname?.let {
                // Names longer than 4 characters become their first 4 plus an ellipsis, so
                // "abcdef" shows "abcd...". A null nickname leaves the text unchanged.
                userName.text = if (it.length > 4) it.substring(0, 4) + "..." else it
            }
            messageText.text = item.msg
            avatar.loadImage(item.appface)
            // Until setColors is called both colors are null, and the text keeps whatever color
            // the view already has.
            nameColor?.let {
                userName.setTextColor(it)
            }
            messageColor?.let {
                messageText.setTextColor(it)
            }
        }
    }
}
