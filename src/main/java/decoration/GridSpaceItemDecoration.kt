package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.component.common.DimenUtils

/**
 * Spaces the cells of a grid of [spanCount] columns: [edgeDp] at the outer left and right,
 * [horizontalDp] between columns and [verticalDp] between rows (none above the first row). Sizes
 * are in dp.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val edgeDp: Int,
    private val horizontalDp: Int,
    private val verticalDp: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        val edge = DimenUtils.dp(edgeDp.toFloat())
        val spacing = DimenUtils.dp(horizontalDp.toFloat())
        val total = 2 * edge + (spanCount - 1) * spacing
        // Each cell gives up total / spanCount, so every cell keeps the same width.
        val share = total / spanCount
        // Between neighbours the right of one and the left of the next add up to spacing.
        outRect.left = edge + column * (spacing - share)
        outRect.right = share - outRect.left
        outRect.top = if (position < spanCount) 0 else DimenUtils.dp(verticalDp.toFloat())
    }
}
