package com.rentavan.melo.component.msg.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.msg.fragment.CloseFragment;
import com.zenroro.club.sv.msg.fragment.FansFragment;
import com.zenroro.club.sv.msg.fragment.FollowFragment;

/**
 * The me tab's contact lists: the extra "fans" selects which one the screen shows, "1" the users I
 * follow, "2" my fans, "0" my close friends.
 */
public class ContactListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        String kind = getIntent().getStringExtra("fans");
        TextView title = findViewById(R.id.contact_list_title);
        Fragment list;
        if ("1".equals(kind)) {
            list = new FollowFragment();
            title.setText(R.string.contact_list_follow);
        } else if ("2".equals(kind)) {
            list = new FansFragment();
            title.setText(R.string.contact_list_fans);
        } else {
            list = new CloseFragment();
            title.setText(R.string.contact_list_close);
        }
        findViewById(R.id.contact_list_back).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            // The one list on the screen is the one shown, so it loads as soon as its views exist.
            list.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.contact_list_container, list).commit();
        }
    }
}
