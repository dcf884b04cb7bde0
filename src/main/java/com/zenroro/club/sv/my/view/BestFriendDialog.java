/*
 * Asks the user whether to become a close friend of another user and, on confirm, posts a bind
 * request carrying that user's id and the from value. show builds a confirm dialog on the activity
 * if it still exists. Its positive button closes the dialog and then sends the request, and the
 * listener hears of the bind only when the server answers with result 1.
 */
package com.zenroro.club.sv.my.view;

import android.app.Activity;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import api.ApiUrls;
import util.CommonUtils;

/**
 * Offers to become a user's close friend when only close friends may write to them: confirming asks
 * the server to bind the two (from tells which entry asked: 2 a moment's comment).
 */
public class BestFriendDialog {

    public interface OnBindListener {
        void onBind();
    }

    /**
     * The activity is held weakly so this object does not keep a closed activity alive; show does
     * nothing once the activity is collected or finishing.
     */
    private final WeakReference<Activity> activityRef;
    private final String uid;
    private final int from;
    private final OnBindListener listener;

    public BestFriendDialog(WeakReference<Activity> activityRef, String uid, int from, OnBindListener listener) {
        this.activityRef = activityRef;
        this.uid = uid;
        this.from = from;
        this.listener = listener;
    }

    public void show() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(activity.getString(R.string.best_friend_ask));
        dialog.setNegativeButton(activity.getString(R.string.cancel), v -> dialog.dismiss());
        // The dialog closes before the request goes out, so the outcome reaches the user only as a
        // toast or through the listener.
        dialog.setPositiveButton(activity.getString(R.string.ok3), v -> {
            dialog.dismiss();
            bind();
        });
        dialog.show();
    }

    private void bind() {
        HashMap<String, String> params = CommonUtils.getCommonParams();
        params.put("touid", uid);
        params.put("from", String.valueOf(from));
        // On a network failure the generic network error toast shows and the listener is not
        // called.
        HttpClient.post(ApiUrls.getUrl("/social/bestfriend/bind"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Only result 1 counts as bound; any other result shows the server's message
                // instead.
                if (response.getResult() == 1) {
                    if (listener != null) {
                        listener.onBind();
                    }
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }
        });
    }
}
