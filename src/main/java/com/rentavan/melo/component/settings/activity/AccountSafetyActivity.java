/*
 * Shows and manages whether the account has a bound phone and email. Rows are first drawn from the
 * cached UserLoginInfo singleton. getUserInfo then fetches fresh data, writes it back into the
 * singleton and redraws. Tapping an unbound row opens the bind screen for a result, and returning
 * with RESULT_OK triggers another fetch. The deletion row opens the help screen with a flag
 * instead of the deletion screen itself.
 */
package com.rentavan.melo.component.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.component.login.BindEmailActivity;
import com.rentavan.melo.component.login.RegActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.http.like.ToUserRoomInfoResponse;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.settings.activity.HelpActivity;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.HashMap;

import util.CommonUtils;
import com.zenroro.club.sv.common.net.HttpClient;
import api.ApiUrls;
import click.ClickFilter;

public class AccountSafetyActivity extends BaseActivity implements View.OnClickListener {
    private MyItemLayout phoneItem;
    private MyItemLayout logoutItem;
    private MyItemLayout emailItem;
    /**
     * phoneBound and emailBound gate the row taps in onClick, so tapping a bound row does nothing.
     */
    private boolean phoneBound;//是否绑定手机
    private boolean emailBound;//是否绑定邮箱

    /**
     * These codes tell the two bind results apart in onActivityResult.
     */
    final int REQUEST_CODE_BIND = 100;
    final int REQUEST_CODE_BIND_EMAIL = 101;

    /**
     * 初始化界面数据
     */
    private void initView() {
        TextView topTitle = findViewById(R.id.top_title);
        RelativeLayout topBack = findViewById(R.id.top_back);
        topBack.setOnClickListener(this);
        topTitle.setText(CommonUtils.getString(R.string.account_security));
        phoneItem = findViewById(R.id.activity_account);
        logoutItem = findViewById(R.id.activity_account_logout);
        emailItem = findViewById(R.id.activity_account_email);
        phoneItem.setOnClickListener(this);
        logoutItem.setOnClickListener(this);
        emailItem.setOnClickListener(this);
        bindData();
        bindEmailData();
    }

    /**
     * A bindphone value of 1 counts as bound, and the stored account name is shown when present.
     * Any other value shows the unbound text.
     */
    void bindData() {
        if (UserLoginInfo.getInstance().getBindphone() == 1) {
            phoneBound = true;
            if (!TextUtils.isEmpty(UserLoginInfo.getInstance().getAppuser())) {
                phoneItem.setRightTips(4, UserLoginInfo.getInstance().getAppuser());
            } else {
                phoneItem.setRightTips(0, UserLoginInfo.getInstance().getAppuser());
            }
        } else {
            phoneBound = false;
            phoneItem.setRightTips(2, CommonUtils.getString(R.string.unbound));
        }
    }

    void bindEmailData() {
        if (UserLoginInfo.getInstance().getBindemail() == 1) {
            //已经绑定
            emailBound = true;
            if (!TextUtils.isEmpty(UserLoginInfo.getInstance().getEmail())) {
                emailItem.setRightTips(4, UserLoginInfo.getInstance().getEmail());
            } else {
                // The email is bound but no address is cached, so the row gets no text.
                emailItem.setRightTips(0, null);
            }
        } else {
            emailBound = false;
            emailItem.setRightTips(2, CommonUtils.getString(R.string.unbound));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        initView();
        getUserInfo();
    }

    /**
     * No progress dialog is shown, and a failure is ignored, so the cached values remain on
     * screen.
     */
    public void getUserInfo() {
        HashMap<String, String> requestMap = CommonUtils.getBaseParams();
        RequestParams requestParams = new RequestParams(requestMap);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.USER_INFO),
                requestParams,
                new JSONHttpResponseHandler(ToUserRoomInfoResponse.class) {

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            // The handler was built with ToUserRoomInfoResponse.class, and this
                            // cast relies on that.
                            ToUserRoomInfoResponse roomInfoResponse = (ToUserRoomInfoResponse) response;
                            if (roomInfoResponse.getData() != null) {
                                // The email state is refreshed whenever data is present, even if
                                // it is empty.
                                UserLoginInfo.getInstance().setBindemail(roomInfoResponse.getData().getBindemail());
                                UserLoginInfo.getInstance().setEmail(roomInfoResponse.getData().getEmail());
                                bindEmailData();
                            }
                            // The phone state is updated only when a non-empty account name comes
                            // back. Otherwise the cached phone state stays.
                            if (roomInfoResponse.getData() != null && !TextUtils.isEmpty(roomInfoResponse.getData().getAppuser())) {
                                AppConfigManager.getInstance().setToUserRoom(roomInfoResponse.getData());
                                UserLoginInfo.getInstance().setBindphone(roomInfoResponse.getData().getBindphone());
                                UserLoginInfo.getInstance().setAppuser(roomInfoResponse.getData().getAppuser());
                                phoneBound = true;
                                phoneItem.setRightTips(4, UserLoginInfo.getInstance().getAppuser());
                                // bindData runs after the fields are set, so the final phoneBound
                                // and row text follow the bindphone value just stored.
                                bindData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BIND) {
            // The phone bind screen returns no data, so the new state is fetched from the server.
            getUserInfo();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_BIND_EMAIL && data != null) {
            // The email from the result is shown at once, and the fetch that follows then confirms
            // it from the server.
            UserLoginInfo.getInstance().setBindemail(1);
            UserLoginInfo.getInstance().setEmail(data.getStringExtra("email"));
            bindEmailData();
            getUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.activity_account:
                // A bound phone cannot be rebound from here, so a tap does nothing.
                if (!phoneBound) {
                    Intent intent = new Intent(AccountSafetyActivity.this, RegActivity.class);
                    intent.putExtra("bind", true);//证明是账号绑定
                    startActivityForResult(intent, REQUEST_CODE_BIND);
                }
                break;
            case R.id.activity_account_logout:
                if (!ClickFilter.INSTANCE.isFastClick(500)) {
                    // Deletion starts from the help screen with the account_logout flag rather
                    // than going to the deletion screen directly.
                    Intent intent = new Intent(AccountSafetyActivity.this, HelpActivity.class);
                    intent.putExtra("account_logout", true);
                    startActivity(intent);
                }
                break;
            case R.id.activity_account_email:
                if (!emailBound) {
                    if (!ClickFilter.INSTANCE.isFastClick(500)) {
                        // The intent comes from BindEmailActivity's companion factory.
                        Intent intent = BindEmailActivity.Companion.newIntent(this);
                        startActivityForResult(intent, REQUEST_CODE_BIND_EMAIL);
                    }
                }
                break;
        }
    }
}
