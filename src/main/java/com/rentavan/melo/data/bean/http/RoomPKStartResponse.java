package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer that a PK between two rooms starts. */
public class RoomPKStartResponse extends HttpBaseResponse {

    /** The two rooms and hosts of a PK that starts. */
    public static class RoomPKStartData implements java.io.Serializable {
        /** The PK, its tip, the opposing room with its host, and how long the PK runs (s). */
        private long pk_id;
        private String content;
        private String room2_id;
        private String room2_nickname;
        private String room2_appface;
        private int pk_time;

        public long getPk_id() { return pk_id; }
        public String getContent() { return content; }
        public String getRoom2_id() { return room2_id; }
        public String getRoom2_nickname() { return room2_nickname; }
        public String getRoom2_appface() { return room2_appface; }
        public int getPk_time() { return pk_time; }
    }
}
