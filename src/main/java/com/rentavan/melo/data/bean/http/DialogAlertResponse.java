package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of the first-screen alert (dialog type 8): an image that may lead to a page by URI. */
public class DialogAlertResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Alert alert;

        public Alert getAlert() {
            return alert;
        }
    }

    /** The image, and the route (uri_type, uri_param) a tap on it opens. */
    public static class Alert {
        private String img;
        private String uri_type;
        private String uri_param;

        public String getImg() {
            return img;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }
    }
}
