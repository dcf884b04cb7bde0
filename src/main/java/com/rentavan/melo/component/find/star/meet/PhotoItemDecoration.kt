/*
 * Adds a 6dp right gap after each item of a list except the last, so thumbnails are spaced with no
 * trailing gap.
 */
package com.rentavan.melo.component.find.star.meet

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.component.common.DimenUtils

/** Spaces a card's thumbnails: 6dp after each but the last. */
class PhotoItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // The last item and any view with no adapter position (-1) fall outside the range. With 4
        // items, positions 0 to 2 get the gap and 3 gets none.
        outRect.right = if (position in 0 until count - 1) DimenUtils.dp(6f) else 0
    }
}
