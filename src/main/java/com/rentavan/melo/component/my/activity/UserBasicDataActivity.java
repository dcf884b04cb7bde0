/*
 * Shows the user's basic profile passed in by the starting Intent (name, numid, sex and birthday),
 * lets the user edit the name and pick a birthday, and saves only the fields that differ from the
 * values passed in. On save, onClick sets pendingRequests to the number of update requests it
 * starts. Each successful response lowers that count by one. The response that brings it to zero
 * sets RESULT_OK with the shared resultIntent and closes the page.
 */
package com.rentavan.melo.component.my.activity;

import util.CommonUtils;
import com.zenroro.club.sv.common.net.HttpClient;
import params.RequestKeys;
import com.zenroro.club.sv.core.common.picker.BirthdayPicker;
import api.ApiUrls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;

import java.util.HashMap;

public class UserBasicDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null when the "name" extra is absent; isNameChanged then shows a network-failure toast and
     * reports no change, so no nickname request is sent.
     */
    private String originalName;//用户原始名字
    private int numid;//用户原始numid
    private int sex;//用户原始性别
    private String originalBirthday;//用户原始生日
    private EditText usernameEditText;
    private TextView sexText;//性别
    private BirthdayPicker picker;
    private TextView birthdayText;
    private RelativeLayout birthdayMenu;
    private TextView numidText;

    private TextView saveText;
    /**
     * Created by whichever update succeeds first, so both responses fill one Intent; only the
     * nickname update adds an extra to it.
     */
    private Intent resultIntent;
    /**
     * A failed or rejected response does not lower it, so the page stays open; pressing save again
     * reassigns the count rather than adding to it.
     */
    private int pendingRequests;//尚未完成的保存请求数，全部完成后关闭页面


    /**
     * 用户用选取了新生日，显示
     *
     * @param birthday
     */
    private void setBirthdayText(String birthday) {
        birthdayText.setText(birthday);
    }



    /**
     * 判断用户是否改过生日
     *
     * @return 改了返回true,否则为false
     */
    public boolean isBirthdayChanged() {
        // Compares the text now shown, which the picker callback rewrites, against the birthday
        // passed in.
        String shownBirthday = birthdayText.getText().toString();
        // When no original birthday was passed in, any picked birthday counts as a change.
        if (TextUtils.isEmpty(originalBirthday)) {
            return !TextUtils.isEmpty(shownBirthday);
        }
        return !originalBirthday.equals(shownBirthday);
    }

    /**
     * 判断用户是否改过用户名
     *
     * @return 改了返回true,否则为false
     */
    public boolean isNameChanged() {
        if (originalName == null) {
            CommonUtils.showToast(R.string.fail_to_net);
            return false;
        }
        return !originalName.equals(usernameEditText.getText().toString());
    }


    public void updateBirthday(String newBirthday) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put(RequestKeys.BIRTHDAY, newBirthday);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.UPDATE_BIRTHDAY), new RequestParams(params), new JSONHttpResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                // Only a result of 1 counts as success; any other value shows the server message
                // and leaves pendingRequests unchanged, so the page does not close.
                if (baseResponse.getResult() == 1) {
                    pendingRequests--;
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    // With both fields changed the count starts at 2: the first success drops it
                    // to 1 and keeps the page open, and the second drops it to 0 and returns
                    // RESULT_OK.
                    if (pendingRequests == 0) {
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                } else {
                    CommonUtils.showToastText(baseResponse.getMsg());
                }
            }


        });
    }

    public void updateNickname(String nickname) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put(RequestKeys.NICKNAME, nickname);
        HttpClient.post(ApiUrls.getUrl(ApiUrls.UPDATE_NICKNAME), new RequestParams(params), new JSONHttpResponseHandler(UpdateNameResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                CommonUtils.showToast(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse baseResponse) {
                if (baseResponse.getResult() == 1) {
                    pendingRequests--;
                    if (resultIntent == null) {
                        resultIntent = new Intent();
                    }
                    // Uses the value that was sent; this text becomes the cached nickname and
                    // the "updatename" extra.
                    UserLoginInfo.getInstance().setNickname(nickname);
                    resultIntent.putExtra("updatename", nickname);
                    if (pendingRequests == 0) {
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();
                    }
                } else {
                    CommonUtils.showToastText(baseResponse.getMsg());
                }
            }

        });

    }

    public void initView() {
        TextView view = findViewById(R.id.top_title);
        view.setText(CommonUtils.getString(R.string.basic_info));

        findViewById(R.id.top_back).setOnClickListener(this);
        saveText = findViewById(R.id.top_right_text);
        saveText.setText(CommonUtils.getString(R.string.save));
        saveText.setVisibility(View.VISIBLE);
        saveText.setOnClickListener(this);
        sexText = findViewById(R.id.sexText);
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        birthdayText = findViewById(R.id.birthdayText);
        numidText = findViewById(R.id.numidText);
        birthdayMenu = findViewById(R.id.birthdaymenu);
        birthdayMenu.setOnClickListener(this);
        saveText.setOnClickListener(this);
        usernameEditText.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_right_text:
                // Both checks run, and the count is assigned, before any request starts, so no
                // response can lower pendingRequests before it holds the full number; with nothing
                // changed the page closes without setting a result.
                boolean nameChanged = isNameChanged();
                boolean birthChanged = isBirthdayChanged();
                if (nameChanged && birthChanged) {
                    pendingRequests = 2;
                    updateBirthday(birthdayText.getText().toString());
                    updateNickname(usernameEditText.getText().toString());
                } else if (nameChanged) {
                    pendingRequests = 1;
                    updateNickname(usernameEditText.getText().toString());
                } else if (birthChanged) {
                    pendingRequests = 1;
                    updateBirthday(birthdayText.getText().toString());
                } else {
                    finish();
                }
                break;
            case R.id.birthdaymenu:
                // picker is built in onCreate after initView, with a callback that writes the
                // chosen date into birthdayText.
                picker.show();
                break;

            case R.id.usernameEditText://编辑框
                usernameEditText.setCursorVisible(true);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userbasicdata);
        // initView must run first, because every view written below, and the picker callback's
        // target birthdayText, is looked up there.
        initView();

        Intent intent = getIntent();
        originalName = intent.getStringExtra("name");
        // Missing numid or userSex extras default to 0.
        numid = intent.getIntExtra("numid", 0);
        sex = intent.getIntExtra("userSex", 0);
        originalBirthday = intent.getStringExtra("userBirthday");

        //初始化生日
        picker = new BirthdayPicker(this, originalBirthday, birthday -> setBirthdayText(birthday));
        setBirthdayText(picker.getFormattedDate());

        usernameEditText.setText(originalName);
        // Concatenating with an empty string passes a String; TextView.setText(int) would treat
        // the number as a string resource id.
        numidText.setText("" + numid);
        birthdayText.setText(originalBirthday);
        birthdayText.setTag(originalBirthday);

        // Only 1 shows as man; every other value, including the default 0, shows as woman.
        if (sex == 1) {
            sexText.setText(CommonUtils.getString(R.string.man));
        } else {
            sexText.setText(CommonUtils.getString(R.string.woman));
        }

    }
}
