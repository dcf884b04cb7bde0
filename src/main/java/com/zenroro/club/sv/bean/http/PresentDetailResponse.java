package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** One page of the gifts the account received (/account/convert_list), newest first. */
public class PresentDetailResponse extends HttpBaseResponse {
    private PresentDetailData data;

    public PresentDetailData getData() {
        return data;
    }

    public static class PresentDetailData {
        private List<PresentDetail> list;

        public List<PresentDetail> getList() {
            return list;
        }
    }

    /** A received gift: its name, how many and when (yyyy-MM-dd HH:mm). */
    public static class PresentDetail {
        private String name;
        private int num;
        private String ctime;

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
