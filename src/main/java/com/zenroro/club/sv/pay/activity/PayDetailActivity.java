/*
 * Shows the user's recharge records as a paged list fetched from the account pay-data endpoint.
 * onCreate binds the views and adapter, then requests page 1, and the list's scroll listener
 * raises page and requests the next page when the list comes to rest on its last row. Each
 * response either replaces (page 1) or appends to rechargeDetails, which the adapter reads
 * directly, and switches between the list and the empty view. page and noMoreData are shared
 * between the scroll listener and the request callbacks, which roll page back when a later page
 * fails.
 */
package com.zenroro.club.sv.pay.activity;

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
import com.zenroro.club.sv.bean.http.pay.RechargeDetailResponse;
import com.zenroro.club.sv.common.net.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.logic.api.ApiUrls;
import com.zenroro.club.sv.payment.adapter.RechargeDetailAdapter;
import com.zenroro.club.sv.util.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public class PayDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    private TextView titleText;

    private ArrayList<RechargeDetailResponse.RechargeDetail> rechargeDetails = new ArrayList<>();
    private RechargeDetailAdapter adapter;
    private ListView listView;
    private LinearLayout emptyView;
    private LinearLayout titleLayout;
    private View titleDivider;

    /**
     * 1-based number of the page most recently requested. The scroll listener increments it before
     * calling loadData, and a failure on a later page decrements it so that page is asked for
     * again. For example, a failed request for page 3 leaves page at 2, and the next scroll to the
     * bottom requests 3 again.
     */
    private int page = 1;
    /**
     * Set only when a later page comes back empty and never cleared, so after that scrolling
     * requests no more pages.
     */
    private boolean noMoreData = false;

    private void loadData() {
        loading();

        // Sends the shared base parameters plus the page number as a string; both callbacks
        // dismiss the progress dialog before doing anything else.
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("page", page + "");

        HttpClient.get(ApiUrls.buildUrl("/account/paydata_list"), new RequestParams(params), new JsonResponseHandler(RechargeDetailResponse.class) {

            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                if (page > 1) {
                    --page;
                }
                AppUtils2.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();

                RechargeDetailResponse rechargeDetailResponse = (RechargeDetailResponse) response;

                // A result of 1 means success; any other result shows the server message and steps a
                // later page back. A success with null data changes nothing on screen.
                if (response.getResult() == 1) {
                    if (rechargeDetailResponse.getData() != null) {
                        if (rechargeDetailResponse.getData().getList().size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            titleLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            titleDivider.setVisibility(View.VISIBLE);

                            // A first page replaces whatever was shown, so a reload does not
                            // duplicate rows; later pages append in server order.
                            if (page == 1) {
                                rechargeDetails.clear();
                            }
                            rechargeDetails.addAll(rechargeDetailResponse.getData().getList());
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty first page means there are no records at all, so the empty
                            // view replaces the list and its header; an empty later page only
                            // marks the end.
                            if (page == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                                titleLayout.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                                titleDivider.setVisibility(View.GONE);
                            } else {
                                noMoreData = true;
                            }
                        }
                    }
                }else{
                    if (page > 1) {
                        --page;
                    }
                    AppUtils2.showToast(response.getMsg());
                }

            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.top_back);
        titleText = findViewById(R.id.top_title);
        titleText.setText(AppUtils2.getString(R.string.recharge_detail_title));
        listView = findViewById(R.id.recharge_detail_list);
        emptyView = findViewById(R.id.no_content);
        titleLayout = findViewById(R.id.recharge_detail_title);
        titleDivider = findViewById(R.id.recharge_detail_title_line);

        backButton.setOnClickListener(this);
        adapter = new RechargeDetailAdapter(this, rechargeDetails);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load the next page once the list comes to rest at its last item
                if(scrollState == SCROLL_STATE_IDLE && !noMoreData) {
                    // getCount() - 1 is the position of the last row: with 20 rows, row 19 must be
                    // visible.
                    if (view.getLastVisiblePosition() == view.getCount()- 1) {
                        ++page;
                        loadData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_back) {
            // Returns RESULT_OK with an empty intent to the caller before closing.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_detail_layout);

        // The views and adapter must exist before loadData, since its callbacks change their
        // visibility and notify the adapter.
        initViews();
        loadData();
    }
}
