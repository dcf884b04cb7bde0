/*
 * Runs a two-stage account deletion screen, and the phone extra chooses the stage. Without the
 * extra, the user types a password that is posted for verification. On success, a new instance of
 * this screen opens with the server's message as the phone extra. With the extra, a code is
 * requested on open, and a resend countdown locks the get-code button. The typed code is then
 * posted to the deletion endpoint. Deletion success logs the user out, finishes the activity stack
 * and opens LoginActivity.
 */
package com.rentavan.melo.component.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.component.common.ActivityStack;
import com.zenroro.club.sv.LoveClubApplication;
import com.rentavan.melo.component.home.activity.LoginActivity;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.HashMap;

import util.CommonUtils;
import com.zenroro.club.sv.common.net.HttpClient;
import api.ApiUrls;
import params.ApiParams;
import appcontext.AppContext;
import click.ClickFilter;

public class AccountLogoutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * An empty value means the password stage. Otherwise this value is shown in the title and
     * selects the SMS-code stage.
     */
    private String phone;
    private TextView titleText;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView submitButton;
    /**
     * Holds at most one running countdown. It is replaced after each successful send and cancelled
     * in onDestroy.
     */
    private CountDownTimer countDownTimer;

    private void initView() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        RelativeLayout topBack = (RelativeLayout) findViewById(R.id.top_back);
        topBack.setOnClickListener(this);
        topTitle.setText(R.string.user_logout);
        titleText = (TextView) findViewById(R.id.activity_account_logout_title);
        codeInput = (EditText) findViewById(R.id.activity_account_logout_input);
        getCodeButton = (TextView) findViewById(R.id.activity_account_logout_get_code);
        submitButton = (TextView) findViewById(R.id.activity_account_logout_btn);
        // Only the back and submit buttons get listeners here. The get-code button gets one only
        // in the SMS stage, and the input gets one in onCreate.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_account_logout_input:
                // Tapping the input reopens the soft keyboard if it was hidden.
                CommonUtils.setSoftInputVisible(true, this, codeInput);
                break;
            case R.id.activity_account_logout_get_code:
                // When isFastClick(500) returns true, the case ends without requesting a code.
                if (ClickFilter.INSTANCE.isFastClick(500)) {
                    break;
                }
                requestSmsCode();
                // falls through to the submit handling
            case R.id.activity_account_logout_btn:
                if (!ClickFilter.INSTANCE.isFastClick(500)) {
                    // The same submit button verifies the password in stage one and sends the
                    // deletion request with the typed code in stage two.
                    if (TextUtils.isEmpty(phone)) {
                        verifyPassword();
                    } else {
                        confirmLogout();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void verifyPassword() {
        loading(false);
        HashMap<String, String> requestMap = CommonUtils.getBaseParams();
        requestMap.put("password", codeInput.getText().toString());
        RequestParams requestParams = new RequestParams(requestMap);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.VERIFY_PASSWORD), requestParams, new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                // Both callbacks dismiss the progress dialog, so it never outlives the request.
                dismissProgressDialog();
                if (response.getResult() == 1) {
                    // This screen is not finished, so the password stage stays below the new SMS
                    // stage in the back stack.
                    Intent intent = new Intent(AccountLogoutActivity.this, AccountLogoutActivity.class);
                    intent.putExtra("phone", response.getMsg());
                    startActivity(intent);
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                CommonUtils.showToast(AppContext.getContext().getString(R.string.fail_to_net));
            }
        });
    }

    private void requestSmsCode() {
        loading(false);
        HashMap<String, String> requestMap = CommonUtils.getBaseParams();
        requestMap.put(ApiParams.CODE_TYPE, "11");
        requestMap.put(ApiParams.DEVICE_ID, LoveClubApplication.getApplication().getShuMeiDeviceId());
        RequestParams requestParams = new RequestParams(requestMap);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.SEND_CODE), requestParams, new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                if (response.getResult() == 1) {
                    // Cancelling first stops an earlier countdown from also writing to the button.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // The countdown runs 180000 ms, which is three minutes, and ticks once per
                    // second.
                    countDownTimer = new CountDownTimer(180000, 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Adding 500 rounds to the nearest second. For example, 179990 ms
                            // shows 180S and 179400 ms shows 179S.
                            int second = (int) ((millisUntilFinished + 500) / 1000);
                            getCodeButton.setText(second + "S");
                        }

                        public void onFinish() {
                            getCodeButton.setText(R.string.retry_send);
                            getCodeButton.setClickable(true);
                        }
                    };
                    // The button stays unclickable until onFinish re-enables it and shows the
                    // retry text.
                    getCodeButton.setClickable(false);
                    countDownTimer.start();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    private void confirmLogout() {
        loading(false);
        HashMap<String, String> requestMap = CommonUtils.getBaseParams();
        requestMap.put(ApiParams.CODE, codeInput.getText().toString());
        RequestParams requestParams = new RequestParams(requestMap);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.ACCOUNT_LOGOUT), requestParams, new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                if (response.getResult() == 1) {
                    // The local session is cleared before the screens are closed and the login
                    // screen is opened.
                    LoginHelper.getInstance().logout();
                    ActivityStack.finishAll(AccountLogoutActivity.this);
                    Intent intent = new Intent(AccountLogoutActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.alpha_out);
                    // This screen is finished explicitly after the login screen starts.
                    finish();
                } else {
                    CommonUtils.showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                dismissProgressDialog();
                CommonUtils.showToast(getString(R.string.fail_to_net));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_logout);
        initView();

        // The mode is set only after initView, because the setup below writes to the views found
        // there.
        phone = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(phone)) {
            titleText.setText(R.string.verification_your_pwd);
            // Stage one masks the text as a password, and stage two uses a numeric keyboard for
            // the code.
            codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            submitButton.setText(R.string.next_step);
            getCodeButton.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.please_input_bind_phone_code, phone));
            codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            submitButton.setText(R.string.confirm_logout);
            getCodeButton.setVisibility(View.VISIBLE);
            getCodeButton.setOnClickListener(this);
            // The first code is sent automatically when the SMS stage opens, which also starts the
            // countdown.
            requestSmsCode();
        }
        codeInput.requestFocus();
        CommonUtils.setSoftInputVisible(true, this, codeInput);
        codeInput.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped so that ticks no longer update the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
