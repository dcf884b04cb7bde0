/*
 * Draws a coloured divider under RecyclerView rows. getItemOffsets reserves the gap below a row
 * and onDraw paints the rectangle into that gap. Both find the last row from the adapter's item
 * count.
 */
package widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider of height px under each row but the last, inset paddingLeft px from the left and
 * paddingRight px from the right.
 */
class LineDecoration(
    private val height: Int,
    color: Int,
    private val paddingLeft: Int,
    private val paddingRight: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A row gets space only when 0 ≤ position < count − 1. With 5 items, positions 0–3 get
        // height px; position 4, and a view already removed (position −1), get none.
        outRect.set(0, 0, 0, if (position in 0 until count - 1) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // This is the same rule as the offsets, so nothing is painted where no gap was
            // reserved.
            if (position < 0 || position >= count - 1) continue
            val top = child.bottom.toFloat()
            c.drawRect(
                (parent.paddingLeft + paddingLeft).toFloat(), top,
                (parent.width - parent.paddingRight - paddingRight).toFloat(), top + height, paint
            )
        }
    }
}
