package com.zenroro.club.sv.bean.http.my;

import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.my.adapter.ChoiceAdapter;

import java.util.List;

/** The industries (occupations) a user may choose (/account/get_all_trade). */
public class IndustryResponse extends HttpBaseResponse {
    private List<Industry> data;

    public List<Industry> getData() {
        return data;
    }

    /** An industry: its trade id and name. */
    public static class Industry implements ChoiceAdapter.SelectableItem {
        private int trade_id;
        private String name;
        /** Marked on the device only. */
        private transient boolean select;

        @Override
        public String getKey() {
            return String.valueOf(trade_id);
        }

        @Override
        public String getValue() {
            return name;
        }

        @Override
        public boolean isSelect() {
            return select;
        }

        @Override
        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getTrade_id() {
            return trade_id;
        }

        public String getName() {
            return name;
        }

        /** Marks the row as the chosen one (the same mark as setSelect). */
        public void setOnClick(boolean onClick) {
            this.select = onClick;
        }
    }
}
