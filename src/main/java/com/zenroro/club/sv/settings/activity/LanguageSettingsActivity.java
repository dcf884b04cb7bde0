/*
 * Lets the user pick one of four languages and, once the server accepts the choice, applies it and
 * restarts the app from StartActivity. The three arrays share indexes: languageCodes,
 * languageItems and selectedMarks at index i all describe the same language, and onClick maps each
 * item's view id to that index. initViews marks the language currently reported by
 * ContextWrapperFactory. selectLanguage moves the mark and shows the save button only while the
 * choice differs from the starting one, and saveLanguage sends the chosen code to the server.
 */
package com.zenroro.club.sv.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.ActivityHolder;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;
import com.common.other.activity.start.StartActivity;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.utils.context.ContextWrapperFactory;
import com.luck.picture.lib.tools.DoubleUtils;

import java.util.HashMap;

public class LanguageSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order must match the view arrays and the indexes used in onClick; the chosen string is sent
     * to the server as lang_set.
     */
    private String[] languageCodes = new String[]{
            "zh-CN",
            "zh-TW",
            "en",
    		"ms",
    };

    private View[] languageItems = new View[4];
    private View[] selectedMarks = new View[4];
    private View saveButton;

    /**
     * Both stay 0 when the current language matches none of the codes, so entry 0 counts as
     * current although no mark is shown for it.
     */
    private int originalLanguageIndex;
    private int selectedLanguageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_settings);
        initViews();
    }

    public void initViews() {
        ((TextView) findViewById(R.id.top_title)).setText(AppUtils2.getResString(R.string.language));
        findViewById(R.id.top_back).setOnClickListener(this);
        languageItems[0] = findViewById(R.id.language_settings_zh_cn);
        languageItems[1] = findViewById(R.id.language_settings_zh_tw);
        languageItems[2] = findViewById(R.id.language_settings_en);
        languageItems[3] = findViewById(R.id.language_settings_ms);
        selectedMarks[0] = findViewById(R.id.language_settings_zh_cn_select);
        selectedMarks[1] = findViewById(R.id.language_settings_zh_tw_select);
        selectedMarks[2] = findViewById(R.id.language_settings_en_select);
        selectedMarks[3] = findViewById(R.id.language_settings_ms_select);
        saveButton = findViewById(R.id.language_settings_save);

        languageItems[0].setOnClickListener(this);
        languageItems[1].setOnClickListener(this);
        languageItems[2].setOnClickListener(this);
        languageItems[3].setOnClickListener(this);
        saveButton.setOnClickListener(this);

        String currentLanguage = ContextWrapperFactory.getInstance().getLanguage();
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(currentLanguage)) {
                originalLanguageIndex = i;
                selectedLanguageIndex = i;
                selectedMarks[i].setVisibility(View.VISIBLE);
            } else {
                selectedMarks[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.language_settings_zh_cn:
                selectLanguage(0);
                break;
            case R.id.language_settings_zh_tw:
                selectLanguage(1);

                break;
            case R.id.language_settings_en:
                selectLanguage(2);
                break;
            case R.id.language_settings_ms:
                selectLanguage(3);
                break;
            case R.id.language_settings_save:
                saveLanguage();
                break;
        }
    }

    private void selectLanguage(int which) {
        // Tapping the item that is already selected changes nothing.
        if (selectedLanguageIndex == which) {
            return;
        }
        selectedMarks[selectedLanguageIndex].setVisibility(View.GONE);
        selectedMarks[which].setVisibility(View.VISIBLE);
        selectedLanguageIndex = which;
        // The save button shows only while the choice differs from the language the screen opened
        // with. For example, starting at en (2), tapping ms shows it, and tapping en again hides
        // it.
        if (selectedLanguageIndex != originalLanguageIndex) {
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
        }
    }

    private void saveLanguage() {
        // A second tap arriving too soon after the first is dropped, so a single save sends one
        // request.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // Nothing to send when the choice is unchanged; the bounds check keeps the array read
        // below inside languageCodes.
        if (originalLanguageIndex == selectedLanguageIndex ||
                selectedLanguageIndex >= languageCodes.length || selectedLanguageIndex < 0) {
            return;
        }
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("lang_set", languageCodes[selectedLanguageIndex]);
        HttpClient.request(ApiUrls.getUrl("/user/set_lang"), new RequestParams(params), new JsonResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                AppUtils2.showToastRes(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                dismissProgressDialog();
                if (response.getResult() == 1) {
                    // The pre-increment passes the index plus one, so setLanguage receives 1 to 4
                    // rather than the array index; choosing ms (index 3) passes 4. It also leaves
                    // selectedLanguageIndex increased by one.
                    ContextWrapperFactory.getInstance().setLanguage(++selectedLanguageIndex, true);
                    restartApp();
                } else {
                    AppUtils2.showToast(response.getMsg());
                }
            }
        });
    }

    private void restartApp() {
        // Closes the activities ActivityHolder tracks, then starts StartActivity from this
        // activity's context.
        ActivityHolder.finishAll();

        Intent intent = new Intent(LanguageSettingsActivity.this, StartActivity.class);
        startActivity(intent);
    }
}
