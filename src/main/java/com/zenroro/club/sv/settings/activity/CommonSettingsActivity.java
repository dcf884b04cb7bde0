/*
 * A settings hub with a title and four clickable rows, all routed through one click handler by
 * view id: back closes this screen, and each of the other three starts its own settings screen on
 * top of it, so leaving that screen returns here.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.settings.activity.AppSettingsActivity;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

import util.CommonUtils;

/** General settings: the app's language, its notifications and its cache, each on its own screen. */
public class CommonSettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_settings);
        ((TextView) findViewById(R.id.top_title)).setText(CommonUtils.getString(R.string.settings_common));
        // This activity is the one listener for all four views, and onClick tells them apart only
        // by id, so a new row needs both a listener here and a case there.
        findViewById(R.id.top_back).setOnClickListener(this);
        findViewById(R.id.common_settings_language).setOnClickListener(this);
        findViewById(R.id.common_settings_notification).setOnClickListener(this);
        findViewById(R.id.common_settings_app).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.common_settings_language:
                startActivity(new Intent(this, LanguageSettingsActivity.class));
                break;
            case R.id.common_settings_notification:
                startActivity(new Intent(this, PnSettingsActivity.class));
                break;
            case R.id.common_settings_app:
                startActivity(new Intent(this, AppSettingsActivity.class));
                break;
        }
    }
}
