package com.rentavan.melo.component.login;

import android.os.Bundle;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/** Sign-in with an email address, opened from the sign-in screen. */
public class EmailLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
    }
}
