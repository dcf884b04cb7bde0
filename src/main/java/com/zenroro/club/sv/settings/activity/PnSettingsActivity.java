/*
 * Shows four push-notification switches whose states are held in booleans loaded from UserManager
 * preferences, and sends each change to the server. A tap flips the boolean and the icon at once,
 * then saveSetting posts the new value. On success the value is written to preferences; on a
 * network failure or a result other than 1, restoreSwitch puts back the previous value. Type
 * numbers 1 to 4 identify the same switch in saveSetting, restoreSwitch and the preference writes.
 * onResume shows a banner that opens the system notification settings while notifications are off
 * for the app.
 */
package com.zenroro.club.sv.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.zenroro.club.sv.core.user.UserManager;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.utils.NotificationUtils;

import java.util.HashMap;

public class PnSettingsActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout backLayout;
    private TextView titleView;
    private View notificationView;
    /**
     * Types used with these items: previewItem 1, strangerMsgItem 2, closeFriendMsgItem 3,
     * dynamicPushItem 4.
     */
    private MyItemLayout previewItem, strangerMsgItem, closeFriendMsgItem, dynamicPushItem;
    private boolean previewEnabled, strangerEnabled, sweetEnabled, dynamicPushEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pn_settings_layout);
        initViews();
        // Both steps need the views found by initViews; loadSettings then sets each switch icon
        // from the stored values.
        setupListeners();
        loadSettings();
    }

    private void setupListeners() {
        backLayout.setOnClickListener(this);
        // The boolean is flipped before saveSetting, so the request carries the new value, and the
        // icon changes without waiting for the server.
        previewItem.setRightImgClick(view -> {
            previewEnabled = !previewEnabled;
            saveSetting(1, previewEnabled);
            updateSwitch(previewItem, previewEnabled);
        });
        strangerMsgItem.setRightImgClick(view -> {
            strangerEnabled = !strangerEnabled;
            saveSetting(2, strangerEnabled);
            updateSwitch(strangerMsgItem, strangerEnabled);
        });
        closeFriendMsgItem.setRightImgClick(view -> {
            sweetEnabled = !sweetEnabled;
            saveSetting(3, sweetEnabled);
            updateSwitch(closeFriendMsgItem, sweetEnabled);
        });
        dynamicPushItem.setRightImgClick(view -> {
            dynamicPushEnabled = !dynamicPushEnabled;
            saveSetting(4, dynamicPushEnabled);
            updateSwitch(dynamicPushItem, dynamicPushEnabled);
        });
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        backLayout = (RelativeLayout) findViewById(R.id.top_back);
        titleView.setText(AppUtils2.getResString(R.string.msg_notify));
        notificationView = findViewById(R.id.chat_settings_notification);
        previewItem = (MyItemLayout) findViewById(R.id.chat_settings_black);
        strangerMsgItem = (MyItemLayout) findViewById(R.id.chat_settings_stranger_msg);
        closeFriendMsgItem = (MyItemLayout) findViewById(R.id.chat_settings_close_friend_msg);
        dynamicPushItem = (MyItemLayout) findViewById(R.id.chat_settings_dynamic_push);
    }

    private void loadSettings() {
        // A missing key reads as false; the cast expects the stored value to be a Boolean.
        previewEnabled = (Boolean) UserManager.getInstance().getPreferences().get("setting_preview", false);
        strangerEnabled = (Boolean) UserManager.getInstance().getPreferences().get(
                "setting_stranger", false);
        sweetEnabled = (Boolean) UserManager.getInstance().getPreferences().get("setting_sweet", false);
        dynamicPushEnabled = (Boolean) UserManager.getInstance().getPreferences().get(
                "setting_dynamic_push", false);
        updateSwitch(previewItem, previewEnabled);
        updateSwitch(strangerMsgItem, strangerEnabled);
        updateSwitch(closeFriendMsgItem, sweetEnabled);
        updateSwitch(dynamicPushItem, dynamicPushEnabled);
    }

    private void updateSwitch(MyItemLayout layout, boolean isOn) {
        int drawableRes;
        if (isOn) {
            drawableRes = R.drawable.on;
        } else {
            drawableRes = R.drawable.off;
        }
        layout.setRightImg(getResources().getDrawable(drawableRes));
    }

    /**
     * Sets both the boolean and the icon so later taps flip from the restored value; a type
     * outside 1 to 4 is ignored.
     */
    private void restoreSwitch(int type, boolean isOn) {
        if (type == 1) {
            previewEnabled = isOn;
            updateSwitch(previewItem, isOn);
        } else if (type == 2) {
            strangerEnabled = isOn;
            updateSwitch(strangerMsgItem, isOn);
        } else if (type == 3) {
            sweetEnabled = isOn;
            updateSwitch(closeFriendMsgItem, isOn);
        } else if (type == 4) {
            dynamicPushEnabled = isOn;
            updateSwitch(dynamicPushItem, isOn);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.chat_settings_notification:
                NotificationUtils.openNotificationSettings(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume so the banner updates when the user comes back from the system
        // settings screen.
        if (!NotificationUtils.isNotificationEnabled(this)) {
            notificationView.setVisibility(View.VISIBLE);
            // The click listener is attached only while the banner is visible.
            notificationView.setOnClickListener(this);
        } else {
            notificationView.setVisibility(View.GONE);
        }
    }

    public void saveSetting(final int type, final boolean isOn) {

        HashMap<String, String> map = AppUtils2.getBaseParams();
        map.put("type", "" + type);
        // The status is inverted: on is sent as "0" and off as "1". For example, turning preview
        // on sends type=1 and status=0.
        map.put("status", isOn ? "0" : "1");
        RequestParams params = new RequestParams(map);
        HttpClient.request(ApiUrls.getUrl("/pushsetting/set"), params, new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToastRes(R.string.fail_to_net);
                // !isOn is the value the switch had before this tap.
                restoreSwitch(type, !isOn);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    // The current field is saved rather than isOn; the two differ only if the same
                    // switch was tapped again before this reply arrived.
                    if (type == 1) {
                        UserManager.getInstance().getPreferences().put("setting_preview", previewEnabled);
                    } else if (type == 2) {
                        UserManager.getInstance().getPreferences().put("setting_stranger", strangerEnabled);
                    } else if (type == 3) {
                        UserManager.getInstance().getPreferences().put("setting_sweet", sweetEnabled);
                    } else if (type == 4) {
                        UserManager.getInstance().getPreferences().put("setting_dynamic_push", dynamicPushEnabled);
                    }
                } else {
                    restoreSwitch(type, !isOn);
                }
            }
        });
    }
}
