package com.rentavan.melo.data.bean.dynamic;

import java.io.Serializable;

/**
 * One picture of a moment, or its video: url (the picture, or the video file), url2 (the full-size
 * picture), post (a video's cover) and the size in pixels.
 */
public class DynamicImg implements Serializable {
    private String url;
    private String url2;
    private String post;
    private int width;
    private int height;

    public String getUrl() { return url; }
    public String getUrl2() { return url2 == null || url2.isEmpty() ? url : url2; }
    public String getPost() { return post; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
