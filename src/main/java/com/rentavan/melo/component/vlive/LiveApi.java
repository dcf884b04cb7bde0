package com.rentavan.melo.component.vlive;

import com.rentavan.melo.R;
import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.mt.http.net.JSONHttpResponseHandler;
import com.zenroro.club.sv.LoveClubApplication;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import room.view.ResultCallback;
import util.CommonUtils;

/** The live room's calls about its users: asking a user in to the room's seat guide. */
public class LiveApi {

    static final String REQUEST_GUIDE = "/party/master/request_guide";

    /**
     * Asks the user uid (entered by the host in the apply panel) onto a seat of the room; the
     * callback hears the server's answer, or its refusal's message.
     */
    public static void requestGuide(String uid, ResultCallback<HttpBaseResponse> callback) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        params.put("touid", uid == null ? "" : uid);
        HttpClient.post(ApiUrls.getUrl(REQUEST_GUIDE), new RequestParams(params),
                new Relay<>(HttpBaseResponse.class, callback));
    }

    /**
     * Hands a parsed answer to a ResultCallback: a result 1 to onSuccess, a refusal's message or
     * the network error to onFailed. A null callback drops the answer.
     */
    static class Relay<T extends HttpBaseResponse> extends JSONHttpResponseHandler<T> {
        private final ResultCallback<T> callback;

        Relay(Class<T> type, ResultCallback<T> callback) {
            super(type);
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onSuccess(HttpBaseResponse response) {
            if (callback == null) {
                return;
            }
            if (response == null) {
                callback.onFailed("");
            } else if (response.getResult() == 1) {
                callback.onSuccess((T) response);
            } else {
                callback.onFailed(response.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (callback != null) {
                callback.onFailed(LoveClubApplication.getApplication().getString(R.string.fail_to_net));
            }
        }
    }
}
