package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The answer of the live tasks list: the task banners the room shows, each a LiveDayTask. */
public class LiveTaskResponse extends HttpBaseResponse {

    private TaskData data;

    public TaskData getData() {
        return data;
    }

    public static class TaskData {
        private List<LiveDayTask> list;

        public List<LiveDayTask> getList() {
            return list;
        }
    }
}
