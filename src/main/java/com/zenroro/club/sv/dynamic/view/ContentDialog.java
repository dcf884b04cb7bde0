/*
 * Shows a bottom sheet of report reasons for one moment. Each reason button posts the moment's id
 * and a fixed reason string to the report endpoint. The dialog closes only when the server answers
 * with result 1, so a failed or refused report leaves it open for another try.
 */
package com.zenroro.club.sv.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.util.AppUtils2;

import java.util.HashMap;

import api.ApiUrls;

/** Reports a moment's content: the user picks what is wrong with it and the report goes to the server. */
public class ContentDialog extends Dialog {
    /**
     * The moment being reported, sent as dynamic_id with every report made from this dialog.
     */
    private final String dynamicId;

    public ContentDialog(Context context, String dynamicId) {
        super(context);
        this.dynamicId = dynamicId;
        // The no-title feature must be requested before setContentView; asking for it once content
        // is set makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dynamic_report);
        Window window = getWindow();
        // Pinned to the bottom at full width so it sits like a sheet; the step is skipped when the
        // dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Each button sends its own fixed reason string; another reason needs another view in the
        // layout and another bindReason call.
        bindReason(R.id.dynamic_report_porn, "porn");
        bindReason(R.id.dynamic_report_ad, "ad");
        bindReason(R.id.dynamic_report_abuse, "abuse");
        findViewById(R.id.dynamic_report_cancel).setOnClickListener(v -> dismiss());
    }

    private void bindReason(int viewId, String reason) {
        findViewById(viewId).setOnClickListener(v -> report(reason));
    }

    private void report(String reason) {
        HashMap<String, String> params = AppUtils2.createParams();
        params.put("dynamic_id", dynamicId);
        params.put("reason", reason);
        HttpClient.post(ApiUrls.getUrl("/feed/dynamic/report"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                // A network failure only shows a toast and leaves the dialog open.
                AppUtils2.showToast(AppUtils2.getString(R.string.fail_to_net));
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Result 1 counts as success, so the dialog shows a toast and closes; any other
                // result shows the server's message and stays open so the user may pick again.
                if (response.getResult() == 1) {
                    AppUtils2.showToast(R.string.dynamic_report_done);
                    dismiss();
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }
        });
    }
}
