package com.zenroro.club.sv.my.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.my.adapter.FeaturesAdapter;

import java.util.List;

/**
 * A titled list of a user's features (skills or tags) in one row, or an empty-state text when there
 * are none. A tap anywhere on it, the list included, goes to its own click listener.
 */
public class UserInfoRecyclerView extends LinearLayout {

    private final RecyclerView recycler;
    private final TextView emptyView;
    private final FeaturesAdapter adapter = new FeaturesAdapter();

    public UserInfoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_user_info_recycler, this, true);
        TextView titleView = findViewById(R.id.user_info_recycler_title);
        recycler = findViewById(R.id.user_info_recycler_list);
        emptyView = findViewById(R.id.user_info_recycler_empty);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserBasicInfoKVView);
        titleView.setText(a.getString(R.styleable.UserBasicInfoKVView_kvKey));
        a.recycle();
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recycler.setAdapter(adapter);
    }

    /** Taps on the list's items count as taps on this view. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return hasOnClickListeners();
    }

    /** Shows the features that have a name; with none, the empty-state text. */
    public void setItems(List<? extends FeaturesAdapter.Feature> items) {
        List<FeaturesAdapter.Feature> named = new java.util.ArrayList<>();
        if (items != null) {
            for (FeaturesAdapter.Feature item : items) {
                if (item.getName() != null && !item.getName().isEmpty()) {
                    named.add(item);
                }
            }
        }
        adapter.setItems(named);
        boolean empty = named.isEmpty();
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    public void showEmpty() {
        setItems(null);
    }
}
