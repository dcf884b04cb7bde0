package com.rentavan.melo.component.msg.cupid;

import android.os.Bundle;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/**
 * The screen of the cupid (fate bell) list; the mission dispatcher keeps its invites off it when the server asks. Only its title is in the build so far: its content comes with its own area.
 */
public class CupidActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_cupid);
    }
}
