package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of the room's event (activity) query. */
public class EventNewResponse extends HttpBaseResponse {

    private EventData data;

    public EventData getData() {
        return data;
    }

    /** One running event of the room. */
    public static class EventData {
    }
}
