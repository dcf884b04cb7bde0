package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** A gift of the gift panel: its id and what it costs in coins. */
public class Gift implements Serializable {
    private int giftId;
    private int coin;

    public int getGiftId() {
        return giftId;
    }

    /** The id as the moment gift request names it. */
    public String getGiftid() {
        return String.valueOf(giftId);
    }

    public int getCoin() {
        return coin;
    }

    /** The chat's gift list and gift messages: name, picture, price, count and animation. */
    private String giftName;
    private String pic;
    private long price;
    private int giftNum;
    private String effect;
    private int shan;
    private int is_mp4;
    private int supergift;

    public String getGiftName() { return giftName; }
    public String getPic() { return pic; }
    public long getPrice() { return price; }
    public int getGiftNum() { return giftNum; }
    public String getEffect() { return effect; }
    public int getShan() { return shan; }
    public int getIs_mp4() { return is_mp4; }
    public int getSupergift() { return supergift; }

    /** The gift panel: name, bag state (is_bag 1: a bag gift, num left, lock 1: not yet usable), selection and the tip above the pages. */
    private int id;
    private String name;
    private String giftUrl;
    private int is_bag;
    private int lock;
    private int num;
    private String leave_time_short;
    private int effect_android;
    private String unit_name;
    private String unit_icon;
    private String bg;
    private String is_lucky_gift;
    private java.util.List<Integer> gift_number;
    private int default_gift_number;
    private JumpType jump_type;
    private BannerBean banner;
    private DescribeBean describe;
    private transient boolean sel;
    /** 0 shown, 1 selected, 2 sent again (combo). */
    private transient int itemState;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getGiftUrl() { return giftUrl; }
    public int getIs_bag() { return is_bag; }
    public void setIs_bag(int is_bag) { this.is_bag = is_bag; }
    public void setGiftId(int giftId) { this.giftId = giftId; }
    public int getLock() { return lock; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getLeave_time_short() { return leave_time_short; }
    public int getEffect_android() { return effect_android; }
    public String getUnit_name() { return unit_name; }
    public String getUnit_icon() { return unit_icon; }
    public String getBg() { return bg; }
    public String getIs_lucky_gift() { return is_lucky_gift; }
    public java.util.List<Integer> getGift_number() { return gift_number; }
    public int getDefault_gift_number() { return default_gift_number; }
    public JumpType getJump_type() { return jump_type; }
    public BannerBean getBanner() { return banner; }
    public DescribeBean getDescribe() { return describe; }
    public boolean isSel() { return sel; }
    public void setSel(boolean sel) { this.sel = sel; }
    public int getItemState() { return itemState; }
    public void setItemState(int itemState) { this.itemState = itemState; }

    /** Where a tap leads (LiveRoomLauncher.open's uri type and param). */
    public static class JumpType implements Serializable {
        private String url;
        private String param;

        public String getUrl() { return url; }
        public String getParam() { return param; }
    }

    /** A picture shown above the pages instead of the tip; a tap opens roominfo. */
    public static class BannerBean implements Serializable {
        private String imgUrl;
        private JumpType roominfo;

        public String getImgUrl() { return imgUrl; }
        public JumpType getRoominfo() { return roominfo; }
    }

    /** The tip above the pages: txt (HTML; type 2 replaces replace.key by count times replace.value), an icon and a right-hand link. */
    public static class DescribeBean implements Serializable {
        private String txt;
        private int type;
        private Replace replace;
        private String icon;
        private RightInfo right_info;

        public String getTxt() { return txt; }
        public int getType() { return type; }
        public Replace getReplace() { return replace; }
        public String getIcon() { return icon; }
        public RightInfo getRight_info() { return right_info; }

        public static class Replace implements Serializable {
            private String key;
            private int value;

            public String getKey() { return key; }
            public int getValue() { return value; }
        }

        public static class RightInfo implements Serializable {
            private String title;
            private JumpType jump_type;

            public String getTitle() { return title; }
            public JumpType getJump_type() { return jump_type; }
        }
    }

    /** A magic bag's drawn gift: its name as the sender reads it (text) and as the receiver reads it. */
    private String text;
    private String t_giftName;

    public String getText() { return text; }
    public String getT_giftName() { return t_giftName; }
}
