/*
 * Shows one user's moments in a RecyclerView and keeps an empty-state label in step with it. The
 * adapter reads the shared `moments` list directly. refresh replaces that list's contents with
 * page 1 from the server, and the add, update, delete and clear methods let the host edit it in
 * place. Each edit ends in changed(), which redraws the rows and shows or hides the empty label,
 * and does nothing before the view exists.
 */
package com.rentavan.melo.component.my.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.common.other.viewpager.headerviewpager.ScrollableContainerFragment;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.dynamic.Dynamic;
import com.rentavan.melo.data.bean.dynamic.DynamicListResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.dynamic.adapter.DynamicListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import util.CommonUtils;

/**
 * A profile's posts tab: the user's moments, newest first, from /feed/dynamic/space_list, listed
 * by DynamicListAdapter as a user's feed (a row opens the moment's page for request 103).
 */
public class UserDynamicFragment extends ScrollableContainerFragment {

    /**
     * The same list object is handed to the adapter, so it is only ever changed in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private final List<MultiItemEntity> moments = new ArrayList<>();
    private RecyclerView list;
    private DynamicListAdapter adapter;
    private TextView emptyView;
    private int girlType;

    /**
     * The uid goes into the fragment's arguments, which survive recreation, so refresh can still
     * send it as touid afterwards.
     */
    public static UserDynamicFragment newInstance(String uid, int tab) {
        UserDynamicFragment fragment = new UserDynamicFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        args.putInt("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    /** The kind of girl account the profile is (the server's girl_type), kept with the list. */
    public void setGirlType(int girlType) {
        this.girlType = girlType;
    }

    public int getGirlType() {
        return girlType;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_dynamic, container, false);
        list = root.findViewById(R.id.user_dynamic_list);
        emptyView = root.findViewById(R.id.user_dynamic_empty);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DynamicListAdapter(getContext(), moments, DynamicListAdapter.ListMode.UserFeed, true);
        list.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because onSuccess drops any answer that
        // arrives while getView() is null.
        refresh();
    }

    /** Loads the list again from the server. */
    public void refresh() {
        Map<String, String> params = CommonUtils.getBaseParams();
        // If there are no arguments or no uid, touid is sent empty rather than null.
        params.put("touid", getArguments() == null ? "" : getArguments().getString("uid", ""));
        // Only the first page is ever requested; nothing here asks for later pages.
        params.put("page", "1");
        HttpClient.post(ApiUrls.getUrl("/feed/dynamic/space_list"), new RequestParams(params),
                new JSONHttpResponseHandler<DynamicListResponse>(DynamicListResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        CommonUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // A result other than 1, or a view already gone, leaves the list as it was
                        // and shows no message.
                        if (response.getResult() == 1 && getView() != null) {
                            // Clearing and refilling the same list keeps the adapter's reference
                            // valid; null data leaves it empty, so the empty label shows.
                            moments.clear();
                            List<Dynamic> data = ((DynamicListResponse) response).getData();
                            if (data != null) {
                                moments.addAll(data);
                            }
                            changed();
                        }
                    }
                });
    }

    /** A moment just published goes on top. */
    public void addDynamic(Dynamic dynamic) {
        // Index 0 puts the new moment ahead of everything the server returned.
        moments.add(0, dynamic);
        changed();
    }

    /** A moment changed on its detail page. */
    public void updateDynamic(int position, Dynamic dynamic) {
        // An out-of-range position, such as -1 or moments.size(), is ignored without any redraw.
        if (position >= 0 && position < moments.size()) {
            moments.set(position, dynamic);
            changed();
        }
    }

    /** A moment deleted on its detail page (whose answer carries no position): found by its id. */
    public void deleteDynamic(int position, Dynamic dynamic) {
        // The id match replaces the caller's position, and with several matches the last one wins.
        // For ids [a, b, c], deleting b with position -1 sets position to 1 and removes b. With no
        // match, the caller's position is used as given.
        for (int i = 0; i < moments.size(); i++) {
            if (TextUtils.equals(((Dynamic) moments.get(i)).getDynamic_id(), dynamic.getDynamic_id())) {
                position = i;
            }
        }
        if (position >= 0 && position < moments.size()) {
            moments.remove(position);
        }
        // This redraws even when nothing was removed, so the empty label is checked again.
        changed();
    }

    /** The last moment was deleted from the list. */
    public void onListCleared() {
        moments.clear();
        changed();
    }

    private void changed() {
        // Before onCreateView, edits only change the data. The adapter is later built on this same
        // list, so it shows those edits.
        if (list == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(moments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getScrollableView() {
        // This is the list the header view pager container scrolls. It is null until onCreateView
        // has run.
        return list;
    }
}
