/*
 * Binds a phone number in two server calls over the phone sign-in layout. sendCode asks for an SMS
 * code and records the number it went to and the challenge id returned. bind then posts the
 * number, the typed code and that challenge id. Both calls share one busy flag, so only one
 * request is in flight at a time, and both report failures through showError.
 */
package com.rentavan.melo.component.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.login.SmsCodeResponse;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import params.ApiParams;
import util.CommonUtils;

/**
 * Binding a phone number to the signed-in account (extra "bind"), opened from account security:
 * the number gets an SMS code (ApiUrls.SEND_CODE, code type 2), and the number with that code binds
 * (ApiUrls.BIND_PHONE); the page then returns RESULT_OK.
 */
public class RegActivity extends BaseActivity {

    /** The kind of SMS code asked for: binding a number (chosen here). */
    public static final String CODE_TYPE_BIND = "2";

    private EditText phoneView;
    private EditText codeView;
    private TextView sendCodeView;
    /** The number the last code went to, and the challenge id the server gave that send. */
    private String codePhone;
    private String challengeId;
    /**
     * True from a post until its response or failure arrives; sendCode and bind return early while
     * it is set, so a second tap cannot start a parallel request.
     */
    private boolean busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the phone sign-in layout, relabelling its title and submit button for binding.
        setContentView(R.layout.activity_phone_login);
        ((TextView) findViewById(R.id.phone_login_title)).setText(R.string.phone_bind_title);
        phoneView = findViewById(R.id.phone_login_phone);
        codeView = findViewById(R.id.phone_login_code);
        sendCodeView = findViewById(R.id.phone_login_send_code);
        TextView submit = findViewById(R.id.phone_login_submit);
        submit.setText(R.string.phone_bind_button);
        // Without the "bind" extra set to true, neither button gets a listener, so the page shows
        // but sends nothing.
        if (getIntent().getBooleanExtra("bind", false)) {
            sendCodeView.setOnClickListener(v -> sendCode());
            submit.setOnClickListener(v -> bind());
        }
    }

    /** The typed number without spaces or dashes, or null (with the reason shown) when it can't be used. */
    private String phone() {
        String phone = phoneView.getText().toString().replaceAll("[\\s-]", "");
        // checkPhone shows its own toast when it rejects, so callers just return on null; e.g.
        // "138-0013 8000" becomes "13800138000", which passes the 5 to 15 digit rule.
        return PhoneLoginActivity.checkPhone(phone) ? phone : null;
    }

    private void sendCode() {
        final String phone = phone();
        if (busy || phone == null) {
            return;
        }
        busy = true;
        HashMap<String, String> requestMap = CommonUtils.getBaseParams();
        requestMap.put(ApiParams.ACCOUNT, phone);
        requestMap.put(ApiParams.CODE_TYPE, CODE_TYPE_BIND);
        requestMap.put(ApiParams.DEVICE_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SEND_CODE), new RequestParams(requestMap), new JSONHttpResponseHandler(SmsCodeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                busy = false;
                SmsCodeResponse codeResponse = (SmsCodeResponse) response;
                // A successful result with data is enough here; the challenge id is stored as
                // given, and checkCode later refuses an empty one.
                if (response.getResult() == 1 && codeResponse.getData() != null) {
                    // Remembering the number lets checkCode refuse a code once the number has been
                    // edited since the send.
                    codePhone = phone;
                    challengeId = codeResponse.getData().getChallenge_id();
                    sendCodeView.setText(R.string.retry_send);
                    CommonUtils.showToast(R.string.phone_code_sent);
                } else {
                    showError(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                busy = false;
                showError(null);
            }
        });
    }

    private void bind() {
        String phone = phone();
        if (busy || phone == null) {
            return;
        }
        String code = codeView.getText().toString().trim();
        // Rejects an empty code, a missing challenge id, or a number that differs from codePhone,
        // each with its own toast, before busy is set.
        if (!PhoneLoginActivity.checkCode(code, challengeId, phone, codePhone)) {
            return;
        }
        busy = true;
        HashMap<String, String> requestMap = CommonUtils.getBaseParams();
        requestMap.put(ApiParams.ACCOUNT, phone);
        requestMap.put(ApiParams.CODE, code);
        // The challenge id ties this code to the send that produced it.
        requestMap.put(ApiParams.CHALLENGE_ID, challengeId);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.BIND_PHONE), new RequestParams(requestMap), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                busy = false;
                if (response.getResult() == 1) {
                    CommonUtils.showToast(R.string.phone_bind_done);
                    // RESULT_OK tells the opener that the number is now bound.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                busy = false;
                showError(null);
            }
        });
    }

    /**
     * Falls back to the generic network-failure text when the server message is null or empty,
     * which is also what the onFailure paths pass.
     */
    private static void showError(String msg) {
        CommonUtils.showToastText(TextUtils.isEmpty(msg) ? CommonUtils.getString(R.string.fail_to_net) : msg);
    }
}
