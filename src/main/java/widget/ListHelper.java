package widget;

import android.view.View;
import android.widget.ListView;

/** Finds what a ListView shows for an adapter position. */
public class ListHelper {

    /** The holder (view tag) of the row at position, or null when that row is not on screen. */
    public static Object getViewAt(ListView listView, int position) {
        int index = position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition();
        if (index < 0 || index >= listView.getChildCount()) {
            return null;
        }
        View child = listView.getChildAt(index);
        return child == null ? null : child.getTag();
    }
}
