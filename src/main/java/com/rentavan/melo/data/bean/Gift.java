package com.rentavan.melo.data.bean;

/** A gift as the server lists it: id, name, picture, price and how its animation plays. */
public class Gift {
    private int giftId;
    private String giftName;
    private String pic;
    private long price;
    private int giftNum;
    private String effect;
    private int shan;
    private int is_mp4;
    private int supergift;

    public int getGiftId() { return giftId; }
    public String getGiftName() { return giftName; }
    public String getPic() { return pic; }
    public long getPrice() { return price; }
    public int getGiftNum() { return giftNum; }
    public String getEffect() { return effect; }
    public int getShan() { return shan; }
    public int getIs_mp4() { return is_mp4; }
    public int getSupergift() { return supergift; }
}
