package com.rentavan.melo.component.login;

import android.os.Bundle;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import params.ApiParams;

/**
 * The profile page of a new account, opened right after registering (from_login 1), with the
 * avatar and nickname the sign-in provider gave when there were any. Here it holds only what the
 * login passes; the profile form comes with the profile area.
 */
public class PerfectDataActivity extends BaseActivity {

    /** 1 when opened by the login. */
    public int fromLogin;
    /** The avatar and nickname to start the profile from (null when the provider gave none). */
    public String appface;
    public String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromLogin = getIntent().getIntExtra(ApiParams.FROM_LOGIN, 0);
        appface = getIntent().getStringExtra("appface");
        nickname = getIntent().getStringExtra("nickname");
    }
}
