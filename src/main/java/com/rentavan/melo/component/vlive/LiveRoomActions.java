package com.rentavan.melo.component.vlive;

import com.loopj.android.http.RequestParams;
import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import room.view.ResultCallback;
import util.CommonUtils;

/** What the host changes in the room: a setting switched on or off, the room's chat cleared. */
public class LiveRoomActions {

    static final String ROOM_SETTING = "/party/master/room_setting";
    static final String CLEAR_CHAT = "/party/master/clear_chat";

    /**
     * Switches the room's setting type (e.g. 30: strangers may invite the host to a video chat)
     * on or off; the answer is only logged by the server's message, nothing waits for it.
     */
    public static void updateRoomSetting(int type, boolean on) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        params.put("type", String.valueOf(type));
        params.put("status", on ? "1" : "0");
        HttpClient.post(ApiUrls.getUrl(ROOM_SETTING), new RequestParams(params),
                new LiveApi.Relay<>(HttpBaseResponse.class, null));
    }

    /** Clears the chat of room roomId for everyone in it; callback may be null. */
    public static void clearChat(String roomId, ResultCallback<HttpBaseResponse> callback) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("roomid", roomId == null ? "" : roomId);
        HttpClient.post(ApiUrls.getUrl(CLEAR_CHAT), new RequestParams(params),
                new LiveApi.Relay<>(HttpBaseResponse.class, callback));
    }
}
