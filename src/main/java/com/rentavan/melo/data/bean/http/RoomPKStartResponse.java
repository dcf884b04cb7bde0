package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer that a PK between two rooms starts. */
public class RoomPKStartResponse extends HttpBaseResponse {

    /** The two rooms and hosts of a PK that starts. */
    public static class RoomPKStartData implements java.io.Serializable {
    }
}
