package com.common.other.gift

import android.content.Context
import android.view.Gravity
import android.widget.TextView

/** One count in the gift-count list: shows giftNum, lit when it is the chosen count. */
class GiftSelectNumItemLayout(context: Context, val giftNum: Int) : TextView(context) {
    init {
        text = giftNum.toString()
        gravity = Gravity.CENTER
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad / 2, pad, pad / 2)
        setBackgroundResource(com.rentavan.melo.R.drawable.gift_num_item)
    }
}
