/*
 * Lets the user edit their signature and save it to the server. onCreate fills the field with the
 * passed intro, or leaves it blank when isSame is set. The confirm button trims the text and calls
 * requestUpdateIntro only when the text is non-empty and differs from what the field started with.
 * A successful save returns RESULT_OK with the new intro; a network failure or a refusal keeps the
 * screen open.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.R;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import com.zenroro.club.sv.util.AppUtils2;

import java.util.HashMap;

import api.ApiUrls;

/**
 * Edits the user's own signature. It starts from the "intro" extra, or empty when "isSame" says that
 * is still the server's default text; on success it returns the new text under "intro".
 */
public class IntroduceOneselfActivity extends BaseActivity implements View.OnClickListener {

    private EditText introEditText;
    /**
     * The starting text, compared on confirm to skip saves that change nothing; it is empty when
     * isSame is true.
     */
    private String originalIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_oneself);
        // With isSame false and no intro extra this is null: setText then shows an empty field,
        // and no non-empty entry equals null, so confirm goes ahead.
        originalIntro = getIntent().getBooleanExtra("isSame", false) ? "" : getIntent().getStringExtra("intro");
        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        findViewById(R.id.titlebar_yes_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(AppUtils2.getResString(R.string.editme_sign));
        introEditText = (EditText) findViewById(R.id.activity_introduce_oneself_et);
        introEditText.setText(originalIntro);
    }

    private void requestUpdateIntro(final String intro) {
        // The progress dialog started here is dismissed in both callbacks, so every way out of the
        // request closes it.
        loading();
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("intro", intro);
        HttpClient.request(ApiUrls.getUrl("/account/update_intro"), new RequestParams(params),
                new JsonResponseHandler(UpdateNameResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        dismissProgressDialog();
                        AppUtils2.showToastRes(R.string.fail_to_net);
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        dismissProgressDialog();
                        // Result 1 means the text was saved, so the trimmed text goes back to the
                        // caller under intro; any other result shows the server's message.
                        if (response.getResult() == 1) {
                            Intent intent = new Intent();
                            intent.putExtra("intro", intro);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            AppUtils2.showToast(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titlebar_cancle_btn) {
            finish();
        } else if (id == R.id.titlebar_yes_btn) {
            // The text is trimmed before both checks, so whitespace-only input counts as empty,
            // and "hi " against a starting "hi" counts as no change.
            String intro = introEditText.getText().toString().trim();
            if (TextUtils.isEmpty(intro)) {
                AppUtils2.showToastRes(R.string.editme_sign_empty);
            } else if (intro.equals(originalIntro)) {
                AppUtils2.showToastRes(R.string.update_none);
            } else {
                requestUpdateIntro(intro);
            }
        }
    }
}
