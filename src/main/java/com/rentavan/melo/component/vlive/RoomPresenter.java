package com.rentavan.melo.component.vlive;

import com.rentavan.melo.component.vlive.room.constants.RoomConstants;
import com.rentavan.melo.data.bean.http.chatroom.LiveRoomMsgResponse;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import room.view.ResultCallback;
import util.CommonUtils;

/** The room's seat requests as the host answers them. */
public class RoomPresenter {

    static final String ACCEPT_BY_MASTER = "/party/master/accept_seat";

    /**
     * Puts the signed-in user on seat seat of room roomId by the host's answer status; the answer
     * carries the messages the server broadcast to the room (result 4: the seat needs the host's
     * approval first).
     */
    public static void AcceptByMaster(String roomId, int seat, String liveId, RoomConstants.AcceptStatus status,
                                      ResultCallback<LiveRoomMsgResponse> callback) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("roomid", roomId == null ? "" : roomId);
        params.put("seat", String.valueOf(seat));
        params.put("liveid", liveId == null ? "" : liveId);
        params.put("status", String.valueOf(status.getValue()));
        HttpClient.post(ApiUrls.getUrl(ACCEPT_BY_MASTER), new RequestParams(params),
                new Relay(callback));
    }

    /** Unlike LiveApi.Relay, hands every parsed answer to onSuccess: the room acts on its result. */
    static class Relay extends com.mt.http.net.JSONHttpResponseHandler<LiveRoomMsgResponse> {
        private final ResultCallback<LiveRoomMsgResponse> callback;

        Relay(ResultCallback<LiveRoomMsgResponse> callback) {
            super(LiveRoomMsgResponse.class);
            this.callback = callback;
        }

        @Override
        public void onSuccess(com.mt.http.bean.HttpBaseResponse response) {
            if (callback == null) {
                return;
            }
            if (response instanceof LiveRoomMsgResponse) {
                callback.onSuccess((LiveRoomMsgResponse) response);
            } else {
                callback.onFailed(response == null ? "" : response.getMsg());
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (callback != null) {
                callback.onFailed(throwable.getMessage());
            }
        }
    }
}
