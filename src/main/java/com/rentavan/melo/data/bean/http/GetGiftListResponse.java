package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.Gift;

import java.util.ArrayList;
import java.util.List;

/** A gift list by tab (/live/gift/gift_list_v2): each entry is one tab's name and its gifts. */
public class GetGiftListResponse extends HttpBaseResponse {
    private List<Giftlist> data;

    public List<Giftlist> getData() {
        return data;
    }

    /** One tab of the gift panel (or one page of it, once split): its name and gifts. */
    public static class Giftlist {
        private List<Gift> list;
        private String tag_name;

        public Giftlist() {
            this(new ArrayList<>(), "");
        }

        public Giftlist(List<Gift> list, String tag_name) {
            this.list = list;
            this.tag_name = tag_name;
        }

        public List<Gift> getList() {
            return list;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
