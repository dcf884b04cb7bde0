package com.rentavan.melo.data.bean.dynamic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A moment (a post of the feed): its author, text, pictures or video, and who may see it (visible: 2
 * everyone, 0 close friends, 1 the author only).
 */
public class Dynamic implements Serializable, MultiItemEntity, TranslateModel {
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

    private String uname;
    private String appface;
    private int sex;
    private int level;
    private int age;
    /** When it was posted, as the server words it. */
    private String time;
    /** The author's distance from the viewer ("0" when unknown) and their skill. */
    private String distance;
    private String skill;
    private int onlineflg;
    /** 1 when the author passed the real-person check. */
    private int isVerfy;
    /** The author's badge: 1 superior (a man: expert), 2 goddess. */
    private int verifyLevel;
    /** 1 when the viewer follows the author. */
    private int noticeflg;
    /** 1 when the viewer liked it. */
    private int zanflg;
    private int zannum;
    private int giftnum;
    private int commentnum;
    /** Its comments and gifts, in the detail only. */
    private List<DynamicComment> comments;
    private String translate_content;
    private transient boolean showTransContent;
    private transient boolean translating;

    public String getUid() { return uid; }
    public String getType() { return type; }
    public List<DynamicImg> getImgs() { return imgs; }
    public DynamicImg getVideo() { return video; }
    public int getVisible() { return visible; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getAppface() { return appface; }
    public void setAppface(String appface) { this.appface = appface; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public void setContent(String content) { this.content = content; }
    public String getTime() { return time; }
    public String getDistance() { return distance; }
    public String getSkill() { return skill; }
    public int getOnlineflg() { return onlineflg; }
    public int getIsVerfy() { return isVerfy; }
    public int getVerifyLevel() { return verifyLevel; }
    public int getNoticeflg() { return noticeflg; }
    public void setNoticeflg(int noticeflg) { this.noticeflg = noticeflg; }
    public int getZanflg() { return zanflg; }
    public void setZanflg(int zanflg) { this.zanflg = zanflg; }
    public int getZannum() { return zannum; }
    public void setZannum(int zannum) { this.zannum = zannum; }
    public int getGiftnum() { return giftnum; }
    public void setGiftnum(int giftnum) { this.giftnum = giftnum; }
    public int getCommentnum() { return commentnum; }
    public void setCommentnum(int commentnum) { this.commentnum = commentnum; }
    public List<DynamicComment> getComments() { return comments; }

    /** 1 when the viewer commented on it / sent it a gift. */
    private int commentflg;
    private int giftflg;
    /** The viewer's last action on it and the one just made (0 none, 1 like, 3 gift), and which interaction animation its row plays. */
    private int last_interact_type;
    private int current_interact_type;
    private int interactAnimType;
    /** 1 right after the viewer liked it. */
    private int isZanJust;

    public int getCommentflg() { return commentflg; }
    public int getGiftflg() { return giftflg; }
    public int getComment_num() { return commentnum; }
    public int getLast_interact_type() { return last_interact_type; }
    public void setLast_interact_type(int last_interact_type) { this.last_interact_type = last_interact_type; }
    public int getCurrent_interact_type() { return current_interact_type; }
    public void setCurrent_interact_type(int current_interact_type) { this.current_interact_type = current_interact_type; }
    public int getInteractAnimType() { return interactAnimType; }
    public void setInteractAnimType(int interactAnimType) { this.interactAnimType = interactAnimType; }
    public void setIsZanJust(int isZanJust) { this.isZanJust = isZanJust; }

    /**
     * The row of the moment lists: 2 a video, 1 one picture, 3 two pictures, 4 three or more (the grid),
     * 5 words only.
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
