package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.my.adapter.ChoiceAdapter;

import java.util.List;

/** One level of a choice list (such as the areas): each item's key, text and whether it has children. */
public class UserChoiceResponse extends HttpBaseResponse {
    private List<ChoiceItem> data;

    public List<ChoiceItem> getData() {
        return data;
    }

    public static class ChoiceItem implements ChoiceAdapter.SelectableItem {
        private String key;
        private String value;
        /** 1 when the item has a level below it. */
        private int has_next;
        /** Marked on the device only. */
        private transient boolean select;

        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        public boolean hasNextLevel() {
            return has_next == 1;
        }

        @Override
        public boolean isSelect() {
            return select;
        }

        @Override
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
