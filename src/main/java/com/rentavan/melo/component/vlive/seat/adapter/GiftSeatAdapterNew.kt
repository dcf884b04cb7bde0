/*
 * Shows the seat users a gift can go to, one avatar and name per row, and draws each row as
 * selected from that user's own isSelecte flag. A tap flips the flag on the shared user object,
 * redraws the row and passes onSelect the uid with the new value. The flags on the user objects
 * are the only record of who is picked, so a pick survives rebinding and scrolling.
 */
package com.rentavan.melo.component.vlive.seat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.R
import com.rentavan.melo.data.bean.RoomUserInfo
import image.loader.loadImage

/**
 * The gift panel's row of seat users: each shows its avatar, ticked when picked as a receiver. A
 * tap toggles the pick and tells onSelect (uid, picked).
 */
class GiftSeatAdapterNew(
    var users: List<RoomUserInfo>?,
    private val onSelect: (String?, Boolean) -> Unit
) : RecyclerView.Adapter<GiftSeatAdapterNew.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.gift_seat_avatar)
        val name: TextView = view.findViewById(R.id.gift_seat_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_gift_seat, parent, false))

    /**
     * A null users list gives an empty row, with no rows bound.
     */
    override fun getItemCount(): Int = users?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users!![position]
        holder.avatar.loadImage(user.appface)
        holder.name.text = user.nickname
        // The row's selected state comes from the user object, so a recycled row shows its new
        // user's pick, not its old one.
        holder.itemView.isSelected = user.isSelecte
        holder.itemView.setOnClickListener {
            user.isSelecte = !user.isSelecte
            // The holder's current position is redrawn, not the position this row was bound at, so
            // a row that moved since binding still refreshes itself.
            notifyItemChanged(holder.bindingAdapterPosition)
            onSelect(user.uid, user.isSelecte)
        }
    }
}
