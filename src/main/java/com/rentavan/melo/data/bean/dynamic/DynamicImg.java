package com.rentavan.melo.data.bean.dynamic;

import java.io.Serializable;

/** One picture of a moment, or its video: url is the picture (or the video file), post a video's cover. */
public class DynamicImg implements Serializable {
    private String url;
    private String post;
}
