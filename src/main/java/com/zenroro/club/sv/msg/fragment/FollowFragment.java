/*
 * Shows a paged list of entries from the follow_list endpoint, with pull-to-refresh and load-more,
 * and opens a user's profile when a row is tapped. The refresh and load-more listeners set
 * pageIndex and call loadFollows. Its callbacks replace or append rows via showList, or switch to
 * the empty or network-error placeholder via showState. pageIndex and dataLoaded are shared
 * between the listeners and the HTTP callbacks, and a failed or rejected later page rolls
 * pageIndex back. The first fetch starts from lazyLoad once the view exists and the fragment is
 * visible.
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
import image.loader.ImageLoader;
import com.zenroro.club.sv.util.AppUtils2;
import base.BaseFragment;
import com.zenroro.club.sv.base.ui.view.scrollview.SmoothLinearLayoutManager;
import com.zenroro.club.sv.bean.FollowFriends;
import com.zenroro.club.sv.bean.http.FollowFriendsResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.logic.router.BannerRouter;
import com.zenroro.club.sv.base.ui.view.smartrefresh.SmartRefreshHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FollowFragment extends BaseFragment {
    private FollowAdapter adapter;
    /**
     * Page the current request asks for: 1 replaces the rows, and higher values append.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView = null;
    /**
     * The adapter is built on this list, so the click handler indexes into it by adapter position.
     */
    private List<FollowFriends> dataList = new ArrayList<>();
    private View emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    /**
     * Set by either callback. From then on, lazyLoad skips the automatic load.
     */
    private boolean dataLoaded;

    /**
     * State 0 shows the list, 1 the empty-data placeholder and 2 the network-error placeholder.
     * Other values change nothing.
     */
    private void showState(int state) {
        if (state == 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            return;
        }
        if (state != 1 && state != 2) {
            return;
        }
        emptyLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (state == 1) {
            emptyIcon.setImageResource(R.drawable.empty_image_1);
            emptyText.setText(AppUtils2.getString(R.string.empty_data));
        } else if (state == 2) {
            emptyIcon.setImageResource(R.drawable.empty_net);
            emptyText.setText(AppUtils2.getString(R.string.fail_to_net));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before lazyLoad so that its view check passes on this call.
        isViewCreated = true;
        initViews(view);
        lazyLoad();
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1, which makes showList replace the rows.
                pageIndex = 1;
                loadFollows();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request. The callbacks step it back if the page fails or is
                // rejected.
                pageIndex = pageIndex + 1;
                loadFollows();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(getActivity()));
        adapter = new FollowAdapter(R.layout.follow_fans_item_layout, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Expects uid to be a decimal integer string, passed on as an int with the avatar
                // URL.
                int uid = Integer.valueOf(dataList.get(position).getUid());
                String face = dataList.get(position).getAppface();
                BannerRouter.openUserProfile(getActivity(), uid, face);
            }
        });
        recyclerView.setAdapter(adapter);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);

        // The list is visible until a load reports empty data or a failure.
        showState(0);
    }

    @Override
    public void lazyLoad() {
        // Starts a load only when the view exists and the fragment is visible, and only before any
        // response has arrived.
        if (isViewCreated && isVisibleToUser) {
            if (!dataLoaded) {
                SmartRefreshHelper.autoRefresh(refreshLayout);
            }
        }
    }

    /**
     * Page 1 replaces all rows and hides any earlier placeholder. Other pages are appended.
     */
    private void showList(List<FollowFriends> datas){
        if(pageIndex == 1){
            showState(0);
            adapter.replaceData(datas);
        }else{
            adapter.addData(datas);
        }
    }

    /**
     * The callbacks read pageIndex when they run rather than when the request was sent.
     */
    private void loadFollows() {
        Map<String, String> tokenMap = AppUtils2.getBaseParams();
        tokenMap.put("page", "" + pageIndex);
        HttpClient.request(ApiUrls.getUrl("/live/fans/follow_list"), new RequestParams(tokenMap), new JsonResponseHandler(FollowFriendsResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                // Also set on failure, so a failed first load waits for a manual pull-to-refresh.
                dataLoaded = true;
                AppUtils2.showToast(R.string.fail_to_net);
                // Example: if page 4 fails, pageIndex drops back to 3 and the next load-more
                // requests page 4 again. A failed page 1 shows the network-error placeholder.
                if(pageIndex == 1){
                    showState(2);
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                    pageIndex = pageIndex - 1;
                }
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dataLoaded = true;
                // The spinner matching the current page is stopped before the response is
                // examined.
                if(pageIndex == 1){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                // A null response casts without error, and resp is only used after response passes
                // the null check.
                FollowFriendsResponse resp = (FollowFriendsResponse)response;
                if (null != response && 1 == response.getResult()) {
                    if (null != resp.getData() && null != resp.getData().getFollow_list() && resp.getData().getFollow_list().size() > 0) {
                        showList(resp.getData().getFollow_list());
                    } else {
                        // An empty or missing list ends paging, and on page 1 it also shows the
                        // empty-data placeholder.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        if(pageIndex == 1){
                            showState(1);
                        }
                    }
                } else if (pageIndex > 1) {
                    pageIndex = pageIndex - 1;
                }
            }
        });
    }

    /**
     * Binds each followed entry to a row of follow_fans_item_layout. The state icon only displays
     * the relationship and has no click action.
     */
    public class FollowAdapter extends BaseQuickAdapter<FollowFriends, BaseViewHolder> {

        public FollowAdapter(int layoutResId, List<FollowFriends> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final FollowFriends item) {
            //头像
            ImageView avatar = (ImageView) helper.getView(R.id.follow_and_fans_item_portrait);
            ImageLoader.load(avatar, item.getAppface());

            //昵称
            helper.setText(R.id.follow_and_fans_item_nickname, item.getNickname());

            //年龄
            TextView age_and_sign = (TextView) helper.getView(R.id.follow_and_fans_item_age);
            AppUtils2.bindAge(age_and_sign, item.getSex(), item.getAge());

            //财富 魅力等级
            TextView levels = (TextView) helper.getView(R.id.follow_and_fans_item_level);
            AppUtils2.setLevelLabel(levels, item.getSex(), item.getWealthLevel(), item.getCharmLevel());

            //签名
            helper.setText(R.id.follow_and_fans_item_sign, item.getIntro());

            //关注状态
            ImageView state = (ImageView) helper.getView(R.id.follow_and_fans_item_state);

            // isfans 0 hides the state icon. Any other value shows the matched icon.
            if(item.getIsfans() == 0){
                state.setVisibility(View.GONE);
            }else{
                state.setVisibility(View.VISIBLE);
                state.setImageResource(R.drawable.follow_fans_match);
            }

        }
    }

}
