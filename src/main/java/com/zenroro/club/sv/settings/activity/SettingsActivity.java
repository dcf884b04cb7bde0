/*
 * Shows the settings screen, whose rows open other screens, run an update check, open the
 * default-area picker or log out after a confirmation. onCreate binds the rows first and then asks
 * the server for the user's default location. A successful reply is stored in the user preferences
 * and read back from there, and a failed request falls back to whatever those preferences already
 * hold. The defaultAreaModifiable field carries the result into onClick, where every tap is
 * dispatched by view id. Logging out runs through onClickQuit, which clears the session and opens
 * the login screen.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.LogoutHelper;
import util.CommonUtils;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.base.ui.view.dialog.ConfirmDialog;
import com.zenroro.club.sv.bean.http.DefaultLocationResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.core.helper.QuitHelper;
import com.rentavan.melo.component.home.activity.LoginActivity;
import com.zenroro.club.sv.my.activity.HarassActivity;
import com.zenroro.club.sv.my.activity.PrivacyActivity;
import com.zenroro.club.sv.my.activity.UserDefaultAreaActivity;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.rentavan.melo.component.settings.activity.AccountSafetyActivity;
import com.zenroro.club.sv.session.manager.SessionManager;
import com.zenroro.club.sv.update.UpdateChecker;

import java.util.HashMap;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private MyItemLayout defaultAreaItem;
    private MyItemLayout accountSafetyItem, privacyItem, commonItem, harassItem, versionUpdateItem;
    private TextView exitView;
    /**
     * Equals 1 when the default-area row may open the picker; it stays 0 until a location load
     * sets it, so taps on that row before then are ignored.
     */
    private int defaultAreaModifiable;

    // 是否退出
    private boolean quitting;

    /**
     * Posts the base params to /account/getlocation; a missing response, a result other than 1, or
     * missing data returns early, leaving the row text and the flag untouched.
     */
    private void loadDefaultLocation() {

        HashMap<String, String> params = CommonUtils.getBaseParams();
        HttpClient.request(ApiUrls.getUrl("/account/getlocation"), new RequestParams(params), new JsonResponseHandler(DefaultLocationResponse.class) {
            @Override
            public void onSuccess(HttpBaseResponse hbr) {
                if (null == hbr || hbr.getResult() != 1)
                    return;

                DefaultLocationResponse defaultLocationResponse = (DefaultLocationResponse) hbr;

                DefaultLocationResponse.DataBean dataBean = defaultLocationResponse.getData();
                if (null == dataBean)
                    return;

                prefs.SpUtils2 preferences = UserManager.getInstance().getPreferences();
                preferences.put("user_default_location_code", dataBean.getLocation());
                preferences.put("user_default_location_name", dataBean.getLocation_name());
                preferences.put("user_default_location_can_modify", dataBean.getCan_modify());

                // Values are read back from preferences rather than from dataBean; the default of
                // 1 applies only if the key is absent after the put.
                defaultAreaModifiable = (int) UserManager.getInstance().getPreferences().get("user_default_location_can_modify", 1);
                defaultAreaItem.setTextRightContent((String) UserManager.getInstance().getPreferences().get("user_default_location_name", ""));
                // The arrow appears only when the area is modifiable; otherwise the row keeps the
                // right image it already had.
                if (1 == defaultAreaModifiable)
                    defaultAreaItem.setRightImg(getResources().getDrawable(R.drawable.arrow2));

            }

            @Override
            public void onFailure(Throwable error) {
                // Falls back to cached preferences; when no flag is cached the current field value
                // is kept, so a first load that fails leaves it at 0.
                defaultAreaModifiable = (int) UserManager.getInstance().getPreferences().get("user_default_location_can_modify", defaultAreaModifiable);
                defaultAreaItem.setTextRightContent((String) UserManager.getInstance().getPreferences().get("user_default_location_name", ""));
                if (1 == defaultAreaModifiable)
                    defaultAreaItem.setRightImg(getResources().getDrawable(R.drawable.arrow2));
            }
        });
    }

    private void initData() {
        loadDefaultLocation();
    }

    private void initViews() {
        TextView topTitle = (TextView) this.findViewById(R.id.top_title);
        topTitle.setText(this.getString(R.string.setting));
        RelativeLayout topBack = (RelativeLayout) this.findViewById(R.id.top_back);
        topBack.setOnClickListener(this);

        defaultAreaItem = (MyItemLayout) findViewById(R.id.settings_default_area);

        versionUpdateItem = (MyItemLayout) findViewById(R.id.settings_version_update);
        accountSafetyItem = (MyItemLayout) findViewById(R.id.settings_account_safety);
        privacyItem = (MyItemLayout) findViewById(R.id.settings_privacy);
        commonItem = (MyItemLayout) findViewById(R.id.settings_common);
        harassItem = (MyItemLayout) findViewById(R.id.settings_harass);
        exitView = (TextView) findViewById(R.id.settings_exit);

        defaultAreaItem.setOnClickListener(this);
        accountSafetyItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
        commonItem.setOnClickListener(this);
        harassItem.setOnClickListener(this);
        exitView.setOnClickListener(this);
        versionUpdateItem.setOnClickListener(this);

        versionUpdateItem.setTextRightContent(SessionManager.getInstance().getVersionName());

    }


    /**
     * Confirm runs onClickQuit and then dismisses; cancel or a tap outside only dismisses.
     */
    private void showExitDialog() {
        final ConfirmDialog exitDialog = new ConfirmDialog(this);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setMessage(CommonUtils.getString(R.string.exit_tips));
        exitDialog.setPositiveButton(CommonUtils.getString(R.string.ok3), v -> {
            onClickQuit();
            exitDialog.dismiss();
        });
        exitDialog.setNegativeButton(CommonUtils.getString(R.string.cancel), v -> exitDialog.dismiss());
        exitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Stays null for cases that act on their own and return; only the cases ending in break
        // reach the startActivity at the bottom.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.settings_account_safety:
                intent = new Intent(this, AccountSafetyActivity.class);
                break;
            case R.id.settings_privacy:
                intent = new Intent(this, PrivacyActivity.class);
                break;
            case R.id.settings_common:
                intent = new Intent(this, CommonSettingsActivity.class);
                break;
            case R.id.settings_default_area:

                // When modifiable, settings closes after opening the picker, so coming back means
                // a fresh onCreate that reloads the location.
                if (1 == defaultAreaModifiable) {
                    intent = new Intent(this, UserDefaultAreaActivity.class);
                    startActivity(intent);
                    finish();
                }

                return;

            case R.id.settings_harass:
                intent = new Intent(this, HarassActivity.class);
                break;
            case R.id.settings_exit:
                showExitDialog();
                return;
            case R.id.settings_version_update:
                UpdateChecker.check(true);
                return;

        }
        if (null != intent)
            startActivity(intent);
    }

    @Override
    protected void onClickQuit() {
        // Guards against a second logout, such as a double tap on confirm; the flag is never reset
        // because the activity finishes.
        if (quitting) {
            return;
        }
        quitting = true;
        // The session and logout state are cleared before the login screen starts, and QuitHelper
        // runs last, after finish.
        SessionManager.getInstance().clear();
        LogoutHelper.cleanUp(this);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        QuitHelper.onQuit(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);
        // Views must be bound before initData, because the load callbacks write into
        // defaultAreaItem.
        initViews();

        initData();
    }

}
