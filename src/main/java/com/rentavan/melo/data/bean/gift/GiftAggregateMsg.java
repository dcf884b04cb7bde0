package com.rentavan.melo.data.bean.gift;

import java.util.List;

/** Several gifts of one sender summed up, as the room pushes them. */
public class GiftAggregateMsg implements java.io.Serializable {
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
    /** The gift (its name and name code for the language files), how many, and who got it (their names in receiver_color, in their bubble). */
    private String gift_id;
    private String giftName;
    private String gift_name_code;
    private int gift_num;
    private List<RoomUser> receiver_list;
    private String receiver_color;
    private int receiver_bubble_id;
    /** A gift box's gifts: what each receiver got from it. */
    private List<BaoGiftListBean> gift_list;

    public String getGift_id() { return gift_id; }
    public String getGiftName() { return giftName; }
    public String getGift_name_code() { return gift_name_code; }
    public int getGift_num() { return gift_num; }
    public List<RoomUser> getReceiver_list() { return receiver_list; }
    public String getReceiver_color() { return receiver_color; }
    public int getReceiver_bubble_id() { return receiver_bubble_id; }
    public List<BaoGiftListBean> getGift_list() { return gift_list; }

}
