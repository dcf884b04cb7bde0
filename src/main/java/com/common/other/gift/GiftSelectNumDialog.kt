/*
 * Builds one item per count into a vertical list inside a scrolling popup; setNumbers rebuilds the
 * list and setSelectedNum lights the matching items, while a tap only reports its index and item
 * to onSelect.
 */
package com.common.other.gift

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView

/**
 * The list of counts a gift may be sent in, shown above the count button. Tapping a count tells
 * onSelect (its index, its item); the chosen count is lit.
 */
class GiftSelectNumDialog(
    private val context: Context,
    private val dark: Boolean,
    private val onSelect: (Int, GiftSelectNumItemLayout) -> Unit
) {
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val popup = PopupWindow(ScrollView(context).apply { addView(list) },
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
    private var numbers: List<Int> = emptyList()
    private var selectedNum = 0

    val isShowing: Boolean
        get() = popup.isShowing

    fun setSelectedNum(num: Int) {
        selectedNum = num
        for (i in 0 until list.childCount) {
            // The cast holds because setNumbers adds only GiftSelectNumItemLayout children; a num
            // not in the list lights none.
            val item = list.getChildAt(i) as GiftSelectNumItemLayout
            item.isSelected = item.giftNum == num
        }
    }

    /**
     * For example setNumbers([1, 10, 99], 10) lights the second item, and a tap on 99 calls
     * onSelect(2, item); the light moves only when setSelectedNum is called again.
     */
    fun setNumbers(numbers: List<Int>, selected: Int) {
        this.numbers = ArrayList(numbers)
        list.removeAllViews()
        this.numbers.forEachIndexed { index, num ->
            val item = GiftSelectNumItemLayout(context, num)
            item.setOnClickListener { onSelect(index, item) }
            list.addView(item)
        }
        setSelectedNum(selected)
    }

    fun showAt(anchor: View) {
        popup.showAsDropDown(anchor, 0, 0, Gravity.END)
    }

    fun dismiss() {
        popup.dismiss()
    }
}
