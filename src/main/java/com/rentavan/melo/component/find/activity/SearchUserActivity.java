/*
 * Searches users by a typed keyword and lists the matches. The search button runs search, which
 * trims the input, rejects an empty one with a toast, and posts the keyword with the common
 * request parameters to /user/search. A successful answer replaces every row in the results
 * container with one inflated row per user. The empty label shows only when no row was added. A
 * network failure or a result other than 1 only shows a toast and leaves the previous rows in
 * place.
 */
package com.rentavan.melo.component.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.SearchResultResponse;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;

import java.util.HashMap;
import java.util.List;

import api.ApiUrls;
import app.search.ui.SearchUserAdapter;
import util.CommonUtils;

/**
 * The user search (opened from the home live tab's search icon): the typed name or id is searched
 * (/user/search) and each user found is listed as a SearchUserAdapter row. The mission dispatcher
 * keeps its invites off this screen.
 */
public class SearchUserActivity extends BaseActivity {

    private EditText input;
    private LinearLayout results;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_user);
        input = findViewById(R.id.search_user_input);
        results = findViewById(R.id.search_user_results);
        emptyView = findViewById(R.id.search_user_empty);
        findViewById(R.id.search_user_btn).setOnClickListener(v -> search());
    }

    /**
     * Each tap starts its own request, and every successful answer clears and refills the rows, so
     * the answer that arrives last is the one shown.
     */
    private void search() {
        String keyword = input.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            CommonUtils.showToast(R.string.search_user_input_empty);
            return;
        }
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("keyword", keyword);
        HttpClient.request(ApiUrls.getUrl("/user/search"), new RequestParams(params), new JsonResponseHandler(SearchResultResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // An answer that arrives after the screen has started finishing is dropped, so the
                // views of a closing activity are not touched.
                if (isFinishing()) {
                    return;
                }
                // Only result 1 counts as success. Any other result shows the server's message and
                // keeps the current rows.
                if (response.getResult() != 1) {
                    CommonUtils.showToast(response.getMsg());
                    return;
                }
                results.removeAllViews();
                List<SearchResultResponse.Search> found = ((SearchResultResponse) response).getData();
                if (found != null) {
                    for (SearchResultResponse.Search user : found) {
                        // Each user gets its own single-item SearchUserAdapter, and its row is
                        // taken as position 0 with no view to reuse, then attached under results.
                        results.addView(new SearchUserAdapter(SearchUserActivity.this, user).getView(0, null, results));
                    }
                }
                // Counting the children covers both a null and an empty list. For example, found =
                // null leaves 0 children and shows the empty label.
                emptyView.setVisibility(results.getChildCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }
        });
    }
}
