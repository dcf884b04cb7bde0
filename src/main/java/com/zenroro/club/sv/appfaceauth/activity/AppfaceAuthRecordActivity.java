package com.zenroro.club.sv.appfaceauth.activity;

import android.content.Intent;
import android.os.Bundle;

import com.rentavan.melo.common.livedetection.ui.activity.FaceDetectionResultActivity;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * The start of the real-person check from the older screens: the app's face check runs in
 * FaceDetectionResultActivity (the screen the appface_auth route opens), so this hands over to it.
 */
public class AppfaceAuthRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, FaceDetectionResultActivity.class));
        finish();
    }
}
