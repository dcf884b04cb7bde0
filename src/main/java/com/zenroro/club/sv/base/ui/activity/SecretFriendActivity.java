/*
 * Paged list of secret friends with pull-to-refresh, load-more, a sort filter and pinning.
 * Refresh, a filter change and a pin change all set page to 1 and reload. Load-more asks for the
 * next page and advances page only after a successful response. Rows from page 1 replace the
 * adapter's data, and later pages are appended. showState switches between the list, an empty view
 * and a network-error view.
 */
package com.zenroro.club.sv.base.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.bean.http.SecretFriendsRespone;
import com.zenroro.club.sv.base.ui.view.smartrefresh.SmartRefreshHelper;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.sweet.ui.adapter.SecretFriendAdapter;
import com.zenroro.club.sv.sweet.ui.item.ItemCallbacks;
import com.zenroro.club.sv.sweet.ui.item.model.ListItem;
import com.zenroro.club.sv.sweet.ui.item.model.SecretFriendItem;
import api.ApiUrls;
import com.zenroro.club.sv.protocols.SecretFriendBean;
import com.zenroro.club.sv.widget.dialog.FilterDialog;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecretFriendActivity extends BaseActivity implements ItemCallbacks.ItemListener<SecretFriendItem> {
    TextView titleView;
    ImageView leftIcon;
    ImageView rightIcon;
    private RecyclerView recyclerView;
    private SecretFriendAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private View emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    /**
     * Set to true when any list request ends, whether it succeeded or failed.
     */
    private boolean dataLoaded;

    private List<ListItem> items = new ArrayList<>();

    private FilterDialog filterDialog;   // 筛选弹窗
    /**
     * Holds the number of the last page the list has reached; it starts at 1.
     */
    private int page = 1;
    /**
     * When this is false, requests add sort=activetime.
     */
    private boolean defaultSort = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupList, because initViews looks up every view by id.
        setContentView(R.layout.activity_secret_friend_space);
        setupList();
    }

    void setupList() {
        // initViews must run first, because it assigns recyclerView and refreshLayout, which the
        // next lines use.
        initViews();
        adapter = new SecretFriendAdapter(this, items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                float spacing = 0;
                // The first row gets 30 as its top offset and later rows get 20. The value goes
                // through DensityUtil.dp2px before it is used as outRect.top.
                if (parent.getChildPosition(view) == 0) {
                    spacing = 30.0F;
                } else {
                    spacing = 20.0F;
                }
                outRect.top = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(spacing);
            }
        });
        // Runs after the refresh listeners are set in initViews.
        SmartRefreshHelper.setup(refreshLayout);
    }

    void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        leftIcon = (ImageView) findViewById(R.id.tool_bar_left_icon);
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.black_light_333333));
        titleView.setText(getString(R.string.secret_space));
        rightIcon = (ImageView) findViewById(R.id.tool_bar_right_icon);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.icon_filter);
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap in quick succession is ignored, so a double tap does not open the
                // dialog twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return;
                }
                showFilterDialog();
            }
        });
        emptyLayout = findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyText = (TextView) findViewById(R.id.empty_text);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The page is reset before loading so that applyList replaces the rows instead of
                // appending them.
                page = 1;
                loadData(false);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Items get full width and wrap their own height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The list is visible and the empty view hidden until the first response arrives.
        showState(0);
    }

    private void loadData(final boolean isLoadMore) {
        Map<String, String> params = AppUtils2.createParams();
        // A refresh sends the current page, and a load-more sends the page after it; with page at
        // 2, a load-more sends "3".
        params.put("page", isLoadMore ? ((page + 1) + "") : page + "");
        if (!defaultSort) {
            params.put("sort", "activetime");  // 按最新活跃排序
        }
        HttpClient.request(
                ApiUrls.getUrl("/social/sweet/lists"),
                new RequestParams(params),
                new JsonResponseHandler(SecretFriendsRespone.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse hbr) {
                        dataLoaded = true;

                        // The refresh or load-more animation is stopped before the result check,
                        // so it ends even when the result is not 1.
                        if (!isLoadMore) refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();

                        SecretFriendsRespone response = (SecretFriendsRespone) hbr;

                        if (hbr == null || hbr.getResult() != 1) return;

                        // page advances before the rows are checked. If page 2 is loaded and a
                        // load-more returns result 1, page becomes 3, even when that page has no
                        // rows.
                        if (isLoadMore) page++;

                        if (response.getData() == null
                                || response.getData().getSecretFriendBeanList() == null
                                || response.getData().getSecretFriendBeanList().size() <= 0) {
                            // An empty response disables further load-more. The empty view appears
                            // only when page is 1.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            if (page == 1) showState(1);
                            return;
                        }
                        List nexts = new ArrayList<>();
                        if (response.getData().getSecretFriendBeanList() != null) {
                            int position = 0;
                            for (SecretFriendBean friend : response.getData().getSecretFriendBeanList()) {
                                ListItem<SecretFriendBean> item = new SecretFriendItem(friend);
                                // Positions count from 0 within each response, so the rows of a
                                // later page also start at 0.
                                item.setPosition(position);
                                nexts.add(item);
                                position++;
                            }
                            applyList(nexts);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        dataLoaded = true;
                        // A failed first page swaps the list for the network-error view; after a
                        // load-more the loaded rows stay.
                        if (!isLoadMore) showState(2);
                        AppUtils2.showToast(R.string.fail_to_net);
                        if (!isLoadMore) refreshLayout.finishRefresh();
                        else refreshLayout.finishLoadMore();
                    }
                });
    }

    private void applyList(List<SecretFriendItem> nexts) {
        // Because page is 1 here, this was a refresh, so the list view is shown again and the old
        // rows are replaced.
        if (page == 1) {
            showState(0);
            adapter.replaceData(nexts);
        } else {
            adapter.addData(nexts);
        }
    }

    private void showState(int state) {
        // 0 shows the list, 1 the empty-data view and 2 the network-error view; other values
        // change nothing.
        if (state == 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyIcon.setImageResource(R.drawable.empty_follow);
            emptyText.setText(AppUtils2.getString(R.string.empty_data));
        } else if (state == 2) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            emptyIcon.setImageResource(R.drawable.empty_net);
            emptyText.setText(AppUtils2.getString(R.string.fail_to_net));
        }
    }

    private void showFilterDialog() {
        // The dialog is built once, with the sort in effect when it is first opened, and is reused
        // after that.
        if (filterDialog == null) {
            filterDialog = new FilterDialog(this, defaultSort, new FilterDialog.OnFilterChangeListener() {
                @Override
                public void onFilterChanged(boolean defaultSort) {
                    applyFilter(defaultSort);
                }
            });
        }
        filterDialog.show();
    }

    @Override
    public void onItemAction(String actionName, SecretFriendItem item) {
        // An empty action name or a null item is ignored.
        if (TextUtils.isEmpty(actionName) || item == null) {
            return;
        }
        String userId = "";
        boolean top = false;
        // Only "uptop" and "untop" are handled, with case ignored; any other action returns before
        // a request is made.
        if (actionName.equalsIgnoreCase("uptop")) {
            userId = item.getBean().getUid();
            top = true;
        } else if (actionName.equalsIgnoreCase("untop")) {
            userId = item.getBean().getUid();
            top = false;
        }
        else return;
        toggleTop(userId, top);
    }

    @Override
    public boolean isTypeHandled(int type) {
        // Returns false for every type.
        return false;
    }

    public void applyFilter(boolean defaultSort) {
        this.defaultSort = defaultSort;
        // A sort change restarts from page 1, so the new order replaces the list.
        page = 1;
        loadData(false);
    }

    private void toggleTop(String followUserId, boolean top) {
        Map<String, String> params = AppUtils2.createParams();
        // The friend's uid is sent as "tuid". The endpoint chosen depends on top.
        params.put("tuid", followUserId);
        HttpClient.request(
                ApiUrls.getUrl(top ? "/social/sweet/top" : "/social/sweet/untop"),
                new RequestParams(params),
                new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onSuccess(HttpBaseResponse hbr) {
                        // The result code is not checked, so any successful response reloads the
                        // first page to show the new order. A failure changes nothing.
                        page = 1;
                        loadData(false);
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
    }

}
