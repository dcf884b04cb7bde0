package com.rentavan.melo.data.bean.http.pay;

import java.io.Serializable;

/** Content inspection of one scene: every how many seconds a snapshot is checked, and what it carries. */
public class InspectBean implements Serializable {
    private Integer interval;
    private String payload;

    public Integer getInterval() {
        return interval;
    }

    public String getPayload() {
        return payload;
    }
}
