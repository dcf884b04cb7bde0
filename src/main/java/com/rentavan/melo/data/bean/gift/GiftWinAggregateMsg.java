package com.rentavan.melo.data.bean.gift;

import java.util.List;

/** The wins of lucky gifts summed up, as the room pushes them. */
public class GiftWinAggregateMsg implements java.io.Serializable {
    /** The sender as the room shows it: avatar, name, level, medals, bubble, nobility and VIP. */
    private String uid;
    private String nickname;
    private String nickname_color;
    private String appface;
    private int sex;
    private int cost_level;
    private int rcost_level;
    private List<com.rentavan.melo.data.bean.HonorRoom> user_medal;
    private int bubble_id;
    private int noble_type_id;
    private String noble_custom_auth_icon;
    private int vip_type;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getNickname_color() { return nickname_color; }
    public String getAppface() { return appface; }
    public int getSex() { return sex; }
    public int getCost_level() { return cost_level; }
    public int getRcost_level() { return rcost_level; }
    public List<com.rentavan.melo.data.bean.HonorRoom> getUser_medal() { return user_medal; }
    public int getBubble_id() { return bubble_id; }
    public int getNoble_type_id() { return noble_type_id; }
    public String getNoble_custom_auth_icon() { return noble_custom_auth_icon; }
    public int getVip_type() { return vip_type; }
    /** The gifts that won, the coin's icon and the total won. */
    private List<GiftWinAggregateMsgGift> gift_list;
    private String coin_icon;
    private long win_grand_total;

    public List<GiftWinAggregateMsgGift> getGift_list() { return gift_list; }
    public String getCoin_icon() { return coin_icon; }
    public long getWin_grand_total() { return win_grand_total; }

}
