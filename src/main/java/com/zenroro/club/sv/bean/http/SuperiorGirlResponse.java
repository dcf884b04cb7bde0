package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The "superior" (talent) status (/u/talent/getStatus): the conditions, whether all are met, and where setting a price leads. */
public class SuperiorGirlResponse extends HttpBaseResponse {
    private SuperiorGirlBean data;

    public SuperiorGirlBean getData() {
        return data;
    }

    public static class SuperiorGirlBean {
        /** A page about the status (the banner's). */
        private String url;
        private String uri_type;
        private String uri_param;
        /** 0 when every condition is met. */
        private int verify_all_status;
        private List<VerifyInfoBean> verify_info;

        public String getUrl() {
            return url;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }

        public int getVerify_all_status() {
            return verify_all_status;
        }

        public List<VerifyInfoBean> getVerify_info() {
            return verify_info;
        }

        /**
         * A condition: its title, what it asks, its state as text and as a code (0 still to do,
         * 1 under review, 2 met), and the route that fulfils it (verify_type).
         */
        public static class VerifyInfoBean {
            private String verify_title;
            private String verify_term;
            private String verify_result;
            private int verify_status;
            private String verify_type;

            public String getVerify_title() {
                return verify_title;
            }

            public String getVerify_term() {
                return verify_term;
            }

            public String getVerify_result() {
                return verify_result;
            }

            public int getVerify_status() {
                return verify_status;
            }

            public String getVerify_type() {
                return verify_type;
            }
        }
    }
}
