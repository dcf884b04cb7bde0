package com.rentavan.melo.component.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import analytics.RegisterTracker;
import api.ApiUrls;
import navigation.ActivityTransitions;
import params.ApiParams;
import params.RequestKeys;
import util.AppLog;
import util.CommonUtils;

/**
 * The profile page of a new account, opened right after registering (from_login 1), with the
 * avatar and nickname the sign-in provider gave when there were any. The person picks a nickname
 * and a gender (1 male, 2 female), which go to the server (ApiUrls.UPDATE_NICKNAME, UPDATE_SEX) and,
 * once it has them, are kept with the saved account by LoginHelper; then the recommended users to
 * follow (AttentionActivity) lead to the home screen.
 */
public class PerfectDataActivity extends BaseActivity {

    /** 1 when opened by the login. */
    public int fromLogin;
    /** The avatar and nickname to start the profile from (null when the provider gave none). */
    public String appface;
    public String nickname;
    /** The chosen gender: 0 until one is picked. */
    public int sex;

    private EditText nicknameView;
    /** Set while the profile is being sent. */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLogin = getIntent().getIntExtra(ApiParams.FROM_LOGIN, 0);
        appface = getIntent().getStringExtra("appface");
        nickname = getIntent().getStringExtra("nickname");
        setContentView(R.layout.activity_perfect_data);
        nicknameView = findViewById(R.id.perfect_data_nickname);
        if (!TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
        findViewById(R.id.perfect_data_male).setOnClickListener(v -> chooseSex(1));
        findViewById(R.id.perfect_data_female).setOnClickListener(v -> chooseSex(2));
        findViewById(R.id.perfect_data_done).setOnClickListener(v -> done());
        try {
            RegisterTracker.Companion.showCompleteProfilePage();
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private void chooseSex(int value) {
        sex = value;
        findViewById(R.id.perfect_data_male).setSelected(value == 1);
        findViewById(R.id.perfect_data_female).setSelected(value == 2);
    }

    /** Sends the nickname, then the gender; once the server has both, keeps them and goes on. */
    private void done() {
        String name = nicknameView.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(R.string.perfect_data_err_nickname);
            return;
        }
        if (sex == 0) {
            CommonUtils.showToast(R.string.perfect_data_err_sex);
            return;
        }
        if (saving) {
            return;
        }
        saving = true;
        loading();
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put(RequestKeys.NICKNAME, name);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.UPDATE_NICKNAME), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    saveSex(name, sex);
                } else {
                    failed(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                failed(null);
            }
        });
    }

    private void saveSex(String name, int chosen) {
        HashMap<String, String> params = CommonUtils.getBaseParams();
        params.put("sex", String.valueOf(chosen));
        HttpClient.post(ApiUrls.getUrl(ApiUrls.UPDATE_SEX), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() != 1) {
                    failed(response.getMsg());
                    return;
                }
                dismissProgressDialog();
                nickname = name;
                LoginHelper.getInstance().setSexAndNickname(chosen, name);
                startActivity(new Intent(PerfectDataActivity.this, AttentionActivity.class));
                ActivityTransitions.applyTransition(PerfectDataActivity.this);
                finish();
            }

            @Override
            public void onFailure(Throwable error) {
                failed(null);
            }
        });
    }

    /** The profile stays open to be sent again. */
    private void failed(String msg) {
        saving = false;
        dismissProgressDialog();
        CommonUtils.showToastText(TextUtils.isEmpty(msg) ? CommonUtils.getString(R.string.fail_to_net) : msg);
    }
}
