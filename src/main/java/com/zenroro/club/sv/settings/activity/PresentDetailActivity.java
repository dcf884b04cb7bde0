/*
 * Shows a paged list of records fetched from /account/convert_list, with page numbers starting at
 * 1 and increasing each time the list is scrolled to its last row. loadData and the scroll
 * listener share page, noMoreData and the presents list, which the adapter displays directly. A
 * failed or rejected request rolls page back, so the same page is requested on the next scroll. An
 * empty first page shows the no-content view instead of the list, and an empty later page stops
 * further loading.
 */
package com.zenroro.club.sv.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.PresentDetailResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.present.adapter.PresentAdapter;
import com.zenroro.club.sv.util.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class PresentDetailActivity extends BaseActivity implements View.OnClickListener{

    private ListView listView;
    private PresentAdapter adapter;
    /**
     * The adapter is built on this same list, so new items are added here and then announced with
     * notifyDataSetChanged.
     */
    private ArrayList<PresentDetailResponse.PresentDetail> presents = new ArrayList<>();
    /**
     * One-based: the scroll listener increments it before calling loadData, and a failed request
     * decrements it.
     */
    private int page = 1;
    private boolean noMoreData = false;
    private TextView titleView;
    private RelativeLayout backLayout;
    private LinearLayout noContentView, titleLayout;
    private View titleLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_present_detail_layout);
        initViews();
        loadData();
    }

    private void loadData() {
        loading();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("page", page + "");
        HttpClient.request(ApiUrls.getUrl("/account/convert_list"), new RequestParams(params), new JsonResponseHandler(PresentDetailResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                // The page > 1 check keeps page from dropping below 1. For example, if loading
                // page 3 fails, page goes back to 2, and the next scroll asks for page 3 again.
                if (page > 1) {
                    page--;
                }
                AppUtils2.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                if (response.getResult() != 1) {
                    if (page > 1) {
                        page--;
                    }
                    AppUtils2.showToast(response.getMsg());
                    return;
                }

                // The cast relies on the handler having been built with
                // PresentDetailResponse.class.
                PresentDetailResponse detailResponse = (PresentDetailResponse) response;
                if (detailResponse != null && detailResponse.getData() != null) {
                    if (detailResponse.getData().getList().size() > 0) {
                        noContentView.setVisibility(View.GONE);
                        titleLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        titleLine.setVisibility(View.VISIBLE);
                        // Page 1 replaces the list contents, and later pages append to them.
                        if (page == 1) {
                            presents.clear();
                        }
                        presents.addAll(detailResponse.getData().getList());
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page == 1) {
                            noContentView.setVisibility(View.VISIBLE);
                            titleLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            titleLine.setVisibility(View.GONE);
                        } else {
                            // Set only when a later page comes back empty; nothing in this class
                            // resets it, so scrolling stops loading from then on.
                            noMoreData = true;
                        }
                    }
                }
            }
        });
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText(AppUtils2.getResString(R.string.present_detail_title));
        listView = (ListView) findViewById(R.id.present_detail_list);
        noContentView = (LinearLayout) findViewById(R.id.no_content);
        titleLayout = (LinearLayout) findViewById(R.id.present_detail_title);
        titleLine = findViewById(R.id.present_detail_title_line);

        backLayout.setOnClickListener(this);

        adapter = new PresentAdapter(PresentDetailActivity.this, presents);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //只有在滚到底时才载入更多数据
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !noMoreData
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    //分页数据加载更多
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if ( id == R.id.top_back){
            Intent intent = new Intent();
            // Only the top back button returns RESULT_OK, with an empty Intent, to the caller.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
