package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The reasons a user may be reported for (REPORT_LIST). */
public class ReportResponse extends HttpBaseResponse {
    private ReportData data;

    public ReportData getData() {
        return data;
    }

    public static class ReportData {
        private List<ReportContent> list;

        public List<ReportContent> getList() {
            return list;
        }
    }

    /** One reason: its id and text; click marks the one the user chose. */
    public static class ReportContent {
        private int rid;
        private String name;
        private transient boolean click;

        public int getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
