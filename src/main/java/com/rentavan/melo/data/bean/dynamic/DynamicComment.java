package com.rentavan.melo.data.bean.dynamic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A row under a moment: a comment (type "comment", its content) or a gift (type "gift", giftid,
 * giftname and giftnum), with its author and when it was made. An entry without a type is the
 * heading above the comments.
 */
public class DynamicComment implements MultiItemEntity, Serializable {
    private String type;
    private String uid;
    private String uname;
    private String appface;
    private int sex;
    private int level;
    private String content;
    private String giftid;
    private String giftname;
    private String giftnum;
    private String ctime;

    /** 6 for the heading (no type), 7 for a comment or a gift. */
    @Override
    public int getItemType() {
        return type == null || type.isEmpty() ? 6 : 7;
    }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getAppface() { return appface; }
    public void setAppface(String appface) { this.appface = appface; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getGiftid() { return giftid; }
    public void setGiftid(String giftid) { this.giftid = giftid; }
    public String getGiftname() { return giftname; }
    public void setGiftname(String giftname) { this.giftname = giftname; }
    public String getGiftnum() { return giftnum; }
    public void setGiftnum(String giftnum) { this.giftnum = giftnum; }
    public String getCtime() { return ctime; }
    public void setCtime(String ctime) { this.ctime = ctime; }
}
