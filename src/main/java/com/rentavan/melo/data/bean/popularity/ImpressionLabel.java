package com.rentavan.melo.data.bean.popularity;

import java.io.Serializable;

/** A label other users gave someone: its kind (1 good, other values bad), an icon and its text. */
public class ImpressionLabel implements Serializable {

    private Integer type;
    private String icon;
    private String content;

    public Integer getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public String getContent() {
        return content;
    }
}
