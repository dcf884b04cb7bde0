package com.rentavan.melo.component.find.activity;

import android.os.Bundle;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * The screen of the user search; the mission dispatcher keeps its invites off it. Only its title is in the build so far: its content comes with its own area.
 */
public class SearchUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_search_user);
    }
}
