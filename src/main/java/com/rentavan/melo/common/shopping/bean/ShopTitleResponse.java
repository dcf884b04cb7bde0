package com.rentavan.melo.common.shopping.bean;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The tabs of the decoration shop (/magic-mall/honour/titles_v2): one per kind of goods. */
public class ShopTitleResponse extends HttpBaseResponse {

    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            /** The kind of goods of the tab; the shop pages and "pageType" name a tab by it. */
            public int id;
            public String name;
            /** Whether the tab is the one shown (kept on the app's side only). */
            public transient boolean select;
        }
    }
}
