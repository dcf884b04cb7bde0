/*
 * Edits the user's nickname, prefilled from the "nickName" extra. Saving trims the text and sends
 * it to the nickname endpoint only when it is non-empty and differs from the original. Result 1
 * returns the new name to the caller under the same "nickName" key with RESULT_OK and closes the
 * page. Any other result shows the server message and leaves the page open.
 */
package com.zenroro.club.sv.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.util.AppUtils2;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.bean.http.my.UpdateNameResponse;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;
import com.zenroro.club.sv.common.net.JsonResponseHandler;
import api.ApiUrls;

import java.util.HashMap;

public class UpdateNickNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nickNameEditText;
    private String newNickName;
    /**
     * Value passed in by the caller. When it is null or empty, saving always stops at the not-null
     * toast.
     */
    private String originalNickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce_nick_name);
        Intent intent = getIntent();
        originalNickName = intent.getStringExtra("nickName");
        findViewById(R.id.titlebar_cancle_btn).setOnClickListener(this);
        findViewById(R.id.titlebar_yes_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebar_title_tv)).setText(AppUtils2.getResString(R.string.nickname));
        nickNameEditText = (EditText) findViewById(R.id.activity_update_nickname_et_nickname);
        // A missing extra passes null here, which leaves the field empty.
        nickNameEditText.setText(originalNickName);
    }

    /**
     * 请求修改昵称
     */
    private void requestUpdateNickname(final String nickname) {
        HashMap<String, String> params = AppUtils2.getBaseParams();
        params.put("nickname", nickname);
        HttpClient.request(ApiUrls.getUrl("/account/update_nickname"),
                new RequestParams(params), new JsonResponseHandler(UpdateNameResponse.class) {
                    @Override
                    public void onFailure(Throwable throwable) {
                        // A network failure shows a toast and leaves the page open so that the
                        // user can retry.
                        AppUtils2.showToastText(UpdateNickNameActivity.this.getString(R.string.fail_to_net));
                    }

                    @Override
                    public void onSuccess(HttpBaseResponse response) {
                        if (response.getResult() == 1) {
                            Intent intent = new Intent();
                            // Returns the trimmed name that was sent, not the raw text in the
                            // field.
                            intent.putExtra("nickName", nickname);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            AppUtils2.showToastText(response.getMsg());
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_cancle_btn:// 取消
                finish();
                break;
            case R.id.titlebar_yes_btn:// 保存修改
                newNickName = nickNameEditText.getText().toString().trim();
                // The comparison uses the trimmed text, so "abc " against an original "abc" counts
                // as unchanged and shows the update_none toast.
                if (TextUtils.isEmpty(newNickName) || TextUtils.isEmpty(originalNickName)) {
                    AppUtils2.showToast(R.string.nickname_not_null);
                } else if (!originalNickName.equals(newNickName)) {
                    requestUpdateNickname(newNickName);
                }else{
                    AppUtils2.showToast(R.string.update_none);
                }
                break;
            default:
                break;
        }
    }
}
