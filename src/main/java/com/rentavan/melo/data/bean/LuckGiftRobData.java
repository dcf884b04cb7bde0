package com.rentavan.melo.data.bean;

import com.rentavan.melo.data.bean.gift.GiftWinAggregateMsgGift;

import java.util.List;

/** A lucky gift's box: its title and tips, the award, the gifts that fill it and the button that leads to them. */
public class LuckGiftRobData implements java.io.Serializable {
    private String title;
    private String tips;
    private String award_format;
    private Jump jump;
    private List<GiftWinAggregateMsgGift> gift_list;

    public String getTitle() { return title; }
    public String getTips() { return tips; }
    public String getAward_format() { return award_format; }
    public Jump getJump() { return jump; }
    public List<GiftWinAggregateMsgGift> getGift_list() { return gift_list; }

    /** The button's text. */
    public static class Jump implements java.io.Serializable {
        private String title;

        public String getTitle() { return title; }
    }
}
