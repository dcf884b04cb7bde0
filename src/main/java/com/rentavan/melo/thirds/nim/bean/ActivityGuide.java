package com.rentavan.melo.thirds.nim.bean;

/** An event banner guide shown in the room. */
public class ActivityGuide implements java.io.Serializable {
    /** The chat's guide banner: the activity's picture and where a tap leads. */
    private String id;
    private String img;
    private String uri_type;
    private String uri_value;

    public String getId() { return id; }
    public String getImg() { return img; }
    public String getUri_type() { return uri_type; }
    public String getUri_value() { return uri_value; }
}
