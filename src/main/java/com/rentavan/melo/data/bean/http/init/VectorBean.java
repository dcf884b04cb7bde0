package com.rentavan.melo.data.bean.http.init;

import java.io.Serializable;

/** A choice of a rating: its key (sent back when chosen) and its text. */
public class VectorBean implements Serializable {
    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /** The text, under the name the review row's adapter reads. */
    public String getVal() {
        return value;
    }
}
