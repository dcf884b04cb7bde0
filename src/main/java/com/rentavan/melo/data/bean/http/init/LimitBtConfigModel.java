package com.rentavan.melo.data.bean.http.init;

import java.io.Serializable;

/** A button of the limit dialog: its text and the route (uri_type, uri_param) it opens. */
public class LimitBtConfigModel implements Serializable {
    public String bt_str;
    public String uri_type;
    public String uri_param;
}
