package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.my.adapter.ChoiceAdapter;

import java.util.List;

/** The tags of one class (sports, food, music) a user may choose (/account/get_all_tag). */
public class TagChoiceResponse extends HttpBaseResponse {
    private List<TagItem> data;

    public List<TagItem> getData() {
        return data;
    }

    /** A tag: its id and name. */
    public static class TagItem implements ChoiceAdapter.SelectableItem {
        private String id;
        private String name;
        /** Marked on the device only. */
        private transient boolean select;

        @Override
        public String getKey() {
            return id;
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
    }
}
