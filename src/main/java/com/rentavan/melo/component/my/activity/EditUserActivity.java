package com.rentavan.melo.component.my.activity;

import android.os.Bundle;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * The screen of the profile editor; the mission dispatcher keeps its invites off it so the user can finish typing. Only its title is in the build so far: its content comes with its own area.
 */
public class EditUserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_edit_user);
    }
}
