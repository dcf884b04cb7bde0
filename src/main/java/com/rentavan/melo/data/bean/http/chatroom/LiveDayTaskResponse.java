package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /task/getLiveTaskNum: the room's daily task entry, null when there is none. */
public class LiveDayTaskResponse extends HttpBaseResponse {

    private LiveDayTask data;

    public LiveDayTask getData() {
        return data;
    }
}
