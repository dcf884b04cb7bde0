package com.rentavan.melo.data.bean.http.init;

import java.io.Serializable;

/** Where a tap leads: a route type and its parameter, as the home screen routes them. */
public class JumpBean implements Serializable {
    private String uri_type;
    private String uri_param;

    public JumpBean(String uri_type, String uri_param) {
        this.uri_type = uri_type;
        this.uri_param = uri_param;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUri_param() {
        return uri_param;
    }
}
