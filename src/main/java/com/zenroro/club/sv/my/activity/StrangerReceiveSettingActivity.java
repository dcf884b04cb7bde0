/*
 * Shows and edits the rules for receiving messages from strangers: an on/off switch plus four
 * option rows, each picked from a string array. Saved choices live in UserManager preferences,
 * which onCreate and initData read to draw the current state. Each change goes to the
 * "/pushsetting/set" endpoint as a type code and a status. Only a reply with result 1 updates the
 * row text or switch image and writes the preference, so the screen and the stored values change
 * together. onCreate reads the switch state before initViews, because initViews ends by drawing
 * the switch from that field, and initData runs after initViews because it writes into the row
 * views.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import analytics.Analytics;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.core.user.UserManager;
import api.ApiUrls;
import com.zenroro.club.sv.my.view.MyItemLayout;
import com.zenroro.club.sv.widget.dialog.OptionPickerDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StrangerReceiveSettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView receiveSwitch;
    private MyItemLayout sexItem;
    private MyItemLayout levelItem;
    private MyItemLayout distanceItem;
    private MyItemLayout avatarAuthItem;

    private List<String> sexOptions;
    private List<String> levelOptions;
    private List<String> distanceOptions;
    private List<String> avatarOptions;
    /**
     * Mirrors the "setting_prevent" preference. It decides whether the option rows are shown and
     * which state a tap on the switch requests.
     */
    private boolean receiveEnabled;
    private LinearLayout ruleOptionsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stranger_receive_setting_layout);
        // When nothing is stored, the default true starts the switch on and the option rows
        // visible.
        receiveEnabled = (Boolean) UserManager.getInstance().getPreferences().get("setting_prevent", true);
        initViews();
        initData();
    }


    /**
     * Row visibility follows the field receiveEnabled, while the image follows isOn. Both callers
     * pass the field itself and set it first (onCreate before initViews, the toggle success
     * handler just before this call), so the two always agree.
     */
    private void updateSwitchState(ImageView imageview, boolean isOn) {
        if(receiveEnabled){
            ruleOptionsLayout.setVisibility(View.VISIBLE);
        }else{
            ruleOptionsLayout.setVisibility(View.GONE);
        }
        if (isOn) {
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.on));
        } else {
            imageview.setImageDrawable(getResources().getDrawable(R.drawable.off));
        }
    }

    private void initData() {
        // Each stored value is an index into the matching string array below. A missing key reads
        // as 0, the first option.
        int imdnd_sex = (Integer) UserManager.getInstance().getPreferences().get("setting_imdnd_sex", 0);
        int imdnd_approve = (Integer) UserManager.getInstance().getPreferences().get("setting_imdnd_approve", 0);
        int imdnd_level = (Integer) UserManager.getInstance().getPreferences().get("setting_imdnd_level", 0);
        int imdnd_location = (Integer) UserManager.getInstance().getPreferences().get("setting_imdnd_location", 0);

        sexOptions = Arrays.asList(getResources().getStringArray(R.array.options_picker_sex));
        levelOptions = Arrays.asList(getResources().getStringArray(R.array.options_picker_level));
        distanceOptions = Arrays.asList(getResources().getStringArray(R.array.options_picker_distance));
        avatarOptions = Arrays.asList(getResources().getStringArray(R.array.options_picker_avatar));

        // Only these indexes change the right-hand text: sex accepts 0–2, avatar 0–1, level 0–3
        // and distance 0–2. Any other stored value, such as 5 for sex, leaves the row as the
        // layout drew it.
        if (imdnd_sex == 0) {
            sexItem.setTextRightContent(sexOptions.get(0));
        } else if (imdnd_sex == 1) {
            sexItem.setTextRightContent(sexOptions.get(1));
        } else if (imdnd_sex == 2) {
            sexItem.setTextRightContent(sexOptions.get(2));
        }
        if (imdnd_approve == 0) {
            avatarAuthItem.setTextRightContent(avatarOptions.get(0));
        } else if (imdnd_approve == 1) {
            avatarAuthItem.setTextRightContent(avatarOptions.get(1));
        }
        if (imdnd_level == 0) {
            levelItem.setTextRightContent(levelOptions.get(0));
        } else if (imdnd_level == 1) {
            levelItem.setTextRightContent(levelOptions.get(1));
        } else if (imdnd_level == 2) {
            levelItem.setTextRightContent(levelOptions.get(2));
        } else if (imdnd_level == 3) {
            levelItem.setTextRightContent(levelOptions.get(3));
        }
        if (imdnd_location == 0) {
            distanceItem.setTextRightContent(distanceOptions.get(0));
        } else if (imdnd_location == 1) {
            distanceItem.setTextRightContent(distanceOptions.get(1));
        } else if (imdnd_location == 2) {
            distanceItem.setTextRightContent(distanceOptions.get(2));
        }
    }

    /**
     * 保存筛选设置，type 为筛选类型，status 为所选项的下标
     */
    public void saveOptionSetting(final int type, final int status) {
        // No loading dialog is shown here, and a network failure only shows a toast, so the row
        // keeps its old text.
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("type", "" + type);
        params.put("status", "" + status);

        HttpClient.request(ApiUrls.getUrl("/pushsetting/set"),
                new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        AppUtils2.showToast(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        // The type code picks which row and preference key change, matching the
                        // codes onClick sends: 600 for sex, 603 for avatar, 604 for level and 608
                        // for distance. status indexes the same list the picker showed, so status
                        // 1 with type 604 shows levelOptions.get(1) and stores 1 under
                        // "setting_imdnd_level". A non-1 result changes nothing and shows nothing.
                        if (response.getResult() == 1) {
                            if (type == 600) {
                                sexItem.setTextRightContent(sexOptions.get(status));
                                UserManager.getInstance().getPreferences().put("setting_imdnd_sex", status);
                            } else if (type == 603) {
                                avatarAuthItem.setTextRightContent(avatarOptions.get(status));
                                UserManager.getInstance().getPreferences().put("setting_imdnd_approve", status);
                            } else if (type == 604) {
                                levelItem.setTextRightContent(levelOptions.get(status));
                                UserManager.getInstance().getPreferences().put("setting_imdnd_level", status);
                            } else if (type == 608) {
                                distanceItem.setTextRightContent(distanceOptions.get(status));
                                UserManager.getInstance().getPreferences().put("setting_imdnd_location", status);
                            }
                        }
                    }
                });
    }

    /**
     * 保存陌生人消息开关，开启时 status 传 0，关闭时传 1
     */
    public void savePreventToggle(final int type, final boolean isTurnOn, final ImageView imageView) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("type", "" + type);
        params.put("status", isTurnOn ? "0" : "1");
        HttpClient.request(ApiUrls.getUrl("/pushsetting/set"),
                new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        AppUtils2.showToast(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            // Only type 7 updates state, and the one caller in onClick passes 7.
                            // The field is set before updateSwitchState so that row visibility
                            // follows the new value.
                            if (type == 7) {
                                receiveEnabled = isTurnOn;
                                updateSwitchState(imageView, receiveEnabled);
                                // Stored as a Boolean, which is the type onCreate casts to when it
                                // reads "setting_prevent".
                                UserManager.getInstance().getPreferences().put("setting_prevent", isTurnOn);
                            }
                        }
                    }
                });
    }

    @Override
    public void handIntent(Intent intent) {
        super.handIntent(intent);
        // Logs a page-view analytics event after the base class has handled the intent.
        Analytics.logEvent("analy_page_stranger_recevei_set");
    }

    public void initViews() {
        TextView topTitle = (TextView) findViewById(R.id.top_title);
        topTitle.setText(AppUtils2.getResString(R.string.settings_stranger_news_receive));
        findViewById(R.id.top_back).setOnClickListener(this);
        TextView tvTips = (TextView) findViewById(R.id.tv_tips);
        // When getSex() returns 2, the tips text, the level row title and the avatar row's
        // visibility differ; any other value takes the else branches.
        if (UserManager.getInstance().getSex() == 2) {
            tvTips.setText(AppUtils2.getResString(R.string.settings_receive_stranger_news_tips));
        } else {
            tvTips.setText(AppUtils2.getResString(R.string.settings_receive_stranger_news_boy_tips));
        }
        receiveSwitch = (ImageView) findViewById(R.id.receive_stranger_news_position);
        receiveSwitch.setOnClickListener(this);
        ruleOptionsLayout=(LinearLayout) findViewById(R.id.ll_news_rule_options);

        sexItem = (MyItemLayout) findViewById(R.id.settings_sex_item);
        levelItem = (MyItemLayout) findViewById(R.id.settings_level_item);
        distanceItem = (MyItemLayout) findViewById(R.id.settings_distance_item);
        avatarAuthItem = (MyItemLayout) findViewById(R.id.settings_avatar_auth_item);

        sexItem.setOnClickListener(this);
        levelItem.setOnClickListener(this);
        distanceItem.setOnClickListener(this);
        avatarAuthItem.setOnClickListener(this);

        if (UserManager.getInstance().getSex() == 2) {
            // Hiding the avatar row only removes it from view. initData still reads its stored
            // value and sets its text.
            avatarAuthItem.setVisibility(View.GONE);
            levelItem.setTextTitle(AppUtils2.getResString(R.string.settings_receive_energy_level));
        } else {
            levelItem.setTextTitle(AppUtils2.getResString(R.string.settings_charm_level));
        }

        // Draws the initial switch image and row visibility from the value onCreate read.
        updateSwitchState(receiveSwitch, receiveEnabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_sex_item:
                // Each row opens a picker over its own option list and sends the first selected
                // index with that row's type code. The other two indexes and the view are ignored.
                new OptionPickerDialog().show(this, sexOptions, 0, (index1, index2, index3, v1) -> saveOptionSetting(600, index1));
                break;
            case R.id.settings_avatar_auth_item:
                new OptionPickerDialog().show(this, avatarOptions, 0, (index1, index2, index3, v1) -> saveOptionSetting(603, index1));
                break;
            case R.id.settings_level_item:
                new OptionPickerDialog().show(this, levelOptions, 0, (index1, index2, index3, v1) -> saveOptionSetting(604, index1));
                break;
            case R.id.settings_distance_item:
                new OptionPickerDialog().show(this, distanceOptions, 0, (index1, index2, index3, v1) -> saveOptionSetting(608, index1));
                break;
            case R.id.top_back:
                finish();
                break;
            case R.id.receive_stranger_news_position:
                // savePreventToggle sends the new state. The field, image and row visibility
                // change only once the server answers with
                // result 1.
                savePreventToggle(7, !receiveEnabled, receiveSwitch);
                break;
        }
    }
}
