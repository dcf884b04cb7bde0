package com.rentavan.melo.component.avchat;

import android.os.Bundle;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * The one-to-one audio or video call screen. Here it holds only what its callers check (that a
 * call screen is open); the call it hosts comes with the call area.
 */
public class AgoraAVChatActivity extends BaseActivity {

    /** The other user of the call. */
    public String toUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toUid = getIntent().getStringExtra("to_uid");
    }
}
