package com.rentavan.melo.data.bean.live;

/**
 * The room's lucky box: what it gives (award_type: -1 none to claim, 0 plain, 1 a burst box that must be
 * claimed within claim_countdown s), how long until it opens (box_countdown s), the room's progress
 * towards the next box (is_show 1 shows the bar), and where its rules are.
 */
public class ElbeDexInfo implements java.io.Serializable {
    private Integer award_type;
    private Integer is_show;
    private int progress_current;
    private int progress_max;
    private Integer claim_countdown;
    private Integer box_countdown;
    private String box_img;
    private String box_title;
    private String box_content;
    private String burst_id;
    private String box_rule_title;
    private String box_rule_uri_type;
    private String box_rule_uri_param;

    public Integer getAward_type() { return award_type; }
    public Integer is_show() { return is_show; }
    public int getProgress_current() { return progress_current; }
    public int getProgress_max() { return progress_max; }
    public Integer getClaim_countdown() { return claim_countdown; }
    public Integer getBox_countdown() { return box_countdown; }
    public String getBox_img() { return box_img; }
    public String getBox_title() { return box_title; }
    public String getBox_content() { return box_content; }
    public String getBurst_id() { return burst_id; }
    public String getBox_rule_title() { return box_rule_title; }
    public String getBox_rule_uri_type() { return box_rule_uri_type; }
    public String getBox_rule_uri_param() { return box_rule_uri_param; }
}
