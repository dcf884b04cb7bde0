/*
 * Shows a user's real-person verification state in one of two ways. onCreate fills the state text
 * and photo from a verification passed in the intent. onPostCreate asks the server for the state
 * of the user named by "tuid", and only when no verification was passed; it then rewrites the same
 * text. Both map the state the same way: 1 is verified, 2 is under review, and anything else is
 * none. onPostCreate runs after onCreate, so the views it writes into are already in place.
 */
package com.rentavan.melo.component.common.appfaceauth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.AppfaceAuthResponse;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import util.ImageHelper;

/**
 * The real-person verification's state as the server recorded it, opened after a verification photo
 * was accepted ("data": the recorded verification, "from" "record"): its state and the photo checked.
 */
public class AppfaceAuthResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appface_auth_result);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.face_auth_title_new);
        findViewById(R.id.top_back).setOnClickListener(v -> finish());

        AppfaceAuthResponse.AppfaceAuthData data =
                (AppfaceAuthResponse.AppfaceAuthData) getIntent().getSerializableExtra("data");
        TextView status = findViewById(R.id.appface_result_status);
        ImageView photo = findViewById(R.id.appface_result_photo);
        // With no verification passed the state is 0, which shows the none text; a state of 2, for
        // example, shows the reviewing text.
        int state = data == null ? 0 : data.getRealpersonverify();
        status.setText(state == 1 ? R.string.appface_result_verified
                : state == 2 ? R.string.appface_result_reviewing : R.string.appface_result_none);
        // The photo view is hidden unless the verification carries a non-empty photo address.
        if (data != null && data.getVerify_photo() != null && !data.getVerify_photo().isEmpty()) {
            ImageHelper.loadUrlWithPlaceholder(photo, data.getVerify_photo(), R.drawable.ic_auth_state_ing);
        } else {
            photo.setVisibility(View.GONE);
        }
    }

    /**
     * Opened from a profile's real-person badge ("tuid", no "data"): that user's state is asked
     * from the server (GETPERSONVERIFY) and shown; no photo of another user is shown.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String tuid = getIntent().getStringExtra("tuid");
        // A passed verification was already shown by onCreate, and without a tuid there is no one
        // to ask about, so no request is sent.
        if (getIntent().getSerializableExtra("data") != null || tuid == null) {
            return;
        }
        // The base request parameters plus the user to look up.
        java.util.Map<String, String> params = util.CommonUtils.getBaseParams();
        params.put("tuid", tuid);
        com.zenroro.club.sv.common.net.HttpClient.post(api.ApiUrls.getUrl(api.ApiUrls.GETPERSONVERIFY),
                new com.loopj.android.http.RequestParams(params),
                new com.mt.http.net.JSONHttpResponseHandler<com.rentavan.melo.data.bean.http.VerifyResponse>(
                        com.rentavan.melo.data.bean.http.VerifyResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // On a network failure the none text that onCreate set stays shown.
                        util.CommonUtils.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(com.mt.http.bean.HttpBaseResponse response) {
                        // The handler was built with VerifyResponse, so the response is cast to it
                        // to reach its data.
                        com.rentavan.melo.data.bean.http.VerifyResponse verify = (com.rentavan.melo.data.bean.http.VerifyResponse) response;
                        // A refusal or a reply without data leaves the none text that onCreate set
                        // and shows the server's message.
                        if (response.getResult() != 1 || verify.getData() == null) {
                            util.CommonUtils.showToast(response.getMsg());
                            return;
                        }
                        // Only the text changes; the photo stays hidden, since onCreate found no
                        // verification to show.
                        int state = verify.getData().getRealpersonverify();
                        ((TextView) findViewById(R.id.appface_result_status)).setText(state == 1 ? R.string.appface_result_verified
                                : state == 2 ? R.string.appface_result_reviewing : R.string.appface_result_none);
                    }
                });
    }
}
