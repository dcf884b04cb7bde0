package com.rentavan.melo.component.common.appfaceauth;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import java.lang.ref.WeakReference;

import launcher.LiveRoomLauncher;

/**
 * The real-person verification's start for a user who has none yet ("realpersoncomplete": 1 when
 * the steps before the face check are done). Start goes to the app's face check (the appface_auth
 * route).
 */
public class AppfaceAuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appface_auth);
        ((TextView) findViewById(R.id.top_title)).setText(R.string.face_auth_title_new);
        findViewById(R.id.top_back).setOnClickListener(v -> finish());
        int complete = getIntent().getIntExtra("realpersoncomplete", 0);
        ((TextView) findViewById(R.id.appface_auth_desc)).setText(complete == 1
                ? R.string.appface_auth_desc_ready : R.string.appface_auth_desc_start);
        findViewById(R.id.appface_auth_start).setOnClickListener(v -> {
            LiveRoomLauncher.open(new WeakReference<Context>(this), "appface_auth", null);
            finish();
        });
    }
}
