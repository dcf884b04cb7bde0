/*
 * Asks the server for the current live room's tasks: the room id from LiveRoomManager is posted,
 * and LiveApi.Relay parses the answer into a LiveTaskResponse for the callback.
 */
package com.rentavan.melo.component.vlive;

import com.rentavan.melo.data.bean.http.chatroom.LiveTaskResponse;
import com.loopj.android.http.RequestParams;
import com.zenroro.club.sv.common.net.HttpClient;

import java.util.HashMap;

import api.ApiUrls;
import room.view.ResultCallback;
import util.CommonUtils;

/** The live room's task banners (the tasks a host does while live). */
public class LiveTaskApi {

    /**
     * Path only; ApiUrls.getUrl builds the URL that is posted to.
     */
    static final String LIVE_TASKS = "/task/getLiveTasks";

    public static void getLiveTasks(ResultCallback<LiveTaskResponse> callback) {
        HashMap<String, String> params = CommonUtils.createParams();
        params.put("roomid", LiveRoomManager.getInstance().getRoomId());
        HttpClient.post(ApiUrls.getUrl(LIVE_TASKS), new RequestParams(params),
                new LiveApi.Relay<>(LiveTaskResponse.class, callback));
    }
}
