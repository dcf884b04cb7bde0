/*
 * Styles one tab title when selection changes: bold with text_default when selected, normal with
 * text_gray when deselected, 15sp in both cases. The leave and enter hooks do nothing, so the
 * style switches instantly on selection rather than blending during a swipe.
 */
package com.rentavan.melo.component.vlive.pk.new0

import android.graphics.Typeface
import android.widget.TextView
import com.rentavan.melo.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class TitleSelectListener(
    private val titleView: TextView,
    private val dialog: PKHomeDialog
) : CommonPagerTitleView.OnPagerTitleChangeListener {
    override fun onSelected(index: Int, totalCount: Int) {
        titleView.setTypeface(null, Typeface.BOLD)
        titleView.setTextSize(15f)
        // Without an activity the color falls back to 0, which Android treats as fully
        // transparent.
        titleView.setTextColor(dialog.activity?.resources?.getColor(R.color.text_default) ?: 0)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        titleView.setTextSize(15f)
        titleView.setTypeface(null, Typeface.NORMAL)
        titleView.setTextColor(dialog.activity?.resources?.getColor(R.color.text_gray) ?: 0)
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {

    }
}
