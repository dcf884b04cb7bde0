/*
 * Shows the sweet level with a chat peer in a TextView built in code. onCreate reads the peer id,
 * starts the intimacy request and hands the reply to a SecretSpaceDataHandler together with this
 * activity and the id. bindSweetData writes the level text from sweetData, so sweetData has to be
 * set before it is called.
 */
package com.zenroro.club.sv.base.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.nim.uikit.bean.SweetDataResponse;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.http.IntimacyResponse;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import util.CommonUtils;

/**
 * The secret space shared with a chat peer (extra "account"): the sweet level reached with them. The answer goes
 * through SecretSpaceDataHandler, which retries a failed request.
 */
public class SecretSpaceActivity extends BaseActivity {
    /**
     * Package-visible, so code in this package can set it; bindSweetData reads it without a null
     * check.
     */
    IntimacyResponse.Data sweetData;
    int retryCount;
    Handler uiHandler;
    private TextView levelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelText = new TextView(this);
        levelText.setPadding(32, 32, 32, 32);
        setContentView(levelText);
        // Bound to the main looper. onDestroy empties it and sets it to null, so any code using it
        // afterwards has to check for null.
        uiHandler = new Handler(Looper.getMainLooper());
        // The peer id from the "account" extra is sent as "tuid" and also goes to the handler, so
        // the handler has the same id at hand.
        requestSweetData(getIntent().getStringExtra("account"));
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message, so nothing queued runs after
        // the screen is gone.
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
        super.onDestroy();
    }

    void requestSweetData(String uid) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("tuid", uid);
        HttpClient.request(ApiUrls.getUrl(ApiUrls.INTIMACY), new RequestParams(params),
                new SecretSpaceDataHandler(this, SweetDataResponse.class, uid));
    }

    void bindSweetData() {
        // Fills sweet_level_text with level, score and next score, in that order.
        levelText.setText(getString(R.string.sweet_level_text, sweetData.getLevel(), sweetData.getScore(),
                sweetData.getNextScore()));
    }
}
