package com.rentavan.melo.data.bean.http;

import java.io.Serializable;

/** The official inbox's messages; each IM message of the official account carries one MsgSystem as JSON. */
public class MsgSystemOfficiResponse {

    /** One official message: its title and text. */
    public static class MsgSystem implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
