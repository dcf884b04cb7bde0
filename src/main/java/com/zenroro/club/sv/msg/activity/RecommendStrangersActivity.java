/*
 * Shows a two-column grid of recommended users fetched from the getNewBoy endpoint and lets the
 * user pick some of them to pass to a RecommendDialog. onCreate starts the request and then finds
 * and wires the views. A successful response stores the list in recommendItems, and refreshAdapter
 * turns it into rows, preselects every row and installs a fresh adapter. strangerItems backs the
 * grid and decides whether the empty layout shows, while selectedItems is changed by the row check
 * callback and read by the publish button. The refresh button repeats the whole request, which
 * rebuilds both lists.
 */
package com.zenroro.club.sv.msg.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.dynamic.DynamicRecommendResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.sweet.ui.adapter.SecretFriendAdapter;
import com.zenroro.club.sv.sweet.ui.item.ItemCallbacks;
import com.zenroro.club.sv.sweet.ui.item.model.ListItem;
import com.zenroro.club.sv.friend.ui.item.model.RecommendListItem;
import com.zenroro.club.sv.util.AppUtils2;
import analytics.Analytics;
import com.zenroro.club.sv.widget.dialog.RecommendDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendStrangersActivity extends BaseActivity {
    RecyclerView recyclerView;
    SecretFriendAdapter adapter;

    View emptyLayout;
    TextView refreshButton;
    RecommendDialog dialog;

    /**
     * Last non-empty list from the server; refreshAdapter iterates it, so it must be set before
     * that method runs.
     */
    List<DynamicRecommendResponse.DynamicRecommendItem> recommendItems;

    /**
     * Rows shown in the grid; the same list instance is handed to each new SecretFriendAdapter,
     * and updateEmptyState decides visibility from its size.
     */
    List<ListItem> strangerItems = new ArrayList<>();

    /**
     * No code in this class changes it, so every request asks for page 1.
     */
    int page = 1;


    /**
     * Holds the same RecommendListItem objects that were put into strangerItems, so contains and
     * remove in the check callback match those rows; its size gates the publish button.
     */
    List<RecommendListItem> selectedItems = new ArrayList<>();

    /**
     * 跳转
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendStrangersActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sends the base params plus the page number as a GET; every path through both callbacks
     * dismisses the progress dialog and calls updateEmptyState.
     */
    private void loadRecommendList() {
        loading();

        HashMap<String, String> params = AppUtils2.newParams();
        params.put("page", page +"" );

        HttpClient.get(ApiUrls.getUrl("/v1-1/match/getNewBoy"), new RequestParams(params), new JsonResponseHandler(DynamicRecommendResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                AppUtils2.showToast(R.string.fail_to_net);
                // strangerItems is not cleared on failure, so rows from an earlier load stay
                // visible and the empty layout appears only if nothing was loaded yet.
                updateEmptyState();
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                if (response == null) {
                    updateEmptyState();
                    AppUtils2.showToast(getString(R.string.srl_footer_nothing));
                    return;
                }
                if (response.getResult() == 1) {
                    DynamicRecommendResponse dynamicRecommendResponse = (DynamicRecommendResponse) response;
                    // As on failure, a missing or empty list leaves the previous rows and
                    // selection untouched.
                    if (dynamicRecommendResponse == null || dynamicRecommendResponse.getData() == null || dynamicRecommendResponse.getData().getList() == null
                            || dynamicRecommendResponse.getData().getList().size() == 0) {
                        AppUtils2.showToast(getString(R.string.srl_footer_nothing));
                        updateEmptyState();
                        return;
                    }
                    recommendItems = dynamicRecommendResponse.getData().getList();
                    if (recommendItems != null && recommendItems.size() >= 0) {
                        refreshAdapter();
                    }
                } else {
                    // Any result other than 1 only shows the server message; the grid keeps what
                    // it had.
                    AppUtils2.showToast(response.getMsg() + "");
                }
                updateEmptyState();
            }
        });
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        // Logs a page-view analytics event after the base class has handled the intent.
        Analytics.trackEvent("analy_msg_recommend_page");
    }

    /**
     * 刷新并设置适配器
     */
    void refreshAdapter() {

        //每次刷新之前清空数据
        strangerItems.clear();
        selectedItems.clear();

        RecommendListItem listItem;
        // Every row starts selected: each new item goes into both lists, so publishing right after
        // a load passes all of them to the dialog.
        for (DynamicRecommendResponse.DynamicRecommendItem dynamicRecommendItem : recommendItems) {
            listItem = new RecommendListItem(ListItem.ItemType.USERINFO_RECOMMEND, dynamicRecommendItem);
            strangerItems.add(listItem);
            selectedItems.add(listItem);
        }

        adapter = new SecretFriendAdapter(this, strangerItems, new ItemCallbacks.ItemListener() {
            @Override
            public void onItemChecked(String extra, Object object) {
                // object carries the adapter position of the toggled row, used to look the item up
                // in strangerItems.
                int position = (int) object;

                RecommendListItem item = (RecommendListItem)strangerItems.get(position);
                // An extra of "1" in any case means checked: the item is added once and a repeated
                // check is ignored; any other value removes it, and removing an absent item does
                // nothing.
                if ("1".equalsIgnoreCase(extra)) {
                    if (selectedItems.contains(item)) {
                        return;
                    }
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }

            }

            @Override
            public boolean isSelectable(int index) {
                return false;
            }
        });

        // With rows present this makes the grid visible again after an earlier empty state, before
        // the new adapter is set.
        updateEmptyState();

        recyclerView.setAdapter(adapter);


    }

    /**
     * 初始化
     */
    void initViews() {
        TextView topTitleTv = findViewById(R.id.top_title);
        emptyLayout = findViewById(R.id.empty_layout);
        // Hidden at start so the empty layout does not appear before the first response decides.
        emptyLayout.setVisibility(View.GONE);
        topTitleTv.setText(AppUtils2.getString(R.string.recommended_to_you));
        RelativeLayout backButton = findViewById(R.id.top_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        refreshButton = findViewById(R.id.tv_refres);
        TextView publish = findViewById(R.id.tv_publish);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads and rebuilds both lists, which resets the selection to all rows.
                loadRecommendList();
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one row must be selected; the warning formats min_size with 1.
                if (selectedItems.size() <= 0) {
                    AppUtils2.showToast(String.format(getString(R.string.min_size), 1));
                    return;
                }
                // A dialog already on screen is left as is, so repeated taps open only one.
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new RecommendDialog(RecommendStrangersActivity.this);
                dialog.setItems(selectedItems);
                dialog.show();
            }
        });
        // Default params make each child fill its column's width and take its content's height.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        // Spacing converted from dp to pixels once and captured by the decoration below.
        final int edgeSpace = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(30.0F);
        final int topSpace = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(15.0F);
        final int contentSpace = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0F);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Even adapter positions fall in the left column and get the wide gap on the outer
                // left; odd ones mirror it, e.g. position 3 gets 10dp left and 30dp right.
                // NO_POSITION (-1) gives -1 % 2 == -1 in Java, so it takes the odd branch.
                if(position % 2 == 0) {
                    outRect.left = edgeSpace;
                    outRect.right = contentSpace;
                } else {
                    outRect.left =contentSpace;
                    outRect.right = edgeSpace;
                }
                // Every cell gets the same 15dp top gap, including the first row.
                outRect.top = topSpace;
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    void updateEmptyState() {
        // An empty list shows the empty layout and makes the grid INVISIBLE, which keeps its space
        // in the layout; otherwise the reverse.
        if (strangerItems.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_strangers);
        loadRecommendList();
        initViews();
    }
}
