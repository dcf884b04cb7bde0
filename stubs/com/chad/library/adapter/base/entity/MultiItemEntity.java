// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only what this app calls.
package com.chad.library.adapter.base.entity;

/** An item that tells which view type (and so which layout) its row uses. */
public interface MultiItemEntity {
    int getItemType();
}
