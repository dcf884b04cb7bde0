package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer about a speed-match mission: the girls' faces it shows. */
public class MissionResponse extends HttpBaseResponse {

    /** A girl's face shown in the mission's list. */
    public static class MissionGirlFace implements java.io.Serializable {
        private String appface;

        public String getAppface() { return appface; }
        public void setAppface(String appface) { this.appface = appface; }
    }
}
