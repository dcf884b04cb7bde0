package com.rentavan.melo.data.bean.http.pay;

/** A package paid on the web: coins, price and the page that pays it. */
public class WebPayItem {
    private long coin;
    private String price;
    private String url;

    public long getCoin() { return coin; }
    public String getPrice() { return price; }
    public String getUrl() { return url; }
}
