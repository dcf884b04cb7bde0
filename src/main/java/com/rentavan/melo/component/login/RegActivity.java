package com.rentavan.melo.component.login;

import android.os.Bundle;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/** Registering, or with the "bind" extra binding, a phone number: opened from account security. */
public class RegActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
    }
}
