package com.rentavan.melo.data.bean.http.pay;

import java.io.Serializable;

/** A pushed update of the RTC sign configuration: the new settings (Agora's app id) under "rt". */
public class SignConfSetWrapper implements Serializable {
    private PayProportionResponse.RtConfig rt;

    public PayProportionResponse.RtConfig getRt() { return rt; }
}
