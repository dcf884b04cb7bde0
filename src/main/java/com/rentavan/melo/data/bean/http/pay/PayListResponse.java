package com.rentavan.melo.data.bean.http.pay;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.pay.Pay;

import java.util.ArrayList;
import java.util.List;

/** The answer of /pay/price_list_V2: the coin packages, the other pay models, the preselected tab and a banner. */
public class PayListResponse extends HttpBaseResponse {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        private List<Pay> list;
        private List<PayModelResponse> pay_model;
        private int selected_type;
        private BannerDialog dialog;

        /** Never null: no packages reads as an empty list. */
        public List<Pay> getList() { return list == null ? new ArrayList<>() : list; }
        public List<PayModelResponse> getPay_model() { return pay_model; }
        public int getSelected_type() { return selected_type; }
        public BannerDialog getDialog() { return dialog; }
    }

    /** A banner over the pay screen; a tap opens the first-recharge offer. */
    public static class BannerDialog {
        private String img;

        public String getImg() { return img; }
    }
}
