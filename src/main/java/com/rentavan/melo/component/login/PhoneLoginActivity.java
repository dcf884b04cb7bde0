package com.rentavan.melo.component.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.rentavan.melo.data.bean.http.login.SmsCodeResponse;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import analytics.RegisterTracker;
import api.ApiUrls;
import params.ApiParams;
import util.AppLog;
import util.CommonUtils;

/**
 * Sign-in with a phone number, opened from the sign-in screen: the number gets an SMS code
 * (ApiUrls.SEND_CODE, code type 1), and the number, the code and the challenge id of that send log
 * in through LoginHelper (login type 1). A new account then goes to PerfectDataActivity, an
 * existing one to HomeActivity.
 */
public class PhoneLoginActivity extends LoginPageActivity {

    /** The kind of SMS code asked for: signing in (11 is deleting the account). */
    public static final String CODE_TYPE_LOGIN = "1";

    private EditText phoneView;
    private EditText codeView;
    private TextView sendCodeView;
    private CountDownTimer countDownTimer;
    /** The number the last code went to, and the challenge id the server gave that send. */
    private String codePhone;
    private String challengeId;
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        phoneView = findViewById(R.id.phone_login_phone);
        codeView = findViewById(R.id.phone_login_code);
        sendCodeView = findViewById(R.id.phone_login_send_code);
        sendCodeView.setOnClickListener(v -> sendCode());
        findViewById(R.id.phone_login_submit).setOnClickListener(v -> login());
    }

    /** The typed number without spaces or dashes, as the server keys it. */
    private String phone() {
        return phoneView.getText().toString().replaceAll("[\\s-]", "");
    }

    /** Shows why the number can't be used, or returns true when it can. */
    static boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(R.string.phone_err_empty);
            return false;
        }
        if (!phone.matches("\\+?\\d{5,15}")) {
            CommonUtils.showToast(R.string.phone_err_invalid);
            return false;
        }
        return true;
    }

    /**
     * Shows why the code can't be used, or returns true when it can: a code goes with the number it was sent to
     * (codePhone, challengeId), so a changed number needs a new code.
     */
    static boolean checkCode(String code, String challengeId, String phone, String codePhone) {
        if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(R.string.phone_err_code_empty);
            return false;
        }
        if (TextUtils.isEmpty(challengeId) || !phone.equals(codePhone)) {
            CommonUtils.showToast(R.string.phone_err_code_not_sent);
            return false;
        }
        return true;
    }

    private void sendCode() {
        final String phone = phone();
        if (sending || !checkPhone(phone)) {
            return;
        }
        sending = true;
        sendCodeView.setText(R.string.phone_code_sending);
        HashMap<String, String> requestMap = CommonUtils.getBaseParams();
        requestMap.put(ApiParams.ACCOUNT, phone);
        requestMap.put(ApiParams.CODE_TYPE, CODE_TYPE_LOGIN);
        requestMap.put(ApiParams.DEVICE_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SEND_CODE), new RequestParams(requestMap), new JSONHttpResponseHandler(SmsCodeResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                sending = false;
                SmsCodeResponse codeResponse = (SmsCodeResponse) response;
                if (response.getResult() == 1 && codeResponse.getData() != null
                        && !TextUtils.isEmpty(codeResponse.getData().getChallenge_id())) {
                    codePhone = phone;
                    challengeId = codeResponse.getData().getChallenge_id();
                    RegisterTracker.Companion.sendCodeSuccess();
                    CommonUtils.showToast(R.string.phone_code_sent);
                    codeView.requestFocus();
                    startCountdown(codeResponse.getData().getRetry_after() > 0 ? codeResponse.getData().getRetry_after() : 60);
                } else {
                    sendCodeView.setText(R.string.phone_code_send);
                    RegisterTracker.Companion.sendCodeFailed(response.getMsg());
                    CommonUtils.showToast(TextUtils.isEmpty(response.getMsg()) ? CommonUtils.getString(R.string.fail_to_net) : response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                sending = false;
                sendCodeView.setText(R.string.phone_code_send);
                RegisterTracker.Companion.sendCodeFailed(error != null ? error.getMessage() : "");
                CommonUtils.showToast(R.string.fail_to_net);
            }
        });
    }

    /** The send button shows the seconds left and can't be tapped until they run out. */
    private void startCountdown(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        sendCodeView.setClickable(false);
        countDownTimer = new CountDownTimer(seconds * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                sendCodeView.setText((int) ((millisUntilFinished + 500) / 1000) + "S");
            }

            public void onFinish() {
                sendCodeView.setText(R.string.retry_send);
                sendCodeView.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    private void login() {
        String phone = phone();
        if (!checkPhone(phone)) {
            return;
        }
        String code = codeView.getText().toString().trim();
        if (!checkCode(code, challengeId, phone, codePhone)) {
            return;
        }
        try {
            RegisterTracker.Companion.clickPhoneLogin();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        LoginHelper.getInstance().loginByPhone(this, phone, code, challengeId);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
