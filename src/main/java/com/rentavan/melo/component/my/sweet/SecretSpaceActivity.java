package com.rentavan.melo.component.my.sweet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.IntimacyResponse;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import util.CommonUtils;

/** The secret space shared with a chat peer: the intimacy level reached with them. */
public class SecretSpaceActivity extends BaseActivity {
    private TextView levelText;

    public static void startMyAcitivity(Context context, String account) {
        Intent intent = new Intent(context, SecretSpaceActivity.class).putExtra("account", account);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelText = new TextView(this);
        levelText.setPadding(32, 32, 32, 32);
        setContentView(levelText);
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("tuid", getIntent().getStringExtra("account"));
        HttpClient.request(ApiUrls.getUrl(ApiUrls.INTIMACY), new RequestParams(params), new JSONHttpResponseHandler(IntimacyResponse.class) {
            @Override
            public void onFailure(Throwable exception) {
                levelText.setText(R.string.fail_to_net);
            }

            @Override
            public void onSuccess(HttpBaseResponse result) {
                IntimacyResponse response = (IntimacyResponse) result;
                if (result.getResult() == 1 && response.getData() != null) {
                    levelText.setText(getString(R.string.sweet_level_text, response.getData().getLevel(),
                            response.getData().getScore(), response.getData().getNextScore()));
                } else {
                    levelText.setText(result.getMsg());
                }
            }
        });
    }
}
