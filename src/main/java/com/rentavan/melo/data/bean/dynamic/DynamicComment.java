package com.rentavan.melo.data.bean.dynamic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row under a moment: a comment (type "comment") or a gift sent to it (a type ending in "gift",
 * with the gift's id, name and count). A comment with nothing set stands for the title row above the
 * comments.
 */
public class DynamicComment implements Serializable, MultiItemEntity, TranslateModel {
    private String type;
    private String content;
    private String appface;
    private String uid;
    private String uname;
    private String giftid;
    private String giftname;
    private String giftnum;
    private String ctime;
    private int sex;
    private int level;
    private String translate_content;
    private transient boolean showTransContent;
    private transient boolean translating;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAppface() { return appface; }
    public void setAppface(String appface) { this.appface = appface; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getGiftid() { return giftid; }
    public void setGiftid(String giftid) { this.giftid = giftid; }
    public String getGiftname() { return giftname; }
    public void setGiftname(String giftname) { this.giftname = giftname; }
    public String getGiftnum() { return giftnum; }
    public void setGiftnum(String giftnum) { this.giftnum = giftnum; }
    public String getCtime() { return ctime; }
    public void setCtime(String ctime) { this.ctime = ctime; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    /** 6 the title row (a comment with no author and no type), 7 a comment or a gift. */
    @Override
    public int getItemType() {
        return type == null && uid == null ? 6 : 7;
    }

    @Override
    public boolean isShowTransContent() { return showTransContent; }
    @Override
    public void setShowTransContent(boolean showTransContent) { this.showTransContent = showTransContent; }
    @Override
    public String getTranslate_content() { return translate_content; }
    @Override
    public void setTranslate_content(String translate_content) { this.translate_content = translate_content; }
    @Override
    public boolean isTranslating() { return translating; }
    @Override
    public void setTranslating(boolean translating) { this.translating = translating; }
}
