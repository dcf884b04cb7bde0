package com.rentavan.melo.data.bean.dynamic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A moment (a post of the feed): its author, text, pictures or video, who may see it (visible: 2
 * everyone, 0 close friends, 1 the author only), its counts, and on the detail page its comments.
 */
public class Dynamic implements MultiItemEntity, Serializable {
    private String dynamic_id;
    private String uid;
    private String uname;
    private String appface;
    private int sex;
    private int age;
    private int level;
    /** "pic" for pictures (or none), "video" for a video. */
    private String type;
    private String content;
    private List<DynamicImg> imgs;
    private DynamicImg video;
    private int visible = 2;
    private String time;
    private int zannum;
    /** 1 when the signed-in user has liked it. */
    private int zanflg;
    private int giftnum;
    private int commentnum;
    private List<DynamicComment> comments;

    /**
     * The row kind of the moment lists: 2 a video, 1 one picture, 3 two pictures, 4 a grid of three
     * or more, 5 text only.
     */
    @Override
    public int getItemType() {
        if ("video".equals(type) && video != null) {
            return 2;
        }
        int count = imgs == null ? 0 : imgs.size();
        if (count == 1) {
            return 1;
        } else if (count == 2) {
            return 3;
        } else if (count > 2) {
            return 4;
        }
        return 5;
    }

    public String getDynamic_id() { return dynamic_id; }
    public String getUid() { return uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getAppface() { return appface; }
    public void setAppface(String appface) { this.appface = appface; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getType() { return type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public List<DynamicImg> getImgs() { return imgs; }
    public DynamicImg getVideo() { return video; }
    public int getVisible() { return visible; }
    public String getTime() { return time; }
    public int getZannum() { return zannum; }
    public void setZannum(int zannum) { this.zannum = zannum; }
    public int getZanflg() { return zanflg; }
    public void setZanflg(int zanflg) { this.zanflg = zanflg; }
    public int getGiftnum() { return giftnum; }
    public void setGiftnum(int giftnum) { this.giftnum = giftnum; }
    public int getCommentnum() { return commentnum; }
    public void setCommentnum(int commentnum) { this.commentnum = commentnum; }
    public List<DynamicComment> getComments() { return comments; }
}
