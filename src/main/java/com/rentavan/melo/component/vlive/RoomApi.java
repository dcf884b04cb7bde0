package com.rentavan.melo.component.vlive;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import room.view.ResultCallback;

/** The live room's PK requests: ending the PK the room is in. */
public class RoomApi {

    /** Ends the PK pk_id (state 1 during its punishment); the answer goes to callback. */
    public static void request(HashMap<String, String> params, final ResultCallback<HttpBaseResponse> callback) {
        HttpClient.post(ApiUrls.getUrl(ApiUrls.PK_END), new RequestParams(params), new JSONHttpResponseHandler(HttpBaseResponse.class) {
            @Override
            public void onFailure(Throwable error) {
                callback.onFailed(error.getMessage());
            }

            @Override
            public void onSuccess(HttpBaseResponse response) {
                if (response.getResult() == 1) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailed(response.getMsg());
                }
            }
        });
    }
}
