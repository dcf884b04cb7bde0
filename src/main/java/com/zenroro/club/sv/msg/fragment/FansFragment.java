/*
 * Shows a paged list of entries from the fans_list endpoint, with pull-to-refresh, load-more and a
 * follow icon on each row. The refresh and load-more listeners set pageIndex and call loadFans.
 * Its callbacks either replace or append rows through showList, or switch to the empty or
 * network-error placeholder through showState. pageIndex and dataLoaded are shared between the
 * listeners and the HTTP callbacks, so a later page that fails rolls the page number back. The
 * first fetch starts from lazyLoad, once the view exists and the fragment is visible.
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
import com.zenroro.club.sv.bean.FansFriends;
import com.zenroro.club.sv.bean.http.FansFriendsResponse;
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

public class FansFragment extends BaseFragment {
    private FansAdapter adapter;
    /**
     * Page the current request asks for: 1 means a fresh list that replaces the rows, and higher
     * values append.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView = null;
    /**
     * The adapter is built on this list, so item clicks read the clicked row from here by
     * position.
     */
    private List<FansFriends> dataList = new ArrayList<>();
    private View emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    /**
     * Set once any response or failure arrives. After that, lazyLoad no longer starts an automatic
     * load.
     */
    private boolean dataLoaded;

    /**
     * State 0 shows the list, 1 the empty-data placeholder and 2 the network-error placeholder.
     * Any other value leaves both views untouched.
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
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without a parent view, so the returned view is attached to the container by the
        // fragment system.
        return inflater.inflate(R.layout.fragment_follow_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before lazyLoad so that the view check inside it passes for this call.
        isViewCreated = true;
        initViews(view);
        lazyLoad();
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, which makes showList replace the rows
                // instead of appending.
                pageIndex = 1;
                loadFans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request. The callbacks undo this step if the page cannot be
                // added.
                pageIndex = pageIndex + 1;
                loadFans();
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new SmoothLinearLayoutManager(getActivity()));
        adapter = new FansAdapter(R.layout.follow_fans_item_layout, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Expects uid to be a decimal integer string. The profile screen receives it as an
                // int, together with the avatar URL.
                int uid = Integer.valueOf(dataList.get(position).getUid());
                String face = dataList.get(position).getAppface();
                BannerRouter.openUserProfile(getActivity(), uid, face);
            }
        });
        recyclerView.setAdapter(adapter);

        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) rootView.findViewById(R.id.empty_icon);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);

        // Starts with the list showing. Placeholders appear only after a load reports empty data
        // or a failure.
        showState(0);
    }

    @Override
    public void lazyLoad() {
        // Runs only when the view exists and the fragment is visible, and only until the first
        // response has come back.
        if (isViewCreated && isVisibleToUser) {
            if (!dataLoaded) {
                SmartRefreshHelper.autoRefresh(refreshLayout);
            }
        }
    }

    /**
     * Sends follow_uid to the server. position is the adapter row to redraw once the server
     * confirms.
     */
    private void followUser(final FansFriends bean, final int position) {
        Map<String, String> tokenMap = AppUtils2.getBaseParams();
        tokenMap.put("follow_uid", bean.getUid());
        HttpClient.request(ApiUrls.getUrl("/live/fans/follow"), new RequestParams(tokenMap), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                AppUtils2.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // A result of 1 means success: the bean is updated in place and the row re-bound,
                // so convert swaps to the matched icon and the click stops acting. Any other
                // result shows the server message, and a null response shows nothing.
                if (null != response && 1 == response.getResult()) {
                    bean.setFollow(1);
                    adapter.notifyItemChanged(position);
                } else if (null != response) {
                    AppUtils2.showToastText(response.getMsg());
                }
            }
        });
    }

    /**
     * Page 1 replaces all rows and hides any placeholder left by an earlier empty or failed load.
     * Later pages append to the end.
     */
    private void showList(List<FansFriends> datas){
        if(pageIndex == 1){
            showState(0);
            adapter.replaceData(datas);
        }else{
            adapter.addData(datas);
        }
    }

    /**
     * The callbacks read pageIndex again when they run, so they treat the response as belonging to
     * whatever page is current at that moment.
     */
    private void loadFans() {
        Map<String, String> tokenMap = AppUtils2.getBaseParams();
        tokenMap.put("page", "" + pageIndex);
        HttpClient.request(ApiUrls.getUrl("/live/fans/fans_list"), new RequestParams(tokenMap), new JsonResponseHandler(FansFriendsResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                // Also set on failure, so a failed first load is not started again automatically
                // and the user has to pull to refresh.
                dataLoaded = true;
                AppUtils2.showToast(R.string.fail_to_net);
                // Example: if loading page 3 fails, pageIndex returns to 2 and the next load-more
                // asks for page 3 again. A failed page 1 shows the network-error placeholder
                // instead.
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
                // The refresh or load-more spinner is stopped first, whatever the response holds.
                if(pageIndex == 1){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                // Casting null is allowed, and resp is only dereferenced after response passes the
                // null check below.
                FansFriendsResponse resp = (FansFriendsResponse)response;
                if (null != response && 1 == response.getResult()) {
                    if (null != resp.getData() && null != resp.getData().getFans_list() && resp.getData().getFans_list().size() > 0) {
                        showList(resp.getData().getFans_list());
                    } else {
                        // A missing or empty list ends paging. On page 1 the empty-data
                        // placeholder replaces the list.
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
     * Binds each fan entry to a row of follow_fans_item_layout, including a state icon that calls
     * followUser when tapped.
     */
    public class FansAdapter extends BaseQuickAdapter<FansFriends, BaseViewHolder> {

        public FansAdapter(int layoutResId, List<FansFriends> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final FansFriends item) {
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
            state.setVisibility(View.VISIBLE);
            // A follow value of 0 shows the add icon, and any other value shows the matched icon.
            state.setImageResource(item.getFollow() == 0 ? R.drawable.follow_fans_add : R.drawable.follow_fans_match);

            state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getFollow() == 0){
                        // Only rows with follow 0 react. The position is read at click time so it
                        // stays correct if rows have moved since binding.
                        followUser(item, helper.getAdapterPosition());
                    }
                }
            });
        }
    }

}
