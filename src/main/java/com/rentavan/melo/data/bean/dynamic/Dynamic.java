package com.rentavan.melo.data.bean.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * A moment (a post of the feed): its author, text, pictures or video, and who may see it (visible: 2
 * everyone, 0 close friends, 1 the author only).
 */
public class Dynamic implements Serializable {
    private String dynamic_id;
    private String uid;
    /** "pic" for pictures, "video" for a video. */
    private String type;
    private String content;
    private List<DynamicImg> imgs;
    private DynamicImg video;
    private int visible = 2;

    public String getDynamic_id() { return dynamic_id; }
    public String getContent() { return content; }
}
