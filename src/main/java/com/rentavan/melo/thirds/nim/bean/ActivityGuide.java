package com.rentavan.melo.thirds.nim.bean;

/** An activity shown in the chat's guide banner: its picture and where a tap leads. */
public class ActivityGuide {
    private String id;
    private String img;
    private String uri_type;
    private String uri_value;

    public String getId() { return id; }
    public String getImg() { return img; }
    public String getUri_type() { return uri_type; }
    public String getUri_value() { return uri_value; }
}
