/*
 * Shows a paged list of close friends loaded from the sweet_friend endpoint inside a
 * SmartRefreshLayout. Pull-to-refresh resets page to 1 and load-more increments it; loadFriends
 * sends that page, plus sort=activetime when defaultSort is false, and a first page replaces the
 * adapter's rows while later pages are appended. page is shared by the request and both callbacks,
 * which read it to choose finishRefresh or finishLoadMore and step it back after a failed
 * load-more. lazyLoad starts one automatic refresh once the view exists and is visible, and loaded
 * stops repeats after any response.
 */
package com.zenroro.club.sv.msg.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import base.BaseFragment;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.base.ui.view.smartrefresh.SmartRefreshHelper;
import com.rentavan.melo.data.bean.CloseFriends;
import com.zenroro.club.sv.bean.http.CloseFriendsRespone;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.util.AppUtils2;
import image.loader.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloseFragment extends BaseFragment {
    /**
     * Set by either callback; once true, lazyLoad no longer starts an auto refresh.
     */
    private boolean loaded;
    private SmartRefreshLayout refreshLayout;
    private CloseAdapter adapter;
    private View emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private int page = 1;
    /**
     * False adds the activetime sort param to each request.
     */
    private boolean defaultSort = true;

    private RecyclerView recyclerView = null;
    /**
     * List the adapter is built on; the click handler reads rows from it by position.
     */
    private List<CloseFriends> friends = new ArrayList<>();

    /**
     * Codes: 0 shows the list, 1 the no-data icon and text, 2 the network-error ones; any other
     * code changes nothing.
     */
    private void showEmptyState(int code) {
        if (code == 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (code == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyIcon.setImageResource(R.drawable.empty_image_1);
            emptyText.setText(AppUtils2.getString(R.string.empty_data));
        } else if (code == 2) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyIcon.setImageResource(R.drawable.empty_net);
            emptyText.setText(AppUtils2.getString(R.string.fail_to_net));
        }
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadFriends();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadFriends();
            }
        });
        recyclerView = view.findViewById(R.id.recycler_view);
        SmoothLinearLayoutManager layoutManager = new SmoothLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CloseAdapter(friends);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped friend's profile using the uid and avatar from friends, the
                // list the adapter was built on.
                BannerRouter.openUserProfile(getActivity(), friends.get(position).getUid(),friends.get(position).getAppface());
            }
        });
        recyclerView.setAdapter(adapter);

        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyIcon = view.findViewById(R.id.empty_icon);
        emptyText = view.findViewById(R.id.empty_text);
        // Starts with the list visible until a response says otherwise.
        showEmptyState(0);
    }

    private void showFriends(List<CloseFriends> friends) {
        // Page 1 also clears any earlier empty or error state before replacing the rows; later
        // pages append.
        if (page == 1) {
            showEmptyState(0);
            adapter.replaceData(friends);
        } else {
            adapter.addData(friends);
        }
    }


    private void loadFriends() {
        Map<String, String> params = AppUtils2.getBaseParams();
        params.put("page", page + "");
        if (!defaultSort) {
            params.put("sort", "activetime");
        }
        HttpClient.get(ApiUrls.getUrl("/v1-1/match/sweet_friend"), new RequestParams(params), new JsonResponseHandler(CloseFriendsRespone.class) {
            @Override
            public void onFailure(Throwable error) {
                loaded = true;
                // Shows the error state only for the first page; after a load-more the loaded rows stay.
                AppUtils2.showToast(R.string.fail_to_net);
                if (page == 1) {
                    showEmptyState(2);
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    // Stepping back makes the next load-more request the same page again, e.g. a
                    // failed page 3 returns to 2 so the next attempt asks for 3.
                    page--;
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                loaded = true;
                // Ends whichever gesture started this request, chosen by page as it stands when
                // the response arrives.
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // A result other than 1 changes no view state; after a load-more the page goes back.
                if (response != null && response.getResult() == 1) {
                    CloseFriendsRespone closeFriends = (CloseFriendsRespone) response;
                    if (closeFriends.getData() != null && closeFriends.getData().getCloseFriendsList() != null
                            && closeFriends.getData().getCloseFriendsList().size() > 0) {
                        showFriends(closeFriends.getData().getCloseFriendsList());
                    } else {
                        // An empty list marks no more data even on page 1, but only page 1 shows
                        // the no-data state; the page number is not stepped back here.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        if (page == 1) {
                            showEmptyState(1);
                        }
                    }
                } else if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Runs only after the view exists and is visible, and only until a first response arrives.
        if (!isViewCreated || !isVisibleToUser || loaded) {
            return;
        }
        SmartRefreshHelper.autoRefresh(refreshLayout);
    }

    public void setDefaultSort(boolean isDefaultSort) {
        // Reloads from page 1 by calling loadFriends directly rather than autoRefresh; the
        // response then replaces the rows.
        this.defaultSort = isDefaultSort;
        page = 1;
        loadFriends();
    }

    public boolean isDefaultSort() {
        return defaultSort;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before initViews and lazyLoad so lazyLoad sees the view as created.
        isViewCreated = true;
        initViews(view);
        lazyLoad();
    }

    public class CloseAdapter extends BaseQuickAdapter<CloseFriends, BaseViewHolder> {
        public CloseAdapter(List<CloseFriends> data) {
            super(R.layout.item_close_friend, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CloseFriends item) {
            ImageView iconView = helper.getView(R.id.close_friend_list_item_icon);
            ImageLoader.loadAvatar(iconView, item.getAppface());
            helper.setText(R.id.close_friend_list_item_nickname, item.getNickname())
                    .setText(R.id.close_friend_list_item_qingmidu, "" + item.getSweetLevel());
            AppUtils2.bindAge((TextView) helper.getView(R.id.close_friend_list_item_ageeee), item.getSex(), item.getAge());
            AppUtils2.setLevelLabel((TextView) helper.getView(R.id.close_friend_list_item_grade), item.getSex(), item.getWealthLevel(), item.getCharmLevel());
            TextView timeView = helper.getView(R.id.close_friend_list_item_cardtime);
            timeView.setText(item.getBeforeSecond());
            // An online value of 0 shows the time in gray; any other value uses green.
            if (item.getOnline() == 0) {
                timeView.setTextColor(mContext.getResources().getColor(R.color.gray_99));
            } else {
                timeView.setTextColor(mContext.getResources().getColor(R.color.color_04da64));
            }
        }
    }
}
