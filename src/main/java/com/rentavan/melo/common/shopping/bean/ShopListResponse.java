package com.rentavan.melo.common.shopping.bean;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The goods of one shop tab (/magic-mall/goods/list): the shop's offer, or the goods one owns. */
public class ShopListResponse extends HttpBaseResponse {

    public DataBean data;

    public static class DataBean {
        public List<ShopInfo> list;

        public static class ShopInfo {
            public int id;
            public String name;
            /** A short description (what it does, how long it lasts). */
            public String des;
            /** The picture of the goods. */
            public String preview;
            /** 1 shows the "new" bubble on the row. */
            public int show_tag;
            /** The button's text for each ownership state: buy_status.get(buy_entity.status). */
            public List<String> buy_status;
            public BuyEntity buy_entity;
            public PriceInfo price_info;
            /** The entrance animation of a car, when it has one. */
            public ShopAnimInfo animInfo;
            /** The user the goods show with (covers and plates). */
            public UserInfo user_info;
        }
    }

    public static class BuyEntity {
        /** STATUS_BUY, STATUS_OWNED or STATUS_IN_USE. */
        public int status;

        public static final int STATUS_BUY = 0;
        public static final int STATUS_OWNED = 1;
        public static final int STATUS_IN_USE = 2;
    }

    public static class PriceInfo {
        /** The price in coins. */
        public long price;
        public String price_des;
        public String ori_price_des;
        /** How long the goods last (the shop), or until when (one's own goods). */
        public String format_date;
    }

    public static class ShopAnimInfo {
        public String animId;
    }

    public static class UserInfo {
        public String appface;
    }
}
