package com.rentavan.melo.data.bean.pay;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of /pay/getPackageInfo: the first-recharge offer. */
public class PayFirstNewResponse extends HttpBaseResponse {
    private PayFirstNewBean data;

    public PayFirstNewBean getData() { return data; }
}
