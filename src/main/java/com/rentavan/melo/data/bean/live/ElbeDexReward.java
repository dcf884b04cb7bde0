package com.rentavan.melo.data.bean.live;

import java.util.List;

/** What a claimed lucky box gave: its texts, the items (box_detail) and the animation to play first. */
public class ElbeDexReward implements java.io.Serializable {
    private String box_title;
    private String box_content;
    private String bottom_tips;
    private String box_anim_id;
    private List<Detail> box_detail;

    public String getBox_title() { return box_title; }
    public String getBox_content() { return box_content; }
    public String getBottom_tips() { return bottom_tips; }
    public String getBox_anim_id() { return box_anim_id; }
    public List<Detail> getBox_detail() { return box_detail; }

    /** One item of the reward: its picture and how many ("x2"). */
    public static class Detail implements java.io.Serializable {
        private String box_img;
        private String box_num_str;

        public String getBox_img() { return box_img; }
        public String getBox_num_str() { return box_num_str; }
    }
}
