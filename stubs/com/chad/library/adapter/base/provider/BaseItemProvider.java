// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): only what this app calls.
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds the rows of one view type for a MultipleItemRvAdapter: viewType() is the type it serves,
 * layout() the row layout. mContext and mData are set by the adapter before each convert.
 */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;
    public List<T> mData;

    public abstract int viewType();

    public abstract int layout();

    /** Binds data into the row; position is the item's position in the data list. */
    public abstract void convert(V helper, T data, int position);
}
