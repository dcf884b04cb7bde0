/*
 * Greets each item set through setItems when the send button is tapped, then shows one toast and
 * closes once every request has answered. onCreate puts items.size() into the title, so the title
 * shows the count of items set before the dialog was created. pending holds the requests still
 * out, and greeted holds the answers with result 1. greetAll resets both at the start of each
 * round, and answered() reads them.
 */
package com.zenroro.club.sv.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.friend.ui.item.model.RecommendListItem;
import com.zenroro.club.sv.util.AppUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiUrls;

/**
 * Says hi to the recommended users picked: one greeting (GREET_ONLY) to each; when all have answered,
 * a toast tells how many were greeted and the dialog closes.
 */
public class RecommendDialog extends Dialog {

    private final List<RecommendListItem> items = new ArrayList<>();
    private int pending;
    private int greeted;

    public RecommendDialog(Activity activity) {
        super(activity);
    }

    public void setItems(List<RecommendListItem> selected) {
        items.clear();
        items.addAll(selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend);
        ((TextView) findViewById(R.id.dialog_recommend_title)).setText(
                getContext().getString(R.string.recommend_greet_title, items.size()));
        findViewById(R.id.dialog_recommend_send).setOnClickListener(v -> greetAll());
    }

    private void greetAll() {
        // A tap while requests are still out does nothing, so a round is never started twice over
        // itself.
        if (pending > 0) {
            return;
        }
        // Set to the full count before the loop starts, so an answer that arrives early cannot
        // bring it to zero while requests remain. With no items it stays 0, nothing is sent and no
        // toast is shown.
        pending = items.size();
        greeted = 0;
        for (RecommendListItem item : items) {
            HashMap<String, String> params = AppUtils2.newParams();
            params.put("tuid", item.getUid());
            HttpClient.post(ApiUrls.getUrl(ApiUrls.GREET_ONLY), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                @Override
                public void onSuccess(HttpBaseResponse response) {
                    // Only result 1 counts as greeted. Other results, like failures, still count
                    // as answered.
                    if (response.getResult() == 1) {
                        greeted++;
                    }
                    answered();
                }

                @Override
                public void onFailure(Throwable error) {
                    answered();
                }
            });
        }
    }

    private void answered() {
        // Each answer takes one off pending. With 3 items, the third answer reaches 0, the toast
        // shows the greeted count (for example 2) and the dialog is dismissed.
        if (--pending > 0) {
            return;
        }
        AppUtils2.showToast(getContext().getString(R.string.recommend_greet_done, greeted));
        dismiss();
    }
}
