/*
 * Finds a descendant view with a given id below a root, never the root itself.
 */
package view.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

public class ViewFinder {

    /**
     * 在子 view 中递归查找指定 id 的 view（不含 rootView 自身）
     */
    @Nullable
    public static <T extends View> T findDescendantById(View rootView, @IdRes int id) {
        // A view that is not a group has no children, so the result is null.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;

        int childCount = group.getChildCount();
        // Each child's findViewById tests the child and its subtree, so the first match in child
        // order wins.
        for (int i = 0; i < childCount; i++) {
            @SuppressWarnings("unchecked")
            T target = (T) group.getChildAt(i).findViewById(id);
            if (target != null) {
                return target;
            }
        }
        return null;
    }
}
