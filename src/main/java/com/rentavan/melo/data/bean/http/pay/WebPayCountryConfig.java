package com.rentavan.melo.data.bean.http.pay;

/** The country web payment is offered for, and its currency. */
public class WebPayCountryConfig {
    private String country;
    private String currency;

    public String getCountry() { return country; }
    public String getCurrency() { return currency; }
}
