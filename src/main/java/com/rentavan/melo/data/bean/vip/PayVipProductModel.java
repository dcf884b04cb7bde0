package com.rentavan.melo.data.bean.vip;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/**
 * The answer of the VIP centre's buy step (/u/Vip/createVipOrder): the store product of the VIP plan
 * and the order (charge number) on the app's server that its purchase pays.
 */
public class PayVipProductModel extends HttpBaseResponse {
    private VipProduct data;

    public VipProduct getData() { return data; }

    /** One VIP plan's store product id and the charge number of the order made for it. */
    public static class VipProduct implements Serializable {
        private String product_id;
        private String charge_no;

        public String getProduct_id() { return product_id; }
        public String getCharge_no() { return charge_no; }
    }
}
