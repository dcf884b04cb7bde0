package com.rentavan.melo.component.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.rentavan.melo.R;
import com.rentavan.melo.component.login.helper.LoginHelper;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import analytics.RegisterTracker;
import launcher.LiveRoomLauncher;
import navigation.ActivityTransitions;
import params.ApiParams;
import util.AppLog;
import util.CommonUtils;

/**
 * The profile page of a new account, opened right after registering (from_login 1), with the
 * avatar and nickname the sign-in provider gave when there were any. The person picks a nickname
 * and a gender (1 male, 2 female), which LoginHelper keeps with the saved account, and goes on to
 * the home screen.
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

    /** Keeps the nickname and gender with the signed-in account and opens the home screen. */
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
        nickname = name;
        LoginHelper.getInstance().setSexAndNickname(sex, name);
        Intent home = LiveRoomLauncher.getHomeIntent(this);
        startActivity(home);
        ActivityTransitions.applyTransition(this);
        finish();
    }
}
