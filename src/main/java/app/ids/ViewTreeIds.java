/*
 * Exposes one fixed integer id, assigned once in a static initializer.
 */
package app.ids;

/**
 * View Tree Ids
 */
public final class ViewTreeIds {
    public static final int view_tree_disjoint_parent;

    static {
        view_tree_disjoint_parent = 2131301580;
    }
}
