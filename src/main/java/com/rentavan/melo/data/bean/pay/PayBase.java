/*
 * Keeps a store product id with its price as shown text, currency code and amount in micro-units;
 * each field has a setter so the store's price can be written in after loading, and Pay adds coin
 * counts on top.
 */
package com.rentavan.melo.data.bean.pay;

import java.io.Serializable;

/** A product to buy: its store id and the price the store gives for it. */
public class PayBase implements Serializable {
    private String product_id;
    private String price;
    private String priceCurrencyCode;
    /**
     * Millionths of the currency unit: 1990000 means 1.99.
     */
    private long priceAmountMicros;

    public String getProduct_id() { return product_id; }
    public void setProduct_id(String product_id) { this.product_id = product_id; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPriceCurrencyCode() { return priceCurrencyCode; }
    public void setPriceCurrencyCode(String priceCurrencyCode) { this.priceCurrencyCode = priceCurrencyCode; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public void setPriceAmountMicros(long priceAmountMicros) { this.priceAmountMicros = priceAmountMicros; }
}
