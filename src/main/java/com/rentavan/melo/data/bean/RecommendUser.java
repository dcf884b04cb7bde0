package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** A recommended user: avatar, name, whether online, country flag, sex and level, age, and how a call with him starts. */
public class RecommendUser implements Serializable, com.chad.library.adapter.base.entity.MultiItemEntity {
    private int uid;
    private String nickname;
    private String appface_webp;
    private int online;
    private String flag;
    private int sex;
    private int level;
    private String age;
    /** 0 a greeting, 1 a chat opens when his call button is tapped. */
    private int im_call_status;

    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAppface_webp() { return appface_webp; }
    public int getOnline() { return online; }
    public String getFlag() { return flag; }
    public int getSex() { return sex; }
    public int getLevel() { return level; }
    public String getAge() { return age; }
    public int getIm_call_status() { return im_call_status; }

    /** The row type of the find list: 0 a user card, 1 a wide banner, 6 a small banner, 5 a live ad, 4 the footer. */
    private int itemType;
    private String appface_small;
    /** 0 offline, 1 online, 2 busy, 3 live, 4 in a party. */
    private int online_type;
    private int is_free_1v1;
    private String star_img;
    private int realperson;
    private int vip_state;
    private String nickname_colors;
    private int total_score;
    /** The banners of a banner row. */
    private java.util.List<com.zenroro.club.sv.bean.Banner> items;
    /** The cover and video of a live ad row. */
    private String thumbnail;
    private String video = "";

    @Override
    public int getItemType() { return itemType; }
    public String getAppface_small() { return appface_small; }
    public int getOnline_type() { return online_type; }
    public int getIs_free_1v1() { return is_free_1v1; }
    public String getStar_img() { return star_img; }
    public int getRealperson() { return realperson; }
    public int getVip_state() { return vip_state; }
    public String getNickname_colors() { return nickname_colors; }
    public int getTotal_score() { return total_score; }
    public java.util.List<com.zenroro.club.sv.bean.Banner> getItems() { return items; }
    public String getThumbnail() { return thumbnail; }
    public String getVideo() { return video == null ? "" : video; }

    public void setIm_call_status(int im_call_status) { this.im_call_status = im_call_status; }
}
