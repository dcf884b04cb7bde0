package com.zenroro.club.sv.bean;

import java.io.Serializable;

/** A banner of a list: its picture, and the route a tap on it opens (uri_type, uri_param). */
public class Banner implements Serializable {
    private String img;
    private String uri_type;
    private String uri_param;

    public String getImg() { return img; }
    public String getUri_type() { return uri_type; }
    public String getUri_param() { return uri_param; }
}
