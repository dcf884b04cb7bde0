package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** One page of the wallet's records (/user/wallet_record, /user/totalcash), newest first. */
public class RecordDetailsResponse extends HttpBaseResponse {
    private List<RecordDetails> data;

    public List<RecordDetails> getData() {
        return data;
    }

    /** A record: what it was, the amount (negative when spent) and when (yyyy-MM-dd HH:mm). */
    public static class RecordDetails {
        private String desc;
        private long num;
        private String ctime;

        public String getDesc() {
            return desc;
        }

        public long getNum() {
            return num;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
