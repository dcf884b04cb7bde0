package com.rentavan.melo.component.common;

import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;

/** Keeps the pay configuration AppConfigManager applies, for the pay screens to read. */
class PayConfigHandler {

    private PayProportionResponse.PayBean current;

    void apply(PayProportionResponse.PayBean payBean) {
        current = payBean;
    }

    PayProportionResponse.PayBean getCurrent() {
        return current;
    }
}
