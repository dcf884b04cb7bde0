package com.rentavan.melo.component.vlive.seat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.SeatActionListener
import app.seat.SeatActionItem
import com.rentavan.melo.R

/**
 * The rows of a seat's action panel: each action's label; a tap reports the action to listener.
 * The row at highlight is the panel's main action (shown in the app's colour); divider draws a
 * line under every row.
 */
class LiveActionAdapter(
    private val highlight: Int,
    private val items: List<SeatActionItem>,
    private val listener: SeatActionListener?,
    private val divider: Boolean
) : RecyclerView.Adapter<LiveActionAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.seat_action_title)
        val line: View = view.findViewById(R.id.seat_action_divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_live_seat_action, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setTextColor(holder.itemView.context.getColor(if (position == highlight) R.color.colorPrimary else R.color.black_light_333333))
        holder.line.visibility = if (divider) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { listener?.onSeatAction(item) }
    }

    override fun getItemCount(): Int = items.size
}
