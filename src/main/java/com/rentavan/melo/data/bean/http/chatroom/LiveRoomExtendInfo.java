package com.rentavan.melo.data.bean.http.chatroom;

/** A room's extended information. */
public class LiveRoomExtendInfo implements java.io.Serializable {
    /** The room's recommend score and its fans' rank score, as shown on its top. */
    private String recommend_score;
    private String fans_rank_score_format;

    public String getRecommend_score() { return recommend_score; }
    public void setRecommend_score(String recommend_score) { this.recommend_score = recommend_score; }
    public String getFans_rank_score_format() { return fans_rank_score_format; }
    public void setFans_rank_score_format(String fans_rank_score_format) { this.fans_rank_score_format = fans_rank_score_format; }
}
