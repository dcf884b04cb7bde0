/*
 * Offers two RecyclerView helpers: a bottom-of-scroll test, and a jump to the adapter's last item
 * through the caller's LinearLayoutManager.
 */
package util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerUtils {
    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // Reaching the bottom means extent plus offset covers the range. For example, 500 + 1500 ≥
        // 2000 gives true.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    public static void scrollToLast(LinearLayoutManager linearLayoutManager, RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // Places the last item at the top edge with zero offset. The layout manager itself is
            // not null-checked.
            linearLayoutManager.scrollToPositionWithOffset(recyclerView.getAdapter().getItemCount() - 1, 0);
        }
    }
}
