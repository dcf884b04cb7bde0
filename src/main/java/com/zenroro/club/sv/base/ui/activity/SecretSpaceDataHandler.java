/*
 * Handles the response to the secret space's sweet-data request. A result of 1 with non-null data
 * is stored on the activity and bound to the views.
 */
package com.zenroro.club.sv.base.ui.activity;

import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.netease.nim.uikit.bean.SweetDataResponse;

class SecretSpaceDataHandler extends JsonResponseHandler {
    final String uid;
    final SecretSpaceActivity activity;
    SecretSpaceDataHandler(SecretSpaceActivity activity, Class cls, String uid) {
        super(cls);
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess(HttpBaseResponse hbr) {
        if (hbr.getResult() == 1) {
            SweetDataResponse sweetResponse = (SweetDataResponse) hbr;
            if (sweetResponse.getData() != null) {
                activity.sweetData = sweetResponse.getData();
                activity.bindSweetData();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure, a RetryTask is posted after 2000 ms while retryCount is below 3 and the
        // activity's uiHandler exists. Each retry increases the count, so the retries stop once it
        // reaches 3.
        if (activity.retryCount >= 3 || activity.uiHandler == null) return;
        activity.uiHandler.postDelayed(new RetryTask(this), 2000L);
    }
}
