package com.rentavan.melo.data.bean.gift;

import java.util.List;

/** What one receiver got from a gift box: the receiver (name in its colour), the gift sent and the magic gifts it opened. */
public class BaoGiftListBean implements java.io.Serializable {
    private String nickname;
    private String nickname_color;
    private GiftWinAggregateMsgGift send_gift;
    private List<GiftWinAggregateMsgGift> magic_list;

    public String getNickname() { return nickname; }
    public String getNickname_color() { return nickname_color; }
    public GiftWinAggregateMsgGift getSend_gift() { return send_gift; }
    public List<GiftWinAggregateMsgGift> getMagic_list() { return magic_list; }
}
