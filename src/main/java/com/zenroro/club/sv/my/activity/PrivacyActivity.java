/*
 * Shows a privacy screen whose two rows open the privacy policy and the user agreement through
 * LiveRoomLauncher.openWebPage, each with its title and a URL resolved from ApiUrls. One onClick
 * handles the back button and both rows by view id.
 */
package com.zenroro.club.sv.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.my.view.MyItemLayout;

import api.ApiUrls;
import launcher.LiveRoomLauncher;
import util.CommonUtils;

/** Privacy: the app's privacy policy and user agreement, each opened as its web page. */
public class PrivacyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        ((TextView) findViewById(R.id.top_title)).setText(CommonUtils.getString(R.string.settings_privacy));
        findViewById(R.id.top_back).setOnClickListener(this);
        ((MyItemLayout) findViewById(R.id.privacy_policy_item)).setOnClickListener(this);
        ((MyItemLayout) findViewById(R.id.privacy_user_agreement_item)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any id not listed fall through and do nothing.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.privacy_policy_item:
                // Each page's URL comes from its ApiUrls path constant passed through
                // ApiUrls.getUrl, and the title shown with it comes from a string resource.
                LiveRoomLauncher.openWebPage(this, CommonUtils.getString(R.string.privacy_policy), ApiUrls.getUrl(ApiUrls.PRIVACY_POLICY));
                break;
            case R.id.privacy_user_agreement_item:
                LiveRoomLauncher.openWebPage(this, CommonUtils.getString(R.string.user_agreement), ApiUrls.getUrl(ApiUrls.USER_AGREEMENT));
                break;
        }
    }
}
