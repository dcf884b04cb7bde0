package com.rentavan.melo.thirds.nim.bean;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.Gift;

import java.util.List;

/** The chat's gift list (/social/gift/gift_list_v2): all gifts, and the flower and kiss gifts. */
public class IMGiftBeanResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<Gift> list;
        private Gift flower;
        private Gift kiss;

        public List<Gift> getList() { return list; }
        public Gift getFlower() { return flower; }
        public Gift getKiss() { return kiss; }

        /** The gifts by tab, as the chat's gift panel shows them: each tab's name and gifts. */
        private List<com.rentavan.melo.data.bean.http.GetGiftListResponse.Giftlist> tag_list;

        public List<com.rentavan.melo.data.bean.http.GetGiftListResponse.Giftlist> getTag_list() { return tag_list; }
    }

}
