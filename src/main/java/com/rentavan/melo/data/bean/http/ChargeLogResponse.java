/*
 * Nests the recharge log in three levels: the response holds data, data holds a list, and each
 * LogItem is one entry read only through getters.
 */
package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The answer of /pay/pay_record: the user's recharges. */
public class ChargeLogResponse extends HttpBaseResponse {
    /**
     * Null until assigned, as is list below.
     */
    private LogData data;

    public LogData getData() { return data; }

    public static class LogData {
        private List<LogItem> list;

        public List<LogItem> getList() { return list; }
    }

    public static class LogItem {
        private String title;
        private long coin;
        private long time;

        public String getTitle() { return title; }
        public long getCoin() { return coin; }
        public long getTime() { return time; }
    }
}
