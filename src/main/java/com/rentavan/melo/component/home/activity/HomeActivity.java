package com.rentavan.melo.component.home.activity;

import android.content.Intent;

import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import constants.LoginConstants;

/**
 * The home screen, opened after a login and by links (LiveRoomLauncher) with the route to follow
 * in uri_type and uri_param. Here it holds only that route; its tabs and the routing come with the
 * home area.
 */
public class HomeActivity extends BaseActivity {

    /** The route a link asked for, or null. */
    public String uriType;
    public String uriParam;

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        if (intent != null) {
            uriType = intent.getStringExtra(LoginConstants.EXTRA_URI_TYPE);
            uriParam = intent.getStringExtra(LoginConstants.EXTRA_URI_PARAM);
        }
    }
}
