package com.rentavan.melo.data.bean.http.pay;

import java.io.Serializable;

/** A tab of the pay screen: its title, its pay model and the page that pays with it. */
public class PayModelResponse implements Serializable {
    public String title;
    public String type;
    public String url;

    public PayModelResponse(String title, String type, String url) {
        this.title = title;
        this.type = type;
        this.url = url;
    }
}
