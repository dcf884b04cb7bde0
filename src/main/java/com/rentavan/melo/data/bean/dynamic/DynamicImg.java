package com.rentavan.melo.data.bean.dynamic;

import java.io.Serializable;

/** One picture of a moment, or its video: url is the picture (or the video file), post a video's cover. */
public class DynamicImg implements Serializable {
    private String url;
    private String post;
    /** The picture at full size (url may be a smaller copy). */
    private String url2;
    private int width;
    private int height;

    public String getUrl() { return url; }
    public String getUrl2() { return url2; }
    public String getPost() { return post; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
