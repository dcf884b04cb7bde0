/*
 * Runs a live face check once verification data arrives, uploads the captured photo and then
 * either opens the result screen or offers a retry. Control runs from onVerifyDataReady to
 * startDetection, through the presenter's success or failure callback, and on success into
 * uploadVerifyPhoto, whose server reply decides the next screen. The presenter is created once and
 * kept across retries. Every failure path ends in the same retry-or-exit dialog.
 */
package com.rentavan.melo.common.livedetection.ui.activity;

import util.CommonUtils;
import com.rentavan.melo.component.common.ActivityUtils;

import android.content.Intent;

import com.rentavan.melo.R;
import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity;
import com.rentavan.melo.data.bean.http.AppfaceAuthResponse;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.HashMap;

import dialog.CommonDialog;
import livedetect.LiveDetectPresenter;
import livedetect.LiveDetectListener;
import detection.LiveDetectManager;
import com.zenroro.club.sv.common.net.HttpClient;
import api.ApiUrls;

public class AppfaceActionActivity extends QNLiveDetectionBaseActivity {

    private LiveDetectPresenter presenter;

    CommonDialog resultDialog;

    @Override
    protected void onVerifyDataReady(String verifyData) {
        startDetection(verifyData);
    }

    /**
     * Returns early if the activity is finishing or destroyed, so no dialog is attached to a dead
     * window, or if a dialog is already showing, so repeated failures never stack dialogs.
     */
    void showRecordFailDialog(){
        if (ActivityUtils.isFinishingOrDestroyed(this)) {
            return;
        }

        if ((resultDialog != null && this.resultDialog.isShowing())) {
            return;
        }
        resultDialog = new CommonDialog(this);
        resultDialog.setMessage(CommonUtils.getString(R.string.appface_verify_record_fail_result));
        resultDialog.setPositiveButton(CommonUtils.getString(R.string.appface_verify_record_again), view -> {
            resultDialog.dismiss();
            // The shared LiveDetectManager state is reset before liveDetector restarts, so the new
            // capture does not continue from the failed attempt.
            LiveDetectManager.reset();
            liveDetector.restart();
        });

        resultDialog.setNegativeButton(CommonUtils.getString(R.string.exit), view -> {
            resultDialog.dismiss();
            finish();
        });
        resultDialog.show();
    }

    /**
     * The presenter is built only on the first call and reused afterwards, but each call starts it
     * with the newly supplied verifyData.
     */
    private void startDetection(String verifyData) {
        if (this.presenter == null) {
            this.presenter = new LiveDetectPresenter(new LiveDetectListener() {
                @Override
                public void onFailed(int errorCode) {
                    hideLoading();
                    showRecordFailDialog();
                }

                @Override
                public void onSuccess(String base64) {
                    hideLoading();
                    uploadVerifyPhoto(base64);
                }
            });
        }

        this.presenter.start(verifyData);
    }


    /**
     * The photo is sent with the common parameters plus a fixed type of "2". A network failure
     * shows a toast and closes the screen. A reply is handled in onSuccess.
     */
    private void uploadVerifyPhoto(String photo) {
        showLoading();
        String url = ApiUrls.getAPIUrl("/v1-1/user/realpersonverify_photo");
        HashMap<String, String> map = CommonUtils.getCommonParams();
        map.put("verify_photo", photo);
        map.put("type", "2");
        HttpClient.request(url, new RequestParams(map), new JSONHttpResponseHandler(AppfaceAuthResponse.class) {
            @Override
            public void onFailure(Throwable e) {
                CommonUtils.showToast(getString(R.string.fail_to_net));
                hideLoading();
                finish();
            }

            @Override
            public void onSuccess(HttpBaseResponse httpResponse) {
                hideLoading();
                // Only a result of 1 counts as success. The cast relies on the handler having been
                // built with AppfaceAuthResponse.class.
                if (httpResponse.getResult() == 1) {
                    Intent intent = new Intent(AppfaceActionActivity.this, AppfaceAuthResultActivity.class);
                    intent.putExtra("data", ((AppfaceAuthResponse) httpResponse).getData());
                    intent.putExtra("from", "record");
                    intent.putExtra("fromType", 1);
                    startActivity(intent);
                    // Finishing here takes the capture screen off the back stack, so going back
                    // from the result screen does not return to it.
                    finish();
                } else{
                    CommonUtils.showToast(httpResponse.getMsg());
                    showRecordFailDialog();
                }
            }
        });
    }


    /**
     * Nothing is read from the launching intent.
     */
    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
