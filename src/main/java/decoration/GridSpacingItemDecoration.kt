package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rentavan.melo.component.common.DimenUtils

/**
 * Spaces the cells of a grid of [spanCount] columns: [horizontalDp] between columns (none at the
 * outer edges), [topDp] above and [bottomDp] below each cell. Sizes are in dp.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val horizontalDp: Int,
    private val topDp: Int,
    private val bottomDp: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        val spacing = DimenUtils.dp(horizontalDp.toFloat())
        // Each column gives up an equal share, so every cell keeps the same width.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        outRect.top = DimenUtils.dp(topDp.toFloat())
        outRect.bottom = DimenUtils.dp(bottomDp.toFloat())
    }
}
