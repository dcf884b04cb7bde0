package com.rentavan.melo.data.bean.guid;

/** A one-page guide (types 1 and 2, for girls): the highest price text, which may hold HTML markup. */
public class SimpleGuidBean {
    private String max_price_content;

    public String getMax_price_content() {
        return max_price_content;
    }
}
